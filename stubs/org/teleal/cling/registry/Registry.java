/*
 * Stand-in for Cling 1.0's Registry (no registry serves Cling): the devices the UPnP stack knows,
 * by UDN. Only devices added in this process are known; there is no discovery, and every device is
 * a root device.
 */
package org.teleal.cling.registry;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.types.UDN;

import java.util.HashMap;
import java.util.Map;

public class Registry {

	private final Map<UDN, Device> devices = new HashMap<UDN, Device>();

	public synchronized void addDevice(LocalDevice localDevice) {
		devices.put(localDevice.getIdentity().getUdn(), localDevice);
	}

	/** The device with this UDN, or null; rootOnly changes nothing, as all devices are root. */
	public synchronized Device getDevice(UDN udn, boolean rootOnly) {
		return devices.get(udn);
	}
}
