package com.telrolix.tdpofficial;

/**
 * Google sign-in, which is not rebuilt here. GOOGLE_USER_DATA holds the profile JSON that
 * sign-in stores; until then it holds text that is not JSON.
 */
public abstract class AbstractGetNameTask {
	/**
	 * Static and mutable. The test base resets it to this text before each test.
	 */
	public static String GOOGLE_USER_DATA = "No data";
}
