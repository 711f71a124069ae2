package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for the push client (the push service is not rebuilt here). The app registers no
 * push receiver through it, so there is nothing to release when the activity ends.
 */
public final class GCMRegistrar {

	/**
	 * Empty, unlike the library's, which unregisters its own receiver.
	 */
	public static void onDestroy(Context context) {
	}
}
