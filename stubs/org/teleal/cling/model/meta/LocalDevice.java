/*
 * Stand-in for Cling 1.0's LocalDevice (no registry serves Cling): a device this process serves,
 * with its local services.
 */
package org.teleal.cling.model.meta;

public class LocalDevice extends Device {

	public LocalDevice(DeviceIdentity identity, DeviceDetails details, LocalService<?>... services) {
		super(identity, details, services);
	}
}
