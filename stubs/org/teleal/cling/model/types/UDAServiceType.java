/*
 * Stand-in for Cling 1.0's UDAServiceType (no registry serves Cling): a service type of the UPnP
 * forum's schema (version 1), by name; equal to every type of the same name.
 */
package org.teleal.cling.model.types;

public class UDAServiceType {

	private final String type;

	public UDAServiceType(String type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UDAServiceType && type.equals(((UDAServiceType) o).type);
	}

	@Override
	public int hashCode() {
		return type.hashCode();
	}

	@Override
	public String toString() {
		return "urn:schemas-upnp-org:service:" + type + ":1";
	}
}
