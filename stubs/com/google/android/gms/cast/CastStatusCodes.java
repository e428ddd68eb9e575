/*
 * Stand-in for Google Play services' com.google.android.gms.cast.CastStatusCodes: the status codes
 * the Cast device stand-in answers with.
 */
package com.google.android.gms.cast;

public final class CastStatusCodes {

	public static final int SUCCESS = 0;
	public static final int INVALID_REQUEST = 2001;
	public static final int APPLICATION_NOT_RUNNING = 2005;

	private CastStatusCodes() {
	}
}
