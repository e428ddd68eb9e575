/*
 * Stand-in for Cling 1.0's ProtocolInfo (no registry serves Cling): how a resource is served,
 * here its content format (MIME type).
 */
package org.teleal.cling.support.model;

import org.teleal.common.util.MimeType;

public class ProtocolInfo {

	private final MimeType contentFormat;

	public ProtocolInfo(MimeType contentFormat) {
		this.contentFormat = contentFormat;
	}

	public MimeType getContentFormatMimeType() {
		return contentFormat;
	}
}
