package com.example.castsample;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lanravo.activity.Track;
import com.stream.priyankmandalia.vbio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the player tests share: media files the test writes (and the host's media player told
 * their durations), the shared lists filled as the list screens fill them, a clean cast state,
 * waiting on the players' status threads, and the players' buttons, cast chooser and notification.
 */
final class CastTestSupport {

	private CastTestSupport() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a small media file and tells the host's MediaPlayer it lasts durationMs. */
	static String mediaFile(File dir, String name, int durationMs) throws IOException {
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { 0, 0, 1, (byte) 0xba });
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return file.getPath();
	}

	static List<Track> tracks(File dir, int count, int durationMs) throws IOException {
		List<Track> tracks = new ArrayList<Track>();
		for (int i = 0; i < count; i++) {
			Track t = new Track();
			t.setName("Track " + i);
			t.setUrl(mediaFile(dir, "track" + i + ".mp3", durationMs));
			tracks.add(t);
		}
		MyCastSampleGlobals.getInstance().setAudioListItems(tracks);
		return tracks;
	}

	/** No status thread, session, client, device, remote player or list screen left over. */
	static void resetCastState() {
		stopStatusRunners();
		CastGlobals g = CastGlobals.getInstance();
		g.setmApiClient(null);
		g.setmMediaPlayer(null);
		g.setSessionId(null);
		g.setRouteId(null);
		g.setGlobalCastDevice(null);
		g.setIsVideoList(false);
		g.setIsAudiolist(false);
		g.setIsBrowseplaylist(false);
		ReflectionHelpers.setStaticField(CastMusicActivity.class, "mMediaPlayer", null);
		ReflectionHelpers.setStaticField(MovieCastActivity.class, "mMediaPlayer", null);
	}

	/**
	 * Ends the players' status threads, which never end by themselves: an interrupt ends one only
	 * between its sleep and its loop test, so it is repeated until the thread is gone.
	 */
	static void stopStatusRunners() {
		long end = System.nanoTime() + 10_000_000_000L;
		for (Thread runner : statusRunners()) {
			while (runner.isAlive()) {
				if (System.nanoTime() > end) {
					fail("status thread still running");
				}
				runner.interrupt();
			}
		}
	}

	/** The players' status threads that are alive. */
	static List<Thread> statusRunners() {
		List<Thread> runners = new ArrayList<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : e.getValue()) {
				if (frame.getClassName().endsWith("$StatusRunner")) {
					runners.add(e.getKey());
					break;
				}
			}
		}
		return runners;
	}

	/** Presses and releases the back key. */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Idles the main looper until the condition holds; the players' status threads are real. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.nanoTime() + 5_000_000_000L;
		idle();
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
			idle();
		}
	}

	/** The cast button of the player's toolbar. */
	static View castButton(Activity activity) {
		idle();
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.app_bar);
		return MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.media_route_menu_item));
	}

	/** Taps the cast button, then the Cast device in the chooser it shows. */
	static void chooseCastDevice(Activity activity) {
		castButton(activity).performClick();
		idle();
		ListView routes = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		routes.performItemClick(null, 0, 0);
		idle();
	}

	static MediaPlayer phonePlayer() {
		return ReflectionHelpers.getStaticField(CastMusicActivity.class, "mp");
	}

	/** Whether the phone's MediaPlayer plays the file. */
	static boolean phonePlays(String path) {
		MediaPlayer mp = phonePlayer();
		return mp.isPlaying() && shadowOf(mp).getDataSource().equals(DataSource.toDataSource(path));
	}

	static Notification notification(Activity activity) {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(0);
	}

	/** The player's progress bar, the first child of its Progressbar layout. */
	static ProgressBar progressBar(Activity activity) {
		return (ProgressBar) ((ViewGroup) activity.findViewById(R.id.Progressbar)).getChildAt(0);
	}

	/** Taps the toolbar's up arrow. */
	static void pressUp(Activity activity) {
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.app_bar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		idle();
	}

	static void press(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}
}
