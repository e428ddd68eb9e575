package com.lanravo.mediaserver;

import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.model.types.UDN;

import java.io.IOException;
import java.net.InetAddress;

/**
 * The phone's UPnP media server: a device of UDN DEVICE_UDN with a ContentDirectory service that
 * browses the ContentTree, and an HTTP server on the phone's address that serves the files of the
 * tree's items. getAddress() (host:port of that HTTP server) starts the URL of every resource.
 */
public class MediaServer {

	/** The UDN of the phone's media server, fixed so that the screens know it before it runs. */
	public static final String DEVICE_UDN = "GNaP-MediaServer";

	private final HttpServer httpServer;
	private final String address;
	private final LocalDevice device;

	public MediaServer(InetAddress localAddress) throws IOException {
		httpServer = new HttpServer(localAddress);
		address = localAddress.getHostAddress() + ":" + httpServer.getPort();
		device = new LocalDevice(new DeviceIdentity(new UDN(DEVICE_UDN)), new DeviceDetails("GNaP MediaServer"),
				new LocalService<ContentDirectoryService>(new UDAServiceType("ContentDirectory"),
						new ContentDirectoryService()));
	}

	public String getAddress() {
		return address;
	}

	public LocalDevice getDevice() {
		return device;
	}
}
