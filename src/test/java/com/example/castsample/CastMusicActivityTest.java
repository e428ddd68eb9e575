/*
 * Robolectric tests of the music player playing on the phone. setUp writes three 60-second media
 * files and stores them as the shared audio list; resetCastState runs before and after each test
 * so no status thread or cast global carries over. Each test starts CastMusicActivity through
 * controller with the track's URL, title and list position, then drives the list, buttons, back
 * key and notification. The checks read the phone's static MediaPlayer through phonePlays, the
 * activity's playTitle, and the resource id of the play/pause icon.
 */
package com.example.castsample;

import static com.example.castsample.CastTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

/** The music player on the phone, as AudioList opens it. */
@RunWith(RobolectricTestRunner.class)
public class CastMusicActivityTest {

	/**
	 * A fresh folder for each test, so each test writes its own media files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Named "Track 0" to "Track 2", each told to last 60000 ms.
	 */
	private List<Track> tracks;

	/**
	 * Also reset after the test, so a test that fails midway leaves no live status thread or cast
	 * state behind.
	 */
	@After
	public void tearDown() {
		resetCastState();
	}

	@Before
	public void setUp() throws Exception {
		resetCastState();
		tracks = tracks(tmp.getRoot(), 3, 60000);
	}

	static CastMusicActivity start(List<Track> tracks, int position) {
		return controller(tracks, position).get();
	}

	static ActivityController<CastMusicActivity> controller(List<Track> tracks, int position) {
		// The position is sent as a String, not an int; for position 1 the extra is "1".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CastMusicActivity.class)
				.putExtra("playURI", tracks.get(position).getUrl()).putExtra("playTitle", tracks.get(position).getName())
				.putExtra("playPosition", String.valueOf(position));
		// setup() drives the activity through creation to resumed, and idle() then runs whatever
		// it posted to the main looper.
		ActivityController<CastMusicActivity> controller = Robolectric.buildActivity(CastMusicActivity.class, intent).setup();
		idle();
		return controller;
	}

	static int icon(CastMusicActivity a) {
		// Compares the resource the icon was created from, so a check names the icon, such as
		// musicpause, rather than comparing bitmaps.
		return shadowOf(((ImageButton) a.findViewById(R.id.play_pause_button)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Checks both sides: the phone player plays that track's file, and playTitle reads "Track n"
	 * for track n.
	 */
	private void assertPlays(CastMusicActivity a, int track) {
		assertTrue(phonePlays(tracks.get(track).getUrl()));
		assertEquals("Track " + track, a.playTitle);
	}

	@Test
	public void playsMusicOnThePhone() throws Exception {
		CastMusicActivity a = start(tracks, 1);
		assertPlays(a, 1);
		assertEquals("Track 1", ((TextView) a.findViewById(R.id.currently_playing)).getText().toString().trim());
		assertEquals(R.drawable.musicpause, icon(a));

		((ListView) a.findViewById(R.id.videolist)).performItemClick(null, 0, 0);
		// Tapping row 0 switches from track 1 to track 0.
		idle();
		assertPlays(a, 0);
		press(a, R.id.forwardbutton);
		assertPlays(a, 1);
		press(a, R.id.backwardbutton);
		assertPlays(a, 0);

		press(a, R.id.play_pause_button);
		assertFalse(phonePlayer().isPlaying());
		assertEquals(R.drawable.musicplay, icon(a));
		press(a, R.id.play_pause_button);
		assertPlays(a, 0);
		assertEquals(R.drawable.musicpause, icon(a));

		// near its end the status thread moves on to the next track
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(58500));
		// 58500 ms into a 60000 ms track; the status thread is a real thread, so waitUntil polls
		// until the phone player holds track 1.
		waitUntil(() -> phonePlays(tracks.get(1).getUrl()));
		assertEquals("Track 1", a.playTitle);

		// Stop leaves the play icon, and the next play/pause plays the current track, 1, again
		// rather than the first.
		press(a, R.id.stop_button);
		assertFalse(phonePlayer().isPlaying());
		assertEquals(R.drawable.musicplay, icon(a));
		press(a, R.id.play_pause_button);
		assertPlays(a, 1);
	}

	@Test
	public void nextAndPreviousStayWithinTheList() {
		CastMusicActivity a = start(tracks, 0);
		// At track 0, backward has no earlier track and keeps playing track 0.
		press(a, R.id.backwardbutton);
		assertPlays(a, 0);
		// Three forwards from track 0 would pass the end of a three-track list; the player stops
		// at track 2.
		for (int i = 0; i < 3; i++) {
			press(a, R.id.forwardbutton);
		}
		assertPlays(a, 2);
		press(a, R.id.backwardbutton);
		assertPlays(a, 1);
	}

	@Test
	public void backAsksThenYesClosesThePlayerAndItsThread() throws Exception {
		ActivityController<CastMusicActivity> c = controller(tracks, 0);
		// Kept so that, after this activity closes, the test can see the next player release it.
		MediaPlayer first = phonePlayer();
		back(c.get());
		// Back alone only opens the confirmation dialog.
		assertFalse(c.get().isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(c.get().isFinishing());
		c.destroy();
		// Destroying the activity must end its StatusRunner thread; waitUntil polls for up to five
		// seconds.
		waitUntil(() -> statusRunners().isEmpty());
		// the next player releases the one left behind
		start(tracks, 1);
		// State END is what the shadow reports after release(), so the next player released the
		// one left behind.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void notificationActionsReachTheirPlayersReceivers() throws Exception {
		List<VideoListItem> videos = new ArrayList<VideoListItem>();
		videos.add(new VideoListItem("Beach", mediaFile(tmp.getRoot(), "beach.mp4", 60000)));
		// The video player needs a shared video list to show; this one has a single row.
		MyCastSampleGlobals.getInstance().setVideoListItems(videos);
		MovieCastActivity v = MovieCastActivityTest.start(videos.get(0));
		ShadowVideoView video = shadowOf((VideoView) v.findViewById(R.id.video_player_material));
		Notification n = notification(v);
		// Action 1 pauses and action 0 plays, as the video test's action titles show.
		assertEquals("com.example.castsample.ACTION_PAUSE", shadowOf(n.actions[1].actionIntent).getSavedIntent().getAction());
		n.actions[1].actionIntent.send();
		idle();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

		// The music player's notification now replaces the video player's under the same id.
		CastMusicActivity a = start(tracks, 0);
		n = notification(a);
		n.actions[1].actionIntent.send();
		idle();
		assertFalse(phonePlayer().isPlaying());
		assertEquals(R.drawable.musicplay, icon(a));
		n.actions[0].actionIntent.send();
		idle();
		assertPlays(a, 0);
		assertEquals(R.drawable.musicpause, icon(a));
		// The video stays paused, so the music notification's play action reached the music player
		// only.
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
	}
}
