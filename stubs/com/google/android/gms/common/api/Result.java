/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Result: what a
 * PendingResult hands to its ResultCallback.
 */
package com.google.android.gms.common.api;

public interface Result {

	Status getStatus();
}
