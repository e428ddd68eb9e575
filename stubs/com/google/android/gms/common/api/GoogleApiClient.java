/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: connects
 * the clients of the APIs it was built with (here Cast.API, whose client talks to the Cast device
 * stand-in in this process) and tells the callbacks on the main thread when all are connected or
 * one failed.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one client per added API, in the order added, and connect starts them all; every client
 * reports to the same internal callbacks, which notify the registered callbacks once all clients
 * are connected, or, on a failure while connecting, disconnect every client and pass that result
 * to the failure listeners.
 */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final Map<Api<?>, Object> apis = new LinkedHashMap<Api<?>, Object>();
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
			apis.put(api, options);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Map<Api<?>, Api.Client> clients = new LinkedHashMap<Api<?>, Api.Client>();
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private boolean connecting;
	private boolean connected;

	private GoogleApiClient(Builder builder) {
		callbacks = builder.callbacks;
		failedListeners = builder.failedListeners;
		ConnectionCallbacks progress = new ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle connectionHint) {
				clientConnected();
			}

			@Override
			public void onConnectionSuspended(int cause) {
				connected = false;
				for (ConnectionCallbacks c : new ArrayList<ConnectionCallbacks>(callbacks)) {
					c.onConnectionSuspended(cause);
				}
			}
		};
		OnConnectionFailedListener failed = new OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(ConnectionResult result) {
				clientFailed(result);
			}
		};
		for (Map.Entry<Api<?>, Object> e : builder.apis.entrySet()) {
			clients.put(e.getKey(), buildClient(e.getKey(), e.getValue(), builder.context, progress, failed));
		}
	}

	@SuppressWarnings("unchecked")
	private static <O extends Api.ApiOptions> Api.Client buildClient(Api<O> api, Object options, Context context,
			ConnectionCallbacks progress, OnConnectionFailedListener failed) {
		return api.getClientBuilder().buildClient(context, (O) options, progress, failed);
	}

	/** Starts connecting every API's client; does nothing while connected or connecting. */
	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		for (Api.Client client : clients.values()) {
			client.connect();
		}
	}

	public void disconnect() {
		connecting = false;
		connected = false;
		for (Api.Client client : clients.values()) {
			client.disconnect();
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/** The client this GoogleApiClient holds for the given API, or null if it was not added. */
	@SuppressWarnings("unchecked")
	public <C extends Api.Client> C getClient(Api<?> api) {
		return (C) clients.get(api);
	}

	private void clientConnected() {
		if (!connecting) {
			return;
		}
		for (Api.Client client : clients.values()) {
			if (!client.isConnected()) {
				return;
			}
		}
		connecting = false;
		connected = true;
		for (ConnectionCallbacks c : new ArrayList<ConnectionCallbacks>(callbacks)) {
			// The hint is always null here, whereas Play services may pass a Bundle.
			c.onConnected(null);
		}
	}

	private void clientFailed(ConnectionResult result) {
		if (!connecting) {
			return;
		}
		disconnect();
		for (OnConnectionFailedListener l : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
			l.onConnectionFailed(result);
		}
	}
}
