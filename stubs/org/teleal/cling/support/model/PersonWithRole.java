/*
 * Stand-in for Cling 1.0's PersonWithRole (no registry serves Cling): a person's name and role,
 * such as an artist who is the "Performer".
 */
package org.teleal.cling.support.model;

public class PersonWithRole {

	private final String name;
	private final String role;

	public PersonWithRole(String name, String role) {
		this.name = name;
		this.role = role;
	}
}
