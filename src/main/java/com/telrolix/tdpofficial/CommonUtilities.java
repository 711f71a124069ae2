package com.telrolix.tdpofficial;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and the broadcast helper for push notifications.
 */
public class CommonUtilities {

	/**
	 * This field is not final, so any code can reassign the registration endpoint.
	 */
	public static String SERVER_URL = "http://news-server.example/app/index1.php/news_feed_ci/registerImei";

	/**
	 * Google API project id registered to use GCM.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.telrolix.tdpofficial.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static String EXTRA_MESSAGE = "message";

	/**
	 * Tag used on log messages.
	 */
	public static final String TAG = "Party-Notification";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// Only receivers registered for DISPLAY_MESSAGE_ACTION get this broadcast. They read the
		// text from the EXTRA_MESSAGE extra.
		context.sendBroadcast(intent);
	}

}
