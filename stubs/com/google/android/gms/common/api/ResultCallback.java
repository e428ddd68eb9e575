/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback: called on
 * the main thread once a PendingResult has its result.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

	void onResult(R result);
}
