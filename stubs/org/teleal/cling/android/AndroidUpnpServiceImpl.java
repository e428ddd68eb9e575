/*
 * Stand-in for Cling 1.0's AndroidUpnpServiceImpl (no registry serves Cling): an Android service
 * that runs the UPnP stack, a registry of devices and a control point, while it lives; clients
 * bind to it and get an AndroidUpnpService as the binder. No discovery and no SOAP: devices are
 * the ones added to the registry in this process.
 */
package org.teleal.cling.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {

	protected AndroidUpnpServiceConfiguration configuration;
	protected Registry registry;
	protected ControlPoint controlPoint;
	protected Binder binder = new Binder();

	@Override
	public void onCreate() {
		super.onCreate();
		configuration = createConfiguration((WifiManager) getSystemService(Context.WIFI_SERVICE));
		registry = new Registry();
		controlPoint = new ControlPoint(registry);
	}

	protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
		return new AndroidUpnpServiceConfiguration(wifiManager);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** The binder a client gets: the stack of this service. */
	protected class Binder extends android.os.Binder implements AndroidUpnpService {

		public Registry getRegistry() {
			return registry;
		}

		public ControlPoint getControlPoint() {
			return controlPoint;
		}
	}
}
