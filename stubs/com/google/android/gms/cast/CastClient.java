/*
 * Part of the Google Play services Cast stand-in: the Cast.API client inside a GoogleApiClient,
 * that is one sender's connection to the in-process Cast device. Every call reaches the device
 * through the main thread's queue, as a message to a real device would, and every answer and
 * event comes back the same way.
 */
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Connects a GoogleApiClient's Cast.API client to the in-process receiver instead of to a device
 * on the network. Connect succeeds on a later main-thread turn only when InProcessReceiver holds a
 * device with the same id; otherwise it reports NETWORK_ERROR. Launch, stop, send and set-volume
 * calls throw unless connected, and then run on the receiver one main-thread turn later. Message
 * replies and app-disconnect events that arrive after disconnect are dropped.
 */
final class CastClient implements Api.Client {

	private final Handler main = new Handler(Looper.getMainLooper());
	final CastDevice device;
	private final Cast.Listener listener;
	private final GoogleApiClient.ConnectionCallbacks callbacks;
	private final GoogleApiClient.OnConnectionFailedListener failedListener;
	final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<String, Cast.MessageReceivedCallback>();
	private InProcessReceiver receiver;
	private boolean connecting;
	private boolean connected;
	/** The receiver-app session this sender has launched or joined, or null. */
	String sessionId;
	private double volume;

	CastClient(CastDevice device, Cast.Listener listener, GoogleApiClient.ConnectionCallbacks callbacks,
			GoogleApiClient.OnConnectionFailedListener failedListener) {
		this.device = device;
		this.listener = listener;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	static CastClient of(GoogleApiClient client) {
		CastClient castClient = client.getClient(Cast.API);
		if (castClient == null) {
			throw new IllegalStateException("GoogleApiClient was not built with Cast.API");
		}
		return castClient;
	}

	@Override
	public void connect() {
		connecting = true;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				receiver = InProcessReceiver.forDevice(device);
				if (receiver == null) {
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR));
					return;
				}
				receiver.attach(CastClient.this);
				connected = true;
				callbacks.onConnected(null);
			}
		});
	}

	@Override
	public void disconnect() {
		connecting = false;
		if (receiver != null) {
			receiver.detach(this);
		}
		connected = false;
		sessionId = null;
		messageCallbacks.clear();
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	private void checkConnected() {
		if (!connected) {
			throw new IllegalStateException("Not connected to a device");
		}
	}

	/** Runs the work on the device after the current main-thread task, as a sent message would. */
	private void toDevice(Runnable work) {
		checkConnected();
		main.post(work);
	}

	PendingResult<Cast.ApplicationConnectionResult> launch(final String applicationId, final String joinSessionId,
			final boolean relaunch, final boolean mayLaunch) {
		final BasePendingResult<Cast.ApplicationConnectionResult> result = new BasePendingResult<Cast.ApplicationConnectionResult>();
		toDevice(new Runnable() {
			@Override
			public void run() {
				final String session = receiver.launch(CastClient.this, applicationId, joinSessionId, relaunch, mayLaunch);
				final boolean launched = receiver.wasLaunched;
				result.setResult(new Cast.ApplicationConnectionResult() {
					@Override
					public Status getStatus() {
						return new Status(session != null ? CastStatusCodes.SUCCESS : CastStatusCodes.APPLICATION_NOT_RUNNING);
					}

					@Override
					public ApplicationMetadata getApplicationMetadata() {
						return session != null ? new ApplicationMetadata(applicationId) : null;
					}

					@Override
					public String getApplicationStatus() {
						return null;
					}

					@Override
					public String getSessionId() {
						return session;
					}

					@Override
					public boolean getWasLaunched() {
						return launched;
					}
				});
			}
		});
		return result;
	}

	PendingResult<Status> stopApplication() {
		final BasePendingResult<Status> result = new BasePendingResult<Status>();
		toDevice(new Runnable() {
			@Override
			public void run() {
				boolean stopped = receiver.stopApplication(CastClient.this);
				result.setResult(new Status(stopped ? CastStatusCodes.SUCCESS : CastStatusCodes.APPLICATION_NOT_RUNNING));
			}
		});
		return result;
	}

	void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {
		checkConnected();
		if (callback == null) {
			messageCallbacks.remove(namespace);
		} else {
			messageCallbacks.put(namespace, callback);
		}
	}

	/** Sends a message on a namespace; the device's answer to it goes to replyTo. */
	void sendMessage(final String namespace, final String message, final Cast.MessageReceivedCallback replyTo) {
		toDevice(new Runnable() {
			@Override
			public void run() {
				receiver.onMessage(CastClient.this, namespace, message, replyTo);
			}
		});
	}

	double getVolume() {
		return volume;
	}

	void setVolume(final double level) {
		toDevice(new Runnable() {
			@Override
			public void run() {
				receiver.setVolume(level, receiver.isMute());
			}
		});
	}

	// Called by the device.

	void deviceStatus(double level, boolean notify) {
		volume = level;
		if (notify && listener != null) {
			listener.onVolumeChanged();
		}
	}

	void deliver(final Cast.MessageReceivedCallback callback, final String namespace, final String message) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					callback.onMessageReceived(device, namespace, message);
				}
			}
		});
	}

	void applicationDisconnected(final int statusCode) {
		sessionId = null;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (connected && listener != null) {
					listener.onApplicationDisconnected(statusCode);
				}
			}
		});
	}
}
