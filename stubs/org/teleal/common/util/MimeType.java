/*
 * Stand-in for Cling 1.0's org.teleal.common.util.MimeType (no registry serves Cling): a media
 * type and subtype, written as "type/subtype".
 */
package org.teleal.common.util;

public class MimeType {

	private final String type;
	private final String subtype;

	public MimeType(String type, String subtype) {
		this.type = type;
		this.subtype = subtype;
	}

	@Override
	public String toString() {
		return type + "/" + subtype;
	}
}
