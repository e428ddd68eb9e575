/*
 * Stand-in for Google Play services' com.google.android.gms.cast.ApplicationMetadata: which
 * receiver app a launch or join reached.
 */
package com.google.android.gms.cast;

public final class ApplicationMetadata {

	private final String applicationId;

	ApplicationMetadata(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationId() {
		return applicationId;
	}
}
