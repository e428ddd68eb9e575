/*
 * Stand-in for Cling 1.0's Service (no registry serves Cling): a service of a device, known by
 * its type, with its actions by name.
 */
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.UDAServiceType;

public abstract class Service {

	private final UDAServiceType serviceType;
	private Device device;

	protected Service(UDAServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public UDAServiceType getServiceType() {
		return serviceType;
	}

	public Device getDevice() {
		return device;
	}

	void setDevice(Device device) {
		this.device = device;
	}

	public Action getAction(String name) {
		return new Action(name, this);
	}
}
