/*
 * Stand-in for Google Play services' com.google.android.gms.cast.Cast (the served library needs
 * Play services and a Cast device): Cast.API for a GoogleApiClient, and Cast.CastApi to launch,
 * join and stop the receiver app, register message channels and set the volume, all on the Cast
 * device stand-in in this process (InProcessReceiver). Results come back through PendingResult on
 * the main thread.
 */
package com.google.android.gms.cast;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public final class Cast {

	private Cast() {
	}

	public static final Api<CastOptions> API = new Api<CastOptions>("Cast.API",
			new Api.AbstractClientBuilder<CastClient, CastOptions>() {
				@Override
				public CastClient buildClient(Context context, CastOptions options,
						GoogleApiClient.ConnectionCallbacks callbacks,
						GoogleApiClient.OnConnectionFailedListener failedListener) {
					return new CastClient(options.castDevice, options.castListener, callbacks, failedListener);
				}
			});

	public static final CastApi CastApi = new CastApi.CastApiImpl();

	/** The device to connect to and the listener for its events. */
	public static final class CastOptions implements Api.ApiOptions.HasOptions {
		final CastDevice castDevice;
		final Listener castListener;

		private CastOptions(Builder builder) {
			castDevice = builder.castDevice;
			castListener = builder.castListener;
		}

		public static Builder builder(CastDevice castDevice, Listener castListener) {
			return new Builder(castDevice, castListener);
		}

		public static final class Builder {
			private final CastDevice castDevice;
			private final Listener castListener;

			private Builder(CastDevice castDevice, Listener castListener) {
				this.castDevice = castDevice;
				this.castListener = castListener;
			}

			public CastOptions build() {
				return new CastOptions(this);
			}
		}
	}

	/** Events of the device and of the receiver app; every method does nothing unless overridden. */
	public static class Listener {
		public void onApplicationStatusChanged() {
		}

		/** The receiver app this client was connected to stopped, or another app took its place. */
		public void onApplicationDisconnected(int statusCode) {
		}

		public void onVolumeChanged() {
		}
	}

	/** Receives the messages a device sends on one namespace. */
	public interface MessageReceivedCallback {
		void onMessageReceived(CastDevice castDevice, String namespace, String message);
	}

	public interface ApplicationConnectionResult extends Result {
		ApplicationMetadata getApplicationMetadata();

		String getApplicationStatus();

		String getSessionId();

		boolean getWasLaunched();
	}

	public interface CastApi {

		/** Launches the app, or joins it if it already runs and relaunchIfRunning is false. */
		PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId,
				boolean relaunchIfRunning);

		/** Joins the app if it runs with this session id (any session when the id is null). */
		PendingResult<ApplicationConnectionResult> joinApplication(GoogleApiClient client, String applicationId,
				String sessionId);

		PendingResult<Status> stopApplication(GoogleApiClient client);

		void setMessageReceivedCallbacks(GoogleApiClient client, String namespace,
				MessageReceivedCallback callbacks) throws IOException;

		void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException;

		/** The device volume last reported, from 0.0 to 1.0. */
		double getVolume(GoogleApiClient client);

		void setVolume(GoogleApiClient client, double volume) throws IOException;

		final class CastApiImpl implements CastApi {

			@Override
			public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client,
					String applicationId, boolean relaunchIfRunning) {
				return CastClient.of(client).launch(applicationId, null, relaunchIfRunning, true);
			}

			@Override
			public PendingResult<ApplicationConnectionResult> joinApplication(GoogleApiClient client,
					String applicationId, String sessionId) {
				return CastClient.of(client).launch(applicationId, sessionId, false, false);
			}

			@Override
			public PendingResult<Status> stopApplication(GoogleApiClient client) {
				return CastClient.of(client).stopApplication();
			}

			@Override
			public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace,
					MessageReceivedCallback callbacks) throws IOException {
				CastClient.of(client).setMessageReceivedCallbacks(namespace, callbacks);
			}

			@Override
			public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException {
				CastClient.of(client).setMessageReceivedCallbacks(namespace, null);
			}

			@Override
			public double getVolume(GoogleApiClient client) {
				return CastClient.of(client).getVolume();
			}

			@Override
			public void setVolume(GoogleApiClient client, double volume) throws IOException {
				if (Double.isNaN(volume) || volume < 0.0 || volume > 1.0) {
					throw new IllegalArgumentException("Volume must be in the range [0.0, 1.0]: " + volume);
				}
				CastClient.of(client).setVolume(volume);
			}
		}
	}
}
