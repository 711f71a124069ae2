package com.telrolix.tdpofficial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

/**
 * An image view that shows the picture at a url through Volley's image loader: a cached picture
 * shows at once, another when it arrives. The response observer hears of each outcome.
 */
public class VolleyImageView extends ImageView {

	public interface ResponseObserver {
		void onError();

		void onSuccess();
	}

	private ResponseObserver mObserver;
	private ImageContainer mImageContainer;

	public VolleyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResponseObserver(ResponseObserver observer) {
		mObserver = observer;
	}

	public void setImageUrl(String url, ImageLoader imageLoader) {
		// Cancels the previous url's load, so a late reply cannot overwrite the new picture in a
		// reused view.
		if (mImageContainer != null)
			mImageContainer.cancelRequest();
		mImageContainer = null;
		// Cleared first so that a reused view never shows the old picture. A null url leaves the
		// view empty.
		setImageDrawable(null);
		if (url == null)
			return;
		mImageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				// On a cache miss the immediate call has no bitmap. It is skipped so the real
				// reply can fill the view.
				if (response.getBitmap() == null)
					return;
				setImageBitmap(response.getBitmap());
				if (mObserver != null)
					mObserver.onSuccess();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (mObserver != null)
					mObserver.onError();
			}
		});
	}
}
