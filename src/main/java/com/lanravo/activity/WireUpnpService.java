/*
 * Bound UPnP service for the app; it supplies an anonymous subclass of the default Android
 * configuration, built from the Wi-Fi manager, that overrides nothing.
 */
package com.lanravo.activity;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidUpnpServiceImpl;

public class WireUpnpService extends AndroidUpnpServiceImpl {
    @Override
    protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
        return new AndroidUpnpServiceConfiguration(wifiManager){

        };
    }
}
