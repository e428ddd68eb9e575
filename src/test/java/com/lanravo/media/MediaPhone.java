package com.lanravo.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;

import com.lanravo.activity.AudioList;
import com.lanravo.activity.MyGlobals;
import com.lanravo.activity.VideoList;
import com.lanravo.activity.WireUpnpService;
import com.lanravo.mediaserver.ContentTree;
import com.lanravo.mediaserver.MediaServer;
import com.stream.priyankmandalia.vbio.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The phone's part for the media screens (NOTES.md): MediaStore rows through a provider for the
 * authority "media", the binder of a created WireUpnpService for bindService, and the Wi-Fi address
 * 127.0.0.1, so the media server's HTTP server listens on loopback. It also clears the media
 * server's process-wide state (content tree, prepared flags, server) that tests would share.
 */
final class MediaPhone {

	/** MediaStore's video and audio tables, rows by column name. */
	public static class MediaStoreProvider extends ContentProvider {

		final List<Map<String, Object>> videos = new ArrayList<>();
		final List<Map<String, Object>> audio = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Map<String, Object> row : uri.getPath().contains("/video/") ? videos : audio) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private MediaPhone() {
	}

	/** A fresh media state, the UPnP service's binder and an empty MediaStore. */
	static MediaStoreProvider setUp() throws Exception {
		resetMediaServerState();
		Application app = RuntimeEnvironment.getApplication();
		WireUpnpService service = Robolectric.setupService(WireUpnpService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WireUpnpService.class),
				service.onBind(new Intent(app, WireUpnpService.class)));
		return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	/** The content tree, the screens' prepared flags and the server live as long as the process. */
	static void resetMediaServerState() throws Exception {
		MyGlobals.getInstance().setMediaServer(null);
		MyGlobals.getInstance().setUpnpService(null);
		setStatic(VideoList.class, "serverPrepared", false);
		setStatic(AudioList.class, "serverPrepared", false);
		Field map = ContentTree.class.getDeclaredField("contentMap");
		map.setAccessible(true);
		((Map<?, ?>) map.get(null)).keySet().retainAll(Collections.singleton("0"));
		ContentTree.getRootNode().getContainer().getContainers().clear();
		ContentTree.getRootNode().getContainer().getItems().clear();
		ContentTree.getRootNode().getContainer().setChildCount(0);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** A MediaStore row of a file with these bytes. */
	static Map<String, Object> row(long id, String title, File file, String content, String mimeType,
			long duration) throws Exception {
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		Map<String, Object> row = new HashMap<>();
		row.put(MediaStore.MediaColumns._ID, id);
		row.put(MediaStore.MediaColumns.TITLE, title);
		row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		row.put(MediaStore.MediaColumns.ARTIST, "Artist " + id);
		row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		row.put(MediaStore.MediaColumns.SIZE, file.length());
		row.put(MediaStore.MediaColumns.DURATION, duration);
		row.put(MediaStore.MediaColumns.RESOLUTION, "640x360");
		row.put(MediaStore.Audio.AudioColumns.ALBUM, "Album " + id);
		return row;
	}

	/**
	 * Starts the app, picks a drawer section and builds the screen it starts, on Wi-Fi 127.0.0.1;
	 * MainActivity must have started a screen of that class with the media server's UDN.
	 */
	static <T extends Activity> ActivityController<T> open(int section, Class<T> screen) throws Exception {
		return open(section, screen, MediaServer.DEVICE_UDN);
	}

	/** As open, with the started intent naming the device udn instead (one the registry may lack). */
	static <T extends Activity> ActivityController<T> open(int section, Class<T> screen, String udn) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onNavigationDrawerItemSelected(section);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(MediaServer.DEVICE_UDN, intent.getStringExtra("deviceUdnIdentifier"));
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent.putExtra("deviceUdnIdentifier", udn));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		return controller.setup();
	}

	/** Idles the main looper until the condition holds (browsing runs on threads of its own). */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.nanoTime() + 10_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** The HTTP status, content type and body of a GET of url. */
	static String[] fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		int status = connection.getResponseCode();
		String body = "";
		if (status == 200) {
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			}
		}
		connection.disconnect();
		return new String[] { String.valueOf(status), connection.getContentType(), body };
	}
}
