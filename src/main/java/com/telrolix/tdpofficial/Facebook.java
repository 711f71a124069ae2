/*
 * Loads a fixed page address into this screen's web view. Setting a plain WebViewClient keeps
 * followed links inside the view instead of handing them to an external browser.
 */
package com.telrolix.tdpofficial;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the party's Facebook page.
 */
public class Facebook extends Activity {
	String urlFacebook = "http://facebook.example/TDPOfficial";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook);

		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(urlFacebook);
	}
}
