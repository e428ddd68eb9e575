/*
 * Stand-in for mediarouter-v7's android.support.v7.media.MediaRouter (mediarouter-v7 is not on
 * Maven Central): the routes media can play on, one per application. It knows two: the phone's own
 * default route, and the in-process Cast device of the Play services stand-in, whose route carries
 * the CastDevice in its extras and, like a Cast provider answering discovery, supports the Cast
 * categories that callbacks ask to discover. Selecting and unselecting a route tells the callbacks
 * whose selector the route matches.
 */
package android.support.v7.media;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.InProcessReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {

	public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1 << 0;
	public static final int CALLBACK_FLAG_UNFILTERED_EVENTS = 1 << 1;
	public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

	public static final int UNSELECT_REASON_STOPPED = 2;

	private static MediaRouter sInstance;

	private final Context context;
	private final List<RouteInfo> routes = new ArrayList<RouteInfo>();
	private final RouteInfo defaultRoute;
	private final RouteInfo castRoute;
	private final List<CallbackRecord> callbackRecords = new ArrayList<CallbackRecord>();
	private RouteInfo selectedRoute;

	private MediaRouter(Context context) {
		this.context = context;
		defaultRoute = new RouteInfo(this, "DEFAULT_ROUTE", "Phone", null, null);
		defaultRoute.controlFilter.addCategory("android.media.intent.category.LIVE_AUDIO");
		defaultRoute.controlFilter.addCategory("android.media.intent.category.LIVE_VIDEO");
		InProcessReceiver receiver = InProcessReceiver.get(context);
		Bundle extras = new Bundle();
		receiver.getDevice().putInBundle(extras);
		castRoute = new RouteInfo(this, "cast:" + receiver.getDevice().getDeviceId(),
				receiver.getDevice().getFriendlyName(), extras, receiver);
		routes.add(defaultRoute);
		routes.add(castRoute);
		selectedRoute = defaultRoute;
	}

	/** The router of the application the context belongs to. */
	public static synchronized MediaRouter getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.context != app) {
			sInstance = new MediaRouter(app);
		}
		return sInstance;
	}

	public List<RouteInfo> getRoutes() {
		return Collections.unmodifiableList(routes);
	}

	public RouteInfo getSelectedRoute() {
		return selectedRoute;
	}

	/**
	 * Adds the callback, or updates its selector and flags if it is there already. With a
	 * discovery flag, the Cast device answers for the selector's Cast categories.
	 */
	public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
		if (selector == null || callback == null) {
			throw new IllegalArgumentException("selector and callback must not be null");
		}
		CallbackRecord record = findRecord(callback);
		if (record == null) {
			record = new CallbackRecord(callback);
			callbackRecords.add(record);
		}
		record.selector = selector;
		record.flags = flags;
		if ((flags & (CALLBACK_FLAG_REQUEST_DISCOVERY | CALLBACK_FLAG_PERFORM_ACTIVE_SCAN)) != 0) {
			for (String category : selector.getControlCategories()) {
				if (category.startsWith(CastMediaControlIntent.CATEGORY_CAST)) {
					castRoute.controlFilter.addCategory(category);
				}
			}
		}
	}

	public void removeCallback(Callback callback) {
		CallbackRecord record = findRecord(callback);
		if (record != null) {
			callbackRecords.remove(record);
		}
	}

	private CallbackRecord findRecord(Callback callback) {
		for (CallbackRecord record : callbackRecords) {
			if (record.callback == callback) {
				return record;
			}
		}
		return null;
	}

	/** Selects the route: the callbacks hear that the old one was unselected, then the new one. */
	public void selectRoute(RouteInfo route) {
		if (route == selectedRoute) {
			return;
		}
		RouteInfo old = selectedRoute;
		selectedRoute = route;
		for (CallbackRecord record : new ArrayList<CallbackRecord>(callbackRecords)) {
			if (record.filterRouteEvent(old)) {
				record.callback.onRouteUnselected(this, old);
			}
		}
		for (CallbackRecord record : new ArrayList<CallbackRecord>(callbackRecords)) {
			if (record.filterRouteEvent(route)) {
				record.callback.onRouteSelected(this, route);
			}
		}
	}

	/** Unselects the selected route, which gives the phone's default route back. */
	public void unselect(int reason) {
		selectRoute(defaultRoute);
	}

	private static final class CallbackRecord {
		final Callback callback;
		MediaRouteSelector selector;
		int flags;

		CallbackRecord(Callback callback) {
			this.callback = callback;
		}

		boolean filterRouteEvent(RouteInfo route) {
			return (flags & CALLBACK_FLAG_UNFILTERED_EVENTS) != 0 || route.matchesSelector(selector);
		}
	}

	/** Events of the router; every method does nothing unless overridden. */
	public abstract static class Callback {
		public void onRouteSelected(MediaRouter router, RouteInfo route) {
		}

		public void onRouteUnselected(MediaRouter router, RouteInfo route) {
		}
	}

	public static class RouteInfo {
		private final MediaRouter router;
		private final String id;
		private final String name;
		private final Bundle extras;
		private final InProcessReceiver receiver;
		final IntentFilter controlFilter = new IntentFilter();

		RouteInfo(MediaRouter router, String id, String name, Bundle extras, InProcessReceiver receiver) {
			this.router = router;
			this.id = id;
			this.name = name;
			this.extras = extras;
			this.receiver = receiver;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public Bundle getExtras() {
			return extras;
		}

		public List<IntentFilter> getControlFilters() {
			return Collections.singletonList(controlFilter);
		}

		public boolean matchesSelector(MediaRouteSelector selector) {
			return selector.matchesControlFilters(getControlFilters());
		}

		public boolean isDefault() {
			return this == router.defaultRoute;
		}

		public boolean isSelected() {
			return this == router.selectedRoute;
		}

		public void select() {
			router.selectRoute(this);
		}

		/** Cast devices take volumes from 0 to 20; the phone's route takes none here. */
		public int getVolumeMax() {
			return receiver == null ? 0 : 20;
		}

		public int getVolume() {
			return receiver == null ? 0 : (int) Math.round(receiver.getVolume() * getVolumeMax());
		}

		public void requestSetVolume(int volume) {
			if (receiver != null) {
				receiver.setVolume(Math.max(0, Math.min(volume, getVolumeMax())) / (double) getVolumeMax(), receiver.isMute());
			}
		}

		@Override
		public String toString() {
			return "MediaRouter.RouteInfo{ id=" + id + ", name=" + name + " }";
		}
	}
}
