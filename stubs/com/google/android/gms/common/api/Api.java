/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api: names one API that a
 * GoogleApiClient can be built with, and builds the client that connects it (for Cast.API, the
 * connection to the Cast device stand-in).
 */
package com.google.android.gms.common.api;

import android.content.Context;

public final class Api<O extends Api.ApiOptions> {

	/** Options an API is built with. */
	public interface ApiOptions {
		/** Options that must be given to addApi. */
		interface HasOptions extends ApiOptions {
		}
	}

	/** One API's connection inside a GoogleApiClient. */
	public interface Client {
		void connect();

		void disconnect();

		boolean isConnected();
	}

	/** Builds an API's Client; the client reports to the given callbacks. */
	public abstract static class AbstractClientBuilder<C extends Client, O> {
		public abstract C buildClient(Context context, O options,
				GoogleApiClient.ConnectionCallbacks callbacks,
				GoogleApiClient.OnConnectionFailedListener failedListener);
	}

	private final String name;
	private final AbstractClientBuilder<?, O> clientBuilder;

	public Api(String name, AbstractClientBuilder<?, O> clientBuilder) {
		this.name = name;
		this.clientBuilder = clientBuilder;
	}

	@Override
	public String toString() {
		return name;
	}

	AbstractClientBuilder<?, O> getClientBuilder() {
		return clientBuilder;
	}
}
