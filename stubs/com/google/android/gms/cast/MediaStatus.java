/*
 * Stand-in for Google Play services' com.google.android.gms.cast.MediaStatus: what a Cast device
 * last reported about its media session (player state, why it went idle, position, volume, the
 * loaded item), read from the device's MEDIA_STATUS JSON.
 */
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only these fields; Play services' MediaStatus also gives custom data, active track ids and
 * the media commands the device supports.
 */
public final class MediaStatus {

	public static final int PLAYER_STATE_UNKNOWN = 0;
	public static final int PLAYER_STATE_IDLE = 1;
	public static final int PLAYER_STATE_PLAYING = 2;
	public static final int PLAYER_STATE_PAUSED = 3;
	public static final int PLAYER_STATE_BUFFERING = 4;

	public static final int IDLE_REASON_NONE = 0;
	public static final int IDLE_REASON_FINISHED = 1;
	public static final int IDLE_REASON_CANCELED = 2;
	public static final int IDLE_REASON_INTERRUPTED = 3;
	public static final int IDLE_REASON_ERROR = 4;

	static final String[] PLAYER_STATES = { "UNKNOWN", "IDLE", "PLAYING", "PAUSED", "BUFFERING" };
	static final String[] IDLE_REASONS = { "NONE", "FINISHED", "CANCELLED", "INTERRUPTED", "ERROR" };

	private long mediaSessionId;
	private int playerState;
	private int idleReason;
	private long streamPosition;
	private double streamVolume;
	private boolean mute;
	private MediaInfo mediaInfo;

	private MediaStatus() {
	}

	public long getMediaSessionId() {
		return mediaSessionId;
	}

	public int getPlayerState() {
		return playerState;
	}

	public int getIdleReason() {
		return idleReason;
	}

	/** In milliseconds, as the device reported it. */
	public long getStreamPosition() {
		return streamPosition;
	}

	public double getStreamVolume() {
		return streamVolume;
	}

	public boolean isMute() {
		return mute;
	}

	public MediaInfo getMediaInfo() {
		return mediaInfo;
	}

	/** Whether the other status tells the same (null for no media session). */
	static boolean same(MediaStatus a, MediaStatus b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.mediaSessionId == b.mediaSessionId && a.playerState == b.playerState && a.idleReason == b.idleReason
				&& a.streamPosition == b.streamPosition && a.streamVolume == b.streamVolume && a.mute == b.mute;
	}

	static MediaStatus fromJson(JSONObject json) throws JSONException {
		MediaStatus status = new MediaStatus();
		status.mediaSessionId = json.getLong("mediaSessionId");
		status.playerState = indexOf(PLAYER_STATES, json.getString("playerState"));
		status.idleReason = indexOf(IDLE_REASONS, json.optString("idleReason", "NONE"));
		status.streamPosition = (long) (json.getDouble("currentTime") * 1000);
		JSONObject volume = json.getJSONObject("volume");
		status.streamVolume = volume.getDouble("level");
		status.mute = volume.getBoolean("muted");
		if (json.has("media")) {
			status.mediaInfo = MediaInfo.fromJson(json.getJSONObject("media"));
		}
		return status;
	}

	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return 0;
	}
}
