/*
 * Part of the Google Play services Cast stand-in: the Cast device itself, kept in this process
 * (one per application) since these machines have no Cast device. The MediaRouter stand-in offers
 * it as a route. It runs one receiver app at a time with a session id, plays the media a sender
 * loads with an android.media.MediaPlayer of its own (so the position moves while it plays and a
 * finished item goes idle by itself), keeps the volume and mute, and reports each change to the
 * connected senders: media status as JSON on the media namespace, volume through Cast.Listener.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class InProcessReceiver {

	private static InProcessReceiver sInstance;

	/** The Cast device of this application. */
	public static synchronized InProcessReceiver get(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.context != app) {
			if (sInstance != null) {
				sInstance.endPlayback(MediaStatus.IDLE_REASON_CANCELED, false);
			}
			sInstance = new InProcessReceiver(app);
		}
		return sInstance;
	}

	static synchronized InProcessReceiver forDevice(CastDevice device) {
		if (sInstance != null && device != null && sInstance.device.getDeviceId().equals(device.getDeviceId())) {
			return sInstance;
		}
		return null;
	}

	private final Context context;
	private final CastDevice device;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<CastClient> clients = new ArrayList<CastClient>();

	private String applicationId;
	private String sessionId;
	boolean wasLaunched;

	private MediaInfo mediaInfo;
	private long mediaSessionId;
	private MediaPlayer player;
	private boolean prepared;
	/** Whether the item plays as soon as it is ready. */
	private boolean playWhenReady;
	private int playerState = MediaStatus.PLAYER_STATE_IDLE;
	private int idleReason = MediaStatus.IDLE_REASON_NONE;
	/** The position while no prepared player holds it, in milliseconds. */
	private long position;
	/** Where a seek the player has not finished goes, or -1. */
	private long seekTarget = -1;
	private long duration = -1;

	private double volume = 0.5;
	private boolean mute;

	private InProcessReceiver(Context context) {
		this.context = context;
		this.device = new CastDevice("in-process-receiver", "Living room TV");
	}

	public CastDevice getDevice() {
		return device;
	}

	/** The receiver app that runs, or null. */
	public String getApplicationId() {
		return applicationId;
	}

	/** The item loaded, or null. */
	public MediaInfo getMediaInfo() {
		return mediaInfo;
	}

	/** One of MediaStatus.PLAYER_STATE_*. */
	public int getPlayerState() {
		return playerState;
	}

	/** In milliseconds; it moves while the item plays. */
	public long getStreamPosition() {
		if (seekTarget >= 0) {
			return seekTarget;
		}
		return prepared ? player.getCurrentPosition() : position;
	}

	public double getVolume() {
		return volume;
	}

	public boolean isMute() {
		return mute;
	}

	// Sender connections and the receiver app.

	void attach(CastClient client) {
		clients.add(client);
		client.deviceStatus(volume, false);
	}

	void detach(CastClient client) {
		clients.remove(client);
	}

	/**
	 * Launches or joins the app for a sender and returns the session id, or null when it cannot be
	 * joined. A launch of another app, or a relaunch, stops the one that runs.
	 */
	String launch(CastClient client, String appId, String joinSessionId, boolean relaunch, boolean mayLaunch) {
		boolean running = appId.equals(applicationId);
		wasLaunched = false;
		if (running && !relaunch && (joinSessionId == null || joinSessionId.equals(sessionId))) {
			client.sessionId = sessionId;
			return sessionId;
		}
		if (!mayLaunch) {
			return null;
		}
		if (applicationId != null) {
			stopApplication(client);
		}
		applicationId = appId;
		sessionId = UUID.randomUUID().toString();
		wasLaunched = true;
		client.sessionId = sessionId;
		return sessionId;
	}

	/** Stops the app that runs; the other senders in its session are told. */
	boolean stopApplication(CastClient client) {
		if (applicationId == null) {
			return false;
		}
		endPlayback(MediaStatus.IDLE_REASON_CANCELED, false);
		mediaInfo = null;
		for (CastClient c : new ArrayList<CastClient>(clients)) {
			if (sessionId.equals(c.sessionId) && c != client) {
				c.applicationDisconnected(CastStatusCodes.APPLICATION_NOT_RUNNING);
			}
		}
		client.sessionId = null;
		applicationId = null;
		sessionId = null;
		return true;
	}

	/** Sets the volume and mute on the device itself; the senders are told. */
	public void setVolume(double level, boolean muted) {
		volume = level;
		mute = muted;
		applyVolume();
		for (final CastClient c : new ArrayList<CastClient>(clients)) {
			final double v = volume;
			main.post(new Runnable() {
				@Override
				public void run() {
					c.deviceStatus(v, true);
				}
			});
		}
	}

	private void applyVolume() {
		if (player != null) {
			float v = mute ? 0f : (float) volume;
			player.setVolume(v, v);
		}
	}

	// The media namespace.

	void onMessage(CastClient client, String namespace, String message, Cast.MessageReceivedCallback replyTo) {
		long requestId = 0;
		String error = null;
		try {
			JSONObject request = new JSONObject(message);
			requestId = request.optLong("requestId");
			String type = request.getString("type");
			if (!RemoteMediaPlayer.NAMESPACE.equals(namespace) || sessionId == null
					|| !sessionId.equals(client.sessionId)) {
				error = "INVALID_REQUEST";
			} else if (type.equals("GET_STATUS")) {
				// answered below
			} else if (type.equals("LOAD")) {
				load(MediaInfo.fromJson(request.getJSONObject("media")), request.optBoolean("autoplay", true),
						(long) (request.optDouble("currentTime", 0) * 1000));
				if (playerState == MediaStatus.PLAYER_STATE_IDLE) {
					error = "LOAD_FAILED";
				}
			} else if (mediaInfo == null || request.optLong("mediaSessionId") != mediaSessionId) {
				error = "INVALID_REQUEST";
			} else if (type.equals("PLAY")) {
				play();
			} else if (type.equals("PAUSE")) {
				pause();
			} else if (type.equals("STOP")) {
				endPlayback(MediaStatus.IDLE_REASON_CANCELED, false);
			} else if (type.equals("SEEK")) {
				seek((long) (request.getDouble("currentTime") * 1000));
			} else {
				error = "INVALID_REQUEST";
			}
		} catch (JSONException e) {
			error = "INVALID_REQUEST";
		}
		if (error != null) {
			client.deliver(replyTo, namespace, "{\"type\":\"" + error + "\",\"requestId\":" + requestId + "}");
			if (!error.equals("LOAD_FAILED")) {
				return;
			}
		}
		client.deliver(replyTo, namespace, statusMessage(requestId));
		broadcastStatus(replyTo);
	}

	private void load(MediaInfo info, boolean autoplay, long startPosition) {
		if (mediaInfo != null && playerState != MediaStatus.PLAYER_STATE_IDLE) {
			endPlayback(MediaStatus.IDLE_REASON_INTERRUPTED, true);
		} else {
			endPlayback(idleReason, false);
		}
		mediaInfo = info;
		mediaSessionId++;
		duration = -1;
		playWhenReady = autoplay;
		startPlayer(startPosition);
	}

	private void startPlayer(long startPosition) {
		position = startPosition;
		idleReason = MediaStatus.IDLE_REASON_NONE;
		playerState = MediaStatus.PLAYER_STATE_BUFFERING;
		final MediaPlayer mp = new MediaPlayer();
		player = mp;
		applyVolume();
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer p) {
				if (player != mp) {
					return;
				}
				prepared = true;
				duration = mp.getDuration();
				if (position > 0) {
					seekTarget = position;
					mp.seekTo((int) position);
				}
				if (playWhenReady) {
					mp.start();
					playerState = MediaStatus.PLAYER_STATE_PLAYING;
				} else {
					playerState = MediaStatus.PLAYER_STATE_PAUSED;
				}
				broadcastStatus(null);
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p) {
				if (player == mp) {
					endPlayback(MediaStatus.IDLE_REASON_FINISHED, true);
				}
			}
		});
		mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer p) {
				if (player == mp) {
					seekTarget = -1;
				}
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer p, int what, int extra) {
				if (player == mp) {
					endPlayback(MediaStatus.IDLE_REASON_ERROR, true);
				}
				return true;
			}
		});
		try {
			mp.setDataSource(mediaInfo.getContentId());
			mp.prepareAsync();
		} catch (Exception e) {
			endPlayback(MediaStatus.IDLE_REASON_ERROR, false);
		}
	}

	/** Resumes a paused item; an idle one (stopped or finished) is played again. */
	private void play() {
		playWhenReady = true;
		if (playerState == MediaStatus.PLAYER_STATE_PAUSED) {
			player.start();
			playerState = MediaStatus.PLAYER_STATE_PLAYING;
		} else if (playerState == MediaStatus.PLAYER_STATE_IDLE) {
			startPlayer(idleReason == MediaStatus.IDLE_REASON_FINISHED ? 0 : position);
		}
	}

	private void pause() {
		playWhenReady = false;
		if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
			player.pause();
			playerState = MediaStatus.PLAYER_STATE_PAUSED;
		}
	}

	private void seek(long to) {
		long target = Math.max(0, duration >= 0 ? Math.min(to, duration) : to);
		if (prepared) {
			seekTarget = target;
			player.seekTo((int) target);
		} else {
			position = target;
		}
	}

	/** Releases the player and goes idle for the reason given; tells the senders if asked to. */
	private void endPlayback(int reason, boolean report) {
		if (player != null) {
			position = getStreamPosition();
			seekTarget = -1;
			player.release();
			player = null;
			prepared = false;
		}
		if (playerState != MediaStatus.PLAYER_STATE_IDLE || reason != idleReason) {
			playerState = MediaStatus.PLAYER_STATE_IDLE;
			idleReason = reason;
			if (report) {
				broadcastStatus(null);
			}
		}
	}

	/** Sends the media status to every sender of the session that listens on the media namespace. */
	private void broadcastStatus(Cast.MessageReceivedCallback except) {
		String message = statusMessage(0);
		for (CastClient c : new ArrayList<CastClient>(clients)) {
			Cast.MessageReceivedCallback callback = c.messageCallbacks.get(RemoteMediaPlayer.NAMESPACE);
			if (callback != null && callback != except && sessionId != null && sessionId.equals(c.sessionId)) {
				c.deliver(callback, RemoteMediaPlayer.NAMESPACE, message);
			}
		}
	}

	private String statusMessage(long requestId) {
		try {
			JSONArray statuses = new JSONArray();
			if (mediaInfo != null) {
				JSONObject status = new JSONObject();
				status.put("mediaSessionId", mediaSessionId);
				status.put("playerState", MediaStatus.PLAYER_STATES[playerState]);
				if (playerState == MediaStatus.PLAYER_STATE_IDLE) {
					status.put("idleReason", MediaStatus.IDLE_REASONS[idleReason]);
				}
				status.put("currentTime", getStreamPosition() / 1000.0);
				status.put("volume", new JSONObject().put("level", volume).put("muted", mute));
				status.put("media", mediaInfo.toJson(duration));
				statuses.put(status);
			}
			return new JSONObject().put("type", "MEDIA_STATUS").put("requestId", requestId)
					.put("status", statuses).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
