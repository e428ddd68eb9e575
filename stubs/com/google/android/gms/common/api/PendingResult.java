/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult: the result of
 * a call that the Cast device answers later.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

	/** The callback runs on the main thread once the result is there (at once if it already is). */
	public abstract void setResultCallback(ResultCallback<? super R> callback);
}
