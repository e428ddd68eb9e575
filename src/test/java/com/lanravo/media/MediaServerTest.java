package com.lanravo.media;

import static org.junit.Assert.assertEquals;

import com.lanravo.mediaserver.MediaServer;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The media server's HTTP server answers only the ids of item nodes that have a file. */
@RunWith(RobolectricTestRunner.class)
public class MediaServerTest {

	@After
	public void tearDown() throws Exception {
		MediaPhone.resetMediaServerState();
	}

	@Test
	public void unknownIdsAndContainersGet404() throws Exception {
		MediaServer server = new MediaServer(InetAddress.getByName("127.0.0.1"));
		assertEquals("404", MediaPhone.fetch("http://" + server.getAddress() + "/video-item-1")[0]);
		// The root container "0" is a node, but no file is behind it
		assertEquals("404", MediaPhone.fetch("http://" + server.getAddress() + "/0")[0]);
	}
}
