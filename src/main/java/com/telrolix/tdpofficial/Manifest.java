/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.telrolix.tdpofficial;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.telrolix.tdpofficial.permission.C2D_MESSAGE";
	}
}
