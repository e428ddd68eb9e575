/*
 * Stand-in for Cling 1.0's AndroidUpnpServiceConfiguration (no registry serves Cling): the
 * settings of the UPnP stack on the phone's Wi-Fi. The stand-in stack works in this process with
 * no network, so it only keeps the WifiManager it was made with.
 */
package org.teleal.cling.android;

import android.net.wifi.WifiManager;

public class AndroidUpnpServiceConfiguration {

	protected final WifiManager wifiManager;

	public AndroidUpnpServiceConfiguration(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}
}
