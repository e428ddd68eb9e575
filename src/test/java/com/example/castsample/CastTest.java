/*
 * Robolectric tests of casting from both players. chooseCastDevice taps the toolbar's cast button
 * and picks the first route, and InProcessReceiver.get(activity) gives the receiving side's
 * application id, media, player state, stream position and volume. The tests drive the players'
 * buttons, notification actions, volume keys and list rows, and check that the receiver follows
 * while the phone player stays silent. Casting ends through either the controller dialog's
 * negative button or Yes in the up-arrow dialog, after which playback returns to the phone. setUp
 * writes four 60-second tracks; resetCastState before and after each test clears the cast globals
 * and status threads.
 */
package com.example.castsample;

import static com.example.castsample.CastTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.castsample.mediaroutedialog.MusicMediaRouteControllerDialog;
import com.google.android.gms.cast.InProcessReceiver;
import com.google.android.gms.cast.MediaStatus;
import com.lanravo.activity.Track;
import com.stream.priyankmandalia.vbio.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Casting from either player to the Cast device, chosen through the player's cast button. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

	/**
	 * Sent straight to a new NotificationReceiver, without going through a notification.
	 */
	private static final String PLAY = "com.example.castsample.ACTION_PLAY";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private List<Track> tracks;

	@After
	public void tearDown() {
		resetCastState();
	}

	@Before
	public void setUp() throws Exception {
		resetCastState();
		tracks = tracks(tmp.getRoot(), 4, 60000);
	}

	/**
	 * Fails unless the receiver is playing, then returns the content id of its media, so one call
	 * both checks and tells which file plays.
	 */
	private String playing(InProcessReceiver r) {
		assertEquals(MediaStatus.PLAYER_STATE_PLAYING, r.getPlayerState());
		return r.getMediaInfo().getContentId();
	}

	/**
	 * Only the key-down event is sent; a single press moves the volume once.
	 */
	private static void key(android.app.Activity a, int keyCode) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
	}

	/**
	 * Depth-first search of the view tree; it returns true at the first view of the type.
	 */
	private static boolean holds(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holds(((ViewGroup) view).getChildAt(i), type)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void castsMusicUntilCastingStops() throws Exception {
		CastMusicActivity a = CastMusicActivityTest.start(tracks, 0);
		chooseCastDevice(a);
		InProcessReceiver r = InProcessReceiver.get(a);
		assertEquals("YOUR_CAST_APP_ID", r.getApplicationId());
		assertEquals(tracks.get(0).getUrl(), playing(r));
		// Once casting starts, the phone's own player stops.
		assertFalse(phonePlayer().isPlaying());

		press(a, R.id.play_pause_button);
		assertEquals(MediaStatus.PLAYER_STATE_PAUSED, r.getPlayerState());
		press(a, R.id.play_pause_button);
		assertEquals(tracks.get(0).getUrl(), playing(r));
		assertEquals("Playing on Chromecast Living room TV", ((TextView) a.findViewById(R.id.castdevicename)).getText());
		// Stop leaves the receiver IDLE, and the next play/pause loads track 0 again.
		press(a, R.id.stop_button);
		assertEquals(MediaStatus.PLAYER_STATE_IDLE, r.getPlayerState());
		press(a, R.id.play_pause_button);
		assertEquals(tracks.get(0).getUrl(), playing(r));
		// While casting, forward loads the next track on the device: track 0 to track 1.
		press(a, R.id.forwardbutton);
		assertEquals(tracks.get(1).getUrl(), playing(r));
		key(a, KeyEvent.KEYCODE_VOLUME_UP);
		// One volume-up press leaves the device volume at 0.55, checked to within 1e-9.
		assertEquals(0.55, r.getVolume(), 1e-9);
		// The notification's pause action also reaches the cast session.
		notification(a).actions[1].actionIntent.send();
		idle();
		assertEquals(MediaStatus.PLAYER_STATE_PAUSED, r.getPlayerState());

		// while casting the button shows the music controller: no volume slider, and Stop casting
		castButton(a).performClick();
		idle();
		// While casting, the cast button opens the music controller dialog instead of the route
		// chooser.
		Dialog controller = ShadowDialog.getLatestDialog();
		assertTrue(controller instanceof MusicMediaRouteControllerDialog);
		// The music controller shows no SeekBar anywhere in its window.
		assertFalse(holds(controller.getWindow().getDecorView(), SeekBar.class));
		((AlertDialog) controller).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Stop casting clears both the receiver's application id and the shared API client.
		assertNull(r.getApplicationId());
		assertNull(CastGlobals.getInstance().getmApiClient());
		// Up, answered No, keeps the player open; row 3 then plays on the phone because casting
		// has ended.
		pressUp(a);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		((ListView) a.findViewById(R.id.videolist)).performItemClick(null, 3, 3);
		idle();
		assertTrue(phonePlays(tracks.get(3).getUrl()));

		// the next player plays on the phone again
		CastMusicActivityTest.start(tracks, 2);
		// A newly opened player finds no session and plays on the phone.
		assertTrue(phonePlays(tracks.get(2).getUrl()));
	}

	@Test
	public void castsVideo() throws Exception {
		List<VideoListItem> videos = new ArrayList<VideoListItem>();
		videos.add(new VideoListItem("Beach", mediaFile(tmp.getRoot(), "beach.mp4", 60000)));
		videos.add(new VideoListItem("Forest", mediaFile(tmp.getRoot(), "forest.mp4", 60000)));
		MyCastSampleGlobals.getInstance().setVideoListItems(videos);
		MovieCastActivity a = MovieCastActivityTest.start(videos.get(0));
		chooseCastDevice(a);
		InProcessReceiver r = InProcessReceiver.get(a);
		assertEquals(videos.get(0).getFilePath(), playing(r));
		assertEquals("video/mp4", r.getMediaInfo().getContentType());
		// The phone's VideoView is stopped while the video casts.
		assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) a.findViewById(R.id.video_player_material)).getCurrentVideoState());

		// the device sends no status while it simply plays: the label, bar and seeks count on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		// The receiver sends no status while it plays: at 20 s of a 60000 ms video the label reads
		// 00:00:20 and the bar 33, since 20000 * 100 / 60000 = 33.3 is truncated.
		ProgressBar bar = progressBar(a);
		waitUntil(() -> MovieCastActivityTest.text(a, R.id.timelapsed).equals("00:00:20") && bar.getProgress() == 33);
		press(a, R.id.forwardbutton);
		press(a, R.id.forwardbutton);
		press(a, R.id.backwardbutton);
		// Two forwards and one backward move the cast stream by a net 5000 ms, from 20000 to
		// 25000, within 100 ms.
		assertEquals(25000, r.getStreamPosition(), 100);
		press(a, R.id.play_pause_button);
		assertEquals(MediaStatus.PLAYER_STATE_PAUSED, r.getPlayerState());
		press(a, R.id.play_pause_button);
		playing(r);
		press(a, R.id.stop_button);
		assertEquals(MediaStatus.PLAYER_STATE_IDLE, r.getPlayerState());
		press(a, R.id.play_pause_button);
		playing(r);
		assertEquals("Playing on Living room TV", ((TextView) a.findViewById(R.id.castdevicename)).getText());
		notification(a).actions[1].actionIntent.send();
		idle();
		assertEquals(MediaStatus.PLAYER_STATE_PAUSED, r.getPlayerState());
		// A PLAY intent given straight to the receiver class resumes the cast stream.
		new NotificationReceiver().onReceive(a, new Intent(PLAY));
		idle();
		playing(r);
		press(a, R.id.stop_button);
		assertEquals(MediaStatus.PLAYER_STATE_IDLE, r.getPlayerState());

		// a player opened again while casting still casts after its up arrow is answered No
		MovieCastActivity b = MovieCastActivityTest.start(videos.get(0));
		// A second player opened during the session joins it: after up is answered No, tapping row
		// 1 casts "Forest".
		pressUp(b);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		((ListView) b.findViewById(R.id.videolist)).performItemClick(null, 1, 1);
		idle();
		assertEquals(videos.get(1).getFilePath(), playing(r));

		pressUp(a);
		// Yes in the first player's up dialog closes that player and ends the session, so the
		// receiver's application id is null.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
		assertNull(r.getApplicationId());
	}

	@Test
	public void trackMovesOnOnlyWhenTheDeviceEndsIt() throws Exception {
		CastMusicActivity a = CastMusicActivityTest.start(tracks, 0);
		chooseCastDevice(a);
		InProcessReceiver r = InProcessReceiver.get(a);
		// with no status while the track plays, the label and bar still count on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		ProgressBar bar = progressBar(a);
		waitUntil(() -> ((TextView) a.findViewById(R.id.timelapsed)).getText().toString().trim().equals("00:00:20")
				&& bar.getProgress() == 33);
		// 20000 + 40001 = 60001 ms, just past the 60000 ms track, so the device ends track 0 and
		// the player loads track 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40001));
		assertEquals(tracks.get(1).getUrl(), playing(r));
		// the device reports the replaced track idle, which must not skip one more
		press(a, R.id.forwardbutton);
		// Forward moves exactly one track, to 2, though the device also reports the replaced track
		// 1 as idle.
		assertEquals(tracks.get(2).getUrl(), playing(r));
		press(a, R.id.stop_button);
		assertEquals(MediaStatus.PLAYER_STATE_IDLE, r.getPlayerState());
		// Stop keeps track 2 loaded on the device.
		assertEquals(tracks.get(2).getUrl(), r.getMediaInfo().getContentId());
	}

	@Test
	public void volumeKeysStayWithinTheDeviceRange() {
		CastMusicActivity a = CastMusicActivityTest.start(tracks, 0);
		chooseCastDevice(a);
		InProcessReceiver r = InProcessReceiver.get(a);
		// Volume is set on the receiver directly, then idle lets the player learn of the change.
		r.setVolume(0.98, false);
		idle();
		key(a, KeyEvent.KEYCODE_VOLUME_UP);
		// From 0.98 a press ends exactly at the top of the range, 1.0, and a second press keeps it
		// there.
		assertEquals(1.0, r.getVolume(), 1e-9);
		key(a, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(1.0, r.getVolume(), 1e-9);
		r.setVolume(0.03, false);
		idle();
		key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
		// From 0.03 a press ends exactly at the bottom of the range, 0.0.
		assertEquals(0.0, r.getVolume(), 1e-9);
	}
}
