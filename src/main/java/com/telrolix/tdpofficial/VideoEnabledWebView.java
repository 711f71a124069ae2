package com.telrolix.tdpofficial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that plays a news item's video; VideoEnabledWebChromeClient shows it full screen.
 */
public class VideoEnabledWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Embedded video players need JavaScript. The lint suppression acknowledges that it is
		// enabled.
		getSettings().setJavaScriptEnabled(true);
	}
}
