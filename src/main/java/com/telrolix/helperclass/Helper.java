/*
 * Static helpers the screens share: a form POST that returns the reply as text, a connectivity
 * check and one progress dialog. The POST runs on the caller's thread. It builds an
 * application/x-www-form-urlencoded body from the pairs, writes it, then reads the whole reply.
 * Any exception is logged and returned as "", so an empty reply and a failure look the same to
 * callers. The dialog lives in a static field, so each showProgressDialog is meant to be followed
 * by dismissProgressDialog.
 */
package com.telrolix.helperclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Server access and the progress dialog shared by the screens.
 */
public class Helper {

	/**
	 * Only one dialog is tracked; a second show overwrites this reference to the first.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * Posts the pairs form-encoded to the url and returns the reply's body, or "" when the
	 * request fails.
	 */
	public static String accessServerAndFetchResult(String url,
			List<NameValuePair> nameValuePairs) {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : nameValuePairs) {
				// The '&' goes only between pairs, so two pairs give a=1&b=2 with no trailing
				// separator; names and values are percent-encoded as UTF-8, so a space becomes
				// '+'.
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			// Reading the reply waits for the server; an error status of 400 or more makes
			// getInputStream throw, which lands in the catch and returns "".
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			in.close();
			// Decoding happens only after every byte is collected, so a multi-byte UTF-8 character
			// split across two 4096-byte reads still decodes correctly.
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("Helper", "Request to " + url + " failed: " + e);
			return "";
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// A missing active network and one that is not yet connected both count as unavailable.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public static void showProgressDialog(Activity activity) {
		progressDialog = ProgressDialog.show(activity, null, "Please wait...");
	}

	public static void dismissProgressDialog(Activity activity) {
		if (progressDialog != null)
			progressDialog.dismiss();
		// Cleared even when already null, so a dismiss without an earlier show does nothing.
		progressDialog = null;
	}
}
