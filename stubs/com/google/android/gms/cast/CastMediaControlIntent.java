/*
 * Stand-in for Google Play services' com.google.android.gms.cast.CastMediaControlIntent: the
 * media-route control category that stands for "a Cast device able to run this receiver app".
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

	/** Every Cast category starts with this; the app id follows after a slash. */
	public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

	private CastMediaControlIntent() {
	}

	public static String categoryForCast(String applicationId) {
		return CATEGORY_CAST + "/" + applicationId;
	}
}
