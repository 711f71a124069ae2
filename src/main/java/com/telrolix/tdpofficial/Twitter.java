/*
 * Opens a fixed page address in this screen's web view. The plain WebViewClient keeps followed
 * links inside the view rather than sending them to a browser.
 */
package com.telrolix.tdpofficial;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the party's Twitter page.
 */
public class Twitter extends Activity {
	String urlTwitter = "http://twitter.example/TDPOfficial";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter);

		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(urlTwitter);
	}
}
