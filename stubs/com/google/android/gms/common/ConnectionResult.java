/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (the served
 * library needs Play services on the phone): the outcome of connecting a GoogleApiClient or of
 * checking for Play services, as an error code where 0 is success.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
	/** The device that a client was built for cannot be reached. */
	public static final int NETWORK_ERROR = 7;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + errorCode + "}";
	}
}
