/*
 * Keeps a process-wide singleton that builds one Volley request queue and one image loader lazily,
 * on first use. onCreate must have stored the instance before getInstance returns anything but
 * null. The image loader is built on the same queue, so picture fetches and other requests share
 * it. Every request sent through addToRequestQueue carries this class's simple name as its tag.
 */
package com.telrolix.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the Volley request queue (with its disk cache) and the image loader
 * (with a memory bitmap cache) that the screens share.
 */
public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();

	/**
	 * Set only in onCreate, so getInstance returns null until the platform has created the
	 * application.
	 */
	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// The cache is capped at one eighth of the heap's maximum, counted in kilobytes; a 64
			// MB limit gives 67108864 / 1024 / 8 = 8192 KB.
			final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(
					(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Sizes are in kilobytes to match the cap's unit; a 100x100 ARGB_8888 bitmap
					// is 40000 bytes and counts as 39.
					return bitmap.getByteCount() / 1024;
				}
			};
			mImageLoader = new ImageLoader(getRequestQueue(),
					new ImageLoader.ImageCache() {
						@Override
						public Bitmap getBitmap(String url) {
							return bitmaps.get(url);
						}

						@Override
						public void putBitmap(String url, Bitmap bitmap) {
							bitmaps.put(url, bitmap);
						}
					});
		}
		return mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// The shared tag lets every request added here be cancelled as one group with the queue's
		// cancelAll.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}
}
