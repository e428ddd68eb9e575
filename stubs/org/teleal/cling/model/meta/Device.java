/*
 * Stand-in for Cling 1.0's Device (no registry serves Cling): a UPnP device, its identity (UDN),
 * its details and its services.
 */
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.UDAServiceType;

public abstract class Device {

	private final DeviceIdentity identity;
	private final DeviceDetails details;
	private final Service[] services;

	protected Device(DeviceIdentity identity, DeviceDetails details, Service... services) {
		this.identity = identity;
		this.details = details;
		this.services = services;
		for (Service service : services) {
			service.setDevice(this);
		}
	}

	public DeviceIdentity getIdentity() {
		return identity;
	}

	/** The name to show for the device: its friendly name. */
	public String getDisplayString() {
		return details.getFriendlyName();
	}

	/** The device's service of this type, or null. */
	public Service findService(UDAServiceType serviceType) {
		for (Service service : services) {
			if (service.getServiceType().equals(serviceType)) {
				return service;
			}
		}
		return null;
	}
}
