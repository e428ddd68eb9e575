/*
 * Stand-in for Google Play services' com.google.android.gms.cast.MediaInfo: a media item to load on
 * a Cast device (its URL as content id, stream and content type, metadata), plus its duration once
 * the device has measured it. It travels to and from the device as JSON.
 */
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only these fields; Play services' MediaInfo also carries media tracks, a text track style
 * and custom data.
 */
public final class MediaInfo {

	public static final int STREAM_TYPE_NONE = 0;
	public static final int STREAM_TYPE_BUFFERED = 1;
	public static final int STREAM_TYPE_LIVE = 2;

	private final String contentId;
	private int streamType = STREAM_TYPE_NONE;
	private String contentType;
	private MediaMetadata metadata;
	/** In milliseconds; -1 while unknown. */
	private long streamDuration = -1;

	MediaInfo(String contentId) {
		this.contentId = contentId;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentType() {
		return contentType;
	}

	public MediaMetadata getMetadata() {
		return metadata;
	}

	public long getStreamDuration() {
		return streamDuration;
	}

	public static class Builder {
		private final MediaInfo info;

		public Builder(String contentId) {
			if (contentId == null || contentId.isEmpty()) {
				throw new IllegalArgumentException("Content ID cannot be empty");
			}
			info = new MediaInfo(contentId);
		}

		public Builder setStreamType(int streamType) {
			info.streamType = streamType;
			return this;
		}

		public Builder setContentType(String contentType) {
			info.contentType = contentType;
			return this;
		}

		public Builder setMetadata(MediaMetadata metadata) {
			info.metadata = metadata;
			return this;
		}

		public MediaInfo build() {
			return info;
		}
	}

	JSONObject toJson(long durationMs) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("contentId", contentId);
		json.put("streamType", streamType == STREAM_TYPE_BUFFERED ? "BUFFERED"
				: streamType == STREAM_TYPE_LIVE ? "LIVE" : "NONE");
		json.put("contentType", contentType);
		if (metadata != null) {
			json.put("metadata", metadata.toJson());
		}
		if (durationMs >= 0) {
			json.put("duration", durationMs / 1000.0);
		}
		return json;
	}

	static MediaInfo fromJson(JSONObject json) throws JSONException {
		MediaInfo info = new MediaInfo(json.getString("contentId"));
		String type = json.optString("streamType");
		info.streamType = "BUFFERED".equals(type) ? STREAM_TYPE_BUFFERED
				: "LIVE".equals(type) ? STREAM_TYPE_LIVE : STREAM_TYPE_NONE;
		info.contentType = json.optString("contentType", null);
		if (json.has("metadata")) {
			info.metadata = MediaMetadata.fromJson(json.getJSONObject("metadata"));
		}
		if (json.has("duration")) {
			info.streamDuration = (long) (json.getDouble("duration") * 1000);
		}
		return info;
	}
}
