/*
 * When a page asks for full screen, the client keeps the platform's video view and its callback.
 * It adds that view over the whole root view of the web view's window and reports true to the
 * optional callback. On exit it removes the view, tells the platform the view is hidden and
 * reports false. The stored videoView doubles as the in-full-screen flag.
 */
package com.telrolix.tdpofficial;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows the page's custom (full-screen) video view over the window and tells the callback when
 * full screen starts and ends.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	private final VideoEnabledWebView webView;
	private ToggledFullscreenCallback toggledFullscreenCallback;
	private View videoView;
	private CustomViewCallback videoViewCallback;

	public VideoEnabledWebChromeClient(VideoEnabledWebView webView) {
		this.webView = webView;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		videoView = view;
		// The callback is stored so that onHideCustomView can report back to the platform after
		// removing the view.
		videoViewCallback = callback;
		((ViewGroup) webView.getRootView()).addView(view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		if (toggledFullscreenCallback != null)
			toggledFullscreenCallback.toggledFullscreen(true);
	}

	@Override
	public void onHideCustomView() {
		// Returning early makes a hide without a matching show call neither the stored callback
		// nor the toggle listener.
		if (videoView == null)
			return;
		((ViewGroup) webView.getRootView()).removeView(videoView);
		videoViewCallback.onCustomViewHidden();
		videoView = null;
		if (toggledFullscreenCallback != null)
			toggledFullscreenCallback.toggledFullscreen(false);
	}
}
