package com.lanravo.mediaserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The media server's HTTP server, on a free port of the given address: GET /&lt;node id&gt; answers
 * with the bytes of the file behind that item node of the ContentTree and the MIME type of the
 * item's resource; an unknown id (or a node with no file) gets 404. Each request has a thread of
 * its own and the connection closes after the answer.
 */
public class HttpServer extends Thread {

	private final ServerSocket serverSocket;

	public HttpServer(InetAddress address) throws IOException {
		super("HttpServer");
		serverSocket = new ServerSocket(0, 50, address);
		setDaemon(true);
		start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	@Override
	public void run() {
		while (true) {
			final Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException ex) {
				return;
			}
			Thread request = new Thread("HttpServer request") {
				@Override
				public void run() {
					serve(socket);
				}
			};
			request.setDaemon(true);
			request.start();
		}
	}

	private void serve(Socket socket) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			String requestLine = reader.readLine();
			String header;
			do {
				header = reader.readLine();
			} while (header != null && header.length() > 0);

			// "GET /video-item-12 HTTP/1.1": the path after the slash is the node id
			String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
			ContentNode node = parts.length > 1 && parts[1].startsWith("/")
					? ContentTree.getNode(parts[1].substring(1)) : null;
			File file = node != null && node.isItem() ? new File(node.getFullPath()) : null;

			OutputStream out = socket.getOutputStream();
			if (file == null || !file.isFile()) {
				out.write(("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
						.getBytes("ISO-8859-1"));
			} else {
				String mimeType = node.getItem().getFirstResource().getProtocolInfo().getContentFormatMimeType()
						.toString();
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + mimeType + "\r\nContent-Length: " + file.length()
						+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					in.close();
				}
			}
			out.flush();
		} catch (IOException ex) {
			// the client went away; nothing to answer
		} finally {
			try {
				socket.close();
			} catch (IOException ex) {
			}
		}
	}
}
