/*
 * Hosts the main screen: a ViewPager kept in step with seven action-bar tabs in both directions,
 * so selecting a tab moves the pager and swiping a page selects its tab. onCreate locks the screen
 * to portrait and registers a receiver for DISPLAY_MESSAGE_ACTION. It then reads the stored user
 * id and the Google picture and name, and starts UpdateRegisterMobile to post these details to the
 * register-update endpoint. onDestroy unregisters the receiver and calls GCMRegistrar.onDestroy.
 */
package com.telrolix.tdpofficial;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.telrolix.helperclass.Helper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements
		ActionBar.TabListener {
	/**
	 * Filled in by onCreate and read by the background task; imeiNo is set inside doInBackground.
	 */
	String userImageUrl, userId, textName, imeiNo;
	String urlToUpdateRegisterMobile = "http://newsfeed.example/TDPApp/index1.php/news_feed_ci/registerUpdate";
	/**
	 * Not assigned in this class; its value is sent as the user's email.
	 */
	public static String textEmail;
	/**
	 * Holds the last comma-separated token of an "Update" reply, with ']' and quotes removed.
	 */
	String serverResult = "";

	int flagReg_Verify = 0;

	private ViewPager viewPager;
	private ActionBar actionBar;
	private TabsPagerAdapter mAdapter;
	/**
	 * Tab titles in pager order; tab index i selects page i, so the adapter's pages must follow
	 * this order.
	 */
	private String[] tabs = { "Home", "AboutUs" , "TDP Leaders",
			"Gallery", "NTR Trust", "Connect", "Feed Back" };
	String textGender, textBirthday;

	/** Receiver **/
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString(
					CommonUtilities.EXTRA_MESSAGE);

			WakeLocker.acquire(getApplicationContext());
			WakeLocker.release();
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));

		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);

		SharedPreferences dataRetrive = getSharedPreferences("UserDetails",
				Context.MODE_PRIVATE);
		userId = dataRetrive.getString("userId", null);

		try {
			System.out.println("On Home Page***"
					+ AbstractGetNameTask.GOOGLE_USER_DATA);
			// Throws if the stored Google data is null or is not JSON. Picture and name then stay
			// null and are sent as missing.
			JSONObject dataJsonObject = new JSONObject(
					AbstractGetNameTask.GOOGLE_USER_DATA);
			if (dataJsonObject.has("picture"))
				userImageUrl = dataJsonObject.getString("picture");
			if (dataJsonObject.has("name"))
				textName = dataJsonObject.getString("name");
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String developerMsg = "\nProfile Picture Url : " + userImageUrl
				+ "\nUserName : " + textName;

		// The task reads userId, textName and userImageUrl, so it has to start after they are set
		// above.
		new UpdateRegisterMobile().execute(urlToUpdateRegisterMobile);

		actionBar.setHomeButtonEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tabs));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tabs
		for (String tab_name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}
		
		

		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@SuppressLint("NewApi")
					@Override
					public void onPageSelected(int position) {
						// Keeps the selected tab in step when the user swipes between pages.
						actionBar.setSelectedNavigationItem(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Moves the pager to the page with the same index as the chosen tab.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	protected void onDestroy() {
		// Both calls share one try block, so if unregisterReceiver throws, GCMRegistrar.onDestroy
		// is skipped and only the error is logged.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	class UpdateRegisterMobile extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			JSONObject jsonObj = new JSONObject();
			// Raises this worker thread's priority to the maximum for the request.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			try {
				TelephonyManager telephonyManager = ((TelephonyManager) MainActivity.this
						.getSystemService(Context.TELEPHONY_SERVICE));
				// getDeviceId needs the phone-state permission. The id is only logged and is not
				// put into the request JSON.
				imeiNo = telephonyManager.getDeviceId();
				Log.d("MainActivity-uu", "\nImeiNo" + imeiNo);
				Log.d("MainActivity-UpdateRegisterMobile 1", "calling");

				// JSONObject.put with a null value removes the key, so a missing name, email or
				// picture is simply absent from the body.
				jsonObj.put("userId", userId);
				jsonObj.put("userName", textName);
				jsonObj.put("userEmail", textEmail);
				jsonObj.put("userImage", userImageUrl);

				Log.d("MainActivity-UpdateRegisterMobile values", jsonObj
						.toString());

				nameValuePairs.add(new BasicNameValuePair("json", jsonObj
						.toString()));

				return Helper.accessServerAndFetchResult(params[0],
						nameValuePairs);
			} catch (JSONException e) {
				return "json_error";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.d("MainActivity-UpdateRegisterMobile 2", "calling...");
			Log.d("MainActivity-UpdateRegisterMobile Result", result);
			// An empty reply, or one containing "No Updates", ends handling here with a log.
			if (result.equals("") || result == ""
					|| result.contains("No Updates")) {
				Log.d("MainActivity-UpdateRegisterMobile imeiNo",
						"No update done");
				return;
			}

			if (result.equals("json_error")) {
				Log.d("MainActivity-UpdateRegisterMobile ImeiNo",
						"Error,  please try again");
			} else if (result.contains("No Updates")) {
				Log.d("MainActivity-UpdateRegisterMobile Update", "Not Updated");
			} else if (result.contains("Update")) {

				// Example: the reply ["Update","ok"] splits on commas into ["Update" and "ok"].
				// The last token loses its ']' and its quotes, leaving ok.
				try {
					String[] splString = result.split(",");
					serverResult = splString[splString.length - 1];
					serverResult = serverResult.replace("]", "").trim();
					serverResult = serverResult.replace("\"", "").trim();

					Log.d("MainActivity-UpdateRegisterMobile Update",
							serverResult);

				}

				catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Any other reply is shown to the user as a connectivity problem.
				Toast.makeText(MainActivity.this,
						" Please,check your internet connection!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
