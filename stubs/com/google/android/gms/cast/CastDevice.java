/*
 * Stand-in for Google Play services' com.google.android.gms.cast.CastDevice: names one Cast
 * device; the media route of a Cast device carries it in its extras.
 */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CastDevice implements Parcelable {

	private static final String EXTRA_CAST_DEVICE = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

	private final String deviceId;
	private final String friendlyName;

	CastDevice(String deviceId, String friendlyName) {
		this.deviceId = deviceId;
		this.friendlyName = friendlyName;
	}

	/** The device a route's extras carry, or null when they carry none. */
	public static CastDevice getFromBundle(Bundle extras) {
		if (extras == null) {
			return null;
		}
		extras.setClassLoader(CastDevice.class.getClassLoader());
		return extras.getParcelable(EXTRA_CAST_DEVICE);
	}

	public void putInBundle(Bundle bundle) {
		bundle.putParcelable(EXTRA_CAST_DEVICE, this);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	@Override
	public String toString() {
		return "\"" + friendlyName + "\" (" + deviceId + ")";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(deviceId);
		out.writeString(friendlyName);
	}

	public static final Parcelable.Creator<CastDevice> CREATOR = new Parcelable.Creator<CastDevice>() {
		@Override
		public CastDevice createFromParcel(Parcel in) {
			return new CastDevice(in.readString(), in.readString());
		}

		@Override
		public CastDevice[] newArray(int size) {
			return new CastDevice[size];
		}
	};
}
