/*
 * Stand-in for Cling 1.0's UDN (no registry serves Cling): a unique device name, equal to every
 * UDN of the same identifier string.
 */
package org.teleal.cling.model.types;

public class UDN {

	private final String identifierString;

	public UDN(String identifierString) {
		this.identifierString = identifierString;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
	}

	@Override
	public int hashCode() {
		return identifierString.hashCode();
	}

	@Override
	public String toString() {
		return "uuid:" + identifierString;
	}
}
