/*
 * Stand-in for Cling 1.0's Res (no registry serves Cling): a resource of a DIDL-Lite item, the
 * URL it is fetched from (its value), its protocol info (MIME type), size, duration and
 * resolution.
 */
package org.teleal.cling.support.model;

import org.teleal.common.util.MimeType;

public class Res {

	private final ProtocolInfo protocolInfo;
	private final Long size;
	private final String value;
	private String duration;
	private String resolution;

	public Res(MimeType mimeType, Long size, String value) {
		this.protocolInfo = new ProtocolInfo(mimeType);
		this.size = size;
		this.value = value;
	}

	public ProtocolInfo getProtocolInfo() {
		return protocolInfo;
	}

	public String getValue() {
		return value;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
}
