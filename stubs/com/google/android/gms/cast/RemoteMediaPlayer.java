/*
 * Stand-in for Google Play services' com.google.android.gms.cast.RemoteMediaPlayer: the sender side
 * of the media namespace. Each call sends a JSON request to the Cast device (the in-process
 * stand-in) and its PendingResult completes when the device answers; the media status the device
 * sends (in answers, and on every change once this player is registered with
 * Cast.CastApi.setMessageReceivedCallbacks) is kept, and the OnStatusUpdatedListener hears of it
 * when it differs from the one before.
 */
package com.google.android.gms.cast;

import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {

	static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

	public static final int STATUS_SUCCEEDED = 0;
	public static final int STATUS_FAILED = 2100;

	public interface OnStatusUpdatedListener {
		void onStatusUpdated();
	}

	public interface MediaChannelResult extends Result {
	}

	private final Map<Long, BasePendingResult<MediaChannelResult>> pending = new HashMap<Long, BasePendingResult<MediaChannelResult>>();
	private long nextRequestId = 1;
	private MediaStatus mediaStatus;
	/** When mediaStatus came, on SystemClock.elapsedRealtime(). */
	private long statusTime;
	private OnStatusUpdatedListener statusListener;

	public String getNamespace() {
		return NAMESPACE;
	}

	public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
		statusListener = listener;
	}

	/** The status the device last sent, or null before any (or when nothing is loaded). */
	public MediaStatus getMediaStatus() {
		return mediaStatus;
	}

	/**
	 * In milliseconds: the last status's position plus the time since it came while the item
	 * plays (the device sends no status while it simply plays), at most the duration; 0 before any.
	 */
	public long getApproximateStreamPosition() {
		if (mediaStatus == null) {
			return 0;
		}
		long position = mediaStatus.getStreamPosition();
		if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
			position += SystemClock.elapsedRealtime() - statusTime;
			long duration = getStreamDuration();
			if (duration > 0) {
				position = Math.min(position, duration);
			}
		}
		return position;
	}

	public MediaInfo getMediaInfo() {
		return mediaStatus == null ? null : mediaStatus.getMediaInfo();
	}

	/** In milliseconds, as the device measured it; -1 while unknown. */
	public long getStreamDuration() {
		MediaInfo info = getMediaInfo();
		return info == null ? -1 : info.getStreamDuration();
	}

	public PendingResult<MediaChannelResult> requestStatus(GoogleApiClient client) {
		return send(client, request("GET_STATUS"));
	}

	public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay,
			long playPosition) {
		try {
			return send(client, request("LOAD").put("media", mediaInfo.toJson(-1)).put("autoplay", autoplay)
					.put("currentTime", playPosition / 1000.0));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public PendingResult<MediaChannelResult> play(GoogleApiClient client) {
		return send(client, sessionRequest("PLAY"));
	}

	public PendingResult<MediaChannelResult> pause(GoogleApiClient client) {
		return send(client, sessionRequest("PAUSE"));
	}

	public PendingResult<MediaChannelResult> stop(GoogleApiClient client) {
		return send(client, sessionRequest("STOP"));
	}

	public PendingResult<MediaChannelResult> seek(GoogleApiClient client, long position) {
		try {
			return send(client, sessionRequest("SEEK").put("currentTime", position / 1000.0));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private JSONObject request(String type) {
		try {
			return new JSONObject().put("type", type).put("requestId", nextRequestId++);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A request about the loaded item; there must be one. */
	private JSONObject sessionRequest(String type) {
		if (mediaStatus == null) {
			throw new IllegalStateException("No current media session");
		}
		try {
			return request(type).put("mediaSessionId", mediaStatus.getMediaSessionId());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private PendingResult<MediaChannelResult> send(GoogleApiClient client, JSONObject request) {
		BasePendingResult<MediaChannelResult> result = new BasePendingResult<MediaChannelResult>();
		long requestId = request.optLong("requestId");
		CastClient.of(client).sendMessage(NAMESPACE, request.toString(), this);
		pending.put(requestId, result);
		return result;
	}

	@Override
	public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
		try {
			JSONObject json = new JSONObject(message);
			BasePendingResult<MediaChannelResult> result = pending.remove(json.optLong("requestId"));
			if (json.getString("type").equals("MEDIA_STATUS")) {
				JSONArray statuses = json.getJSONArray("status");
				MediaStatus status = statuses.length() == 0 ? null : MediaStatus.fromJson(statuses.getJSONObject(0));
				boolean changed = !MediaStatus.same(mediaStatus, status);
				mediaStatus = status;
				statusTime = SystemClock.elapsedRealtime();
				if (result != null) {
					result.setResult(channelResult(STATUS_SUCCEEDED));
				}
				if (changed && statusListener != null) {
					statusListener.onStatusUpdated();
				}
			} else if (result != null) {
				result.setResult(channelResult(STATUS_FAILED));
			}
		} catch (JSONException e) {
			// not a media message
		}
	}

	private static MediaChannelResult channelResult(int statusCode) {
		final Status status = new Status(statusCode);
		return new MediaChannelResult() {
			@Override
			public Status getStatus() {
				return status;
			}
		};
	}
}
