package com.tordarel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.stream.priyankmandalia.vbio.MainActivity;
import com.stream.priyankmandalia.vbio.R;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;

/**
 * What the tests of the movie, featured, cinema and settings sections share: an HTTPS catalogue
 * server on this machine (127.0.0.1 port 443, where the hosts file sends the catalogue names),
 * starting the app, and waiting for a section's background request.
 */
public final class TestSupport {

	private static SSLContext tls;

	private TestSupport() {
	}

	/**
	 * The server's TLS: a certificate for the catalogue names that the JDK's keytool makes for this
	 * run, which the app's HTTPS connections are told to trust.
	 */
	private static synchronized SSLContext tls() throws IOException {
		if (tls != null) {
			return tls;
		}
		File store = new File(Files.createTempDirectory("catalogue").toFile(), "catalogue.p12");
		char[] password = "catalogue".toCharArray();
		try {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "catalogue", "-alias", "catalogue",
					"-keyalg", "RSA", "-validity", "2", "-dname", "CN=catalog.example",
					"-ext", "SAN=dns:catalog.example,dns:movies-api.example,dns:localhost").inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(keys);
			tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		return tls;
	}

	/** Answers json at path on the loopback port 443; every other path is not found. */
	public static Closeable serve(String path, String json) throws IOException {
		return serve(path, json, new CountDownLatch(0));
	}

	/** As serve(path, json), each answer held back until answer is counted down. */
	public static Closeable serve(String path, String json, CountDownLatch answer) throws IOException {
		final byte[] body = json.getBytes(StandardCharsets.UTF_8);
		final HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext(path, exchange -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return () -> server.stop(0);
	}

	/** Idles the main looper until the condition holds (the request runs on a real thread). */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int tries = 0; !condition.getAsBoolean(); tries++) {
			if (tries == 1000) {
				throw new AssertionError("timed out after about 10 s");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the screen's delayed steps (list set, row taps, progress hidden) run. */
	public static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Starts the app and waits until its first section, Movies, has its list or its message. */
	public static MainActivity startMain() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForSection(activity, R.id.imageView3);
		return activity;
	}

	/** The text of the TextView with that id in view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits until the shown section has its list filled or its offline image up. */
	private static ListView waitForSection(MainActivity activity, int offlineImage) throws InterruptedException {
		final View offline = activity.findViewById(offlineImage);
		final ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitUntil(() -> (list.getAdapter() != null && list.getAdapter().getCount() > 0)
				|| offline.getVisibility() == View.VISIBLE);
		later();
		return list;
	}

	/** Opens a drawer section and waits for it as waitForSection does. */
	public static ListView open(MainActivity activity, int position, int offlineImage) throws InterruptedException {
		activity.onNavigationDrawerItemSelected(position);
		shadowOf(Looper.getMainLooper()).idle();
		return waitForSection(activity, offlineImage);
	}
}
