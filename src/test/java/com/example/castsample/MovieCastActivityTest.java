/*
 * Robolectric test of the video player playing on the phone. setUp writes two 60-second files,
 * "Beach" and "Forest", and stores them as the shared video list that the player's list shows;
 * resetCastState runs before and after each test. controller starts MovieCastActivity with only
 * the video's path and title, with no list position. The test drives the list, transport buttons,
 * status thread, notification and the up and back dialogs, reading the shadow VideoView's URI,
 * state and position.
 */
package com.example.castsample;

import static com.example.castsample.CastTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.stream.priyankmandalia.vbio.R;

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
import org.robolectric.shadows.ShadowVideoView;

/** The video player on the phone, as VideoList or a playlist opens it. */
@RunWith(RobolectricTestRunner.class)
public class MovieCastActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * A field initialiser, so the list is rebuilt for each test instance and setUp starts it
	 * empty.
	 */
	private List<VideoListItem> videos = new ArrayList<VideoListItem>();

	@After
	public void tearDown() {
		resetCastState();
	}

	@Before
	public void setUp() throws Exception {
		resetCastState();
		videos.add(new VideoListItem("Beach", mediaFile(tmp.getRoot(), "beach.mp4", 60000)));
		videos.add(new VideoListItem("Forest", mediaFile(tmp.getRoot(), "forest.mp4", 60000)));
		MyCastSampleGlobals.getInstance().setVideoListItems(videos);
	}

	static MovieCastActivity start(VideoListItem video) {
		return controller(video).get();
	}

	static ActivityController<MovieCastActivity> controller(VideoListItem video) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieCastActivity.class)
				.putExtra("playURI", video.getFilePath()).putExtra("playTitle", video.getTitle());
		ActivityController<MovieCastActivity> controller = Robolectric.buildActivity(MovieCastActivity.class, intent).setup();
		idle();
		return controller;
	}

	static String text(MovieCastActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void playsVideosOnThePhone() throws Exception {
		ActivityController<MovieCastActivity> c = controller(videos.get(0));
		MovieCastActivity a = c.get();
		VideoView view = (VideoView) a.findViewById(R.id.video_player_material);
		ShadowVideoView video = shadowOf(view);
		// The view holds the file path exactly as it was passed in the intent.
		assertEquals(videos.get(0).getFilePath(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("Beach", text(a, R.id.currently_playing));
		// The notification carries the video's title, with Play as action 0 and Pause as action 1;
		// the other tests send actions by these indices.
		Notification n = notification(a);
		assertEquals("Beach", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Play", n.actions[0].title);
		assertEquals("Pause", n.actions[1].title);

		((ListView) a.findViewById(R.id.videolist)).performItemClick(null, 1, 1);
		// Tapping row 1 plays "Forest" in the same view and updates the title label.
		idle();
		assertEquals(videos.get(1).getFilePath(), video.getVideoURIString());
		assertEquals("Forest", text(a, R.id.currently_playing));

		press(a, R.id.play_pause_button);
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		// The video player sets the play/pause icon as the button's background, so the check reads
		// the background, not an ImageButton drawable.
		assertEquals(R.drawable.playarrow, shadowOf(a.findViewById(R.id.play_pause_button).getBackground()).getCreatedFromResId());
		press(a, R.id.play_pause_button);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(R.drawable.materialpause, shadowOf(a.findViewById(R.id.play_pause_button).getBackground()).getCreatedFromResId());

		press(a, R.id.forwardbutton);
		press(a, R.id.forwardbutton);
		press(a, R.id.backwardbutton);
		// Two forwards and one backward from 0 leave the video at a net 5000 ms.
		assertEquals(5000, view.getCurrentPosition());
		// the status thread shows where the video is
		video.setDuration(40000);
		final ProgressBar bar = progressBar(a);
		// With the duration set to 40000 ms, the thread shows 00:00:05 of 00:00:40 and a bar of
		// 12, since 5000 * 100 / 40000 = 12.5 is truncated.
		waitUntil(() -> text(a, R.id.timelapsed).equals("00:00:05") && text(a, R.id.totalduration).equals("00:00:40")
				&& bar.getProgress() == 12);

		// Stop, then play/pause, starts the video again.
		press(a, R.id.stop_button);
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
		press(a, R.id.play_pause_button);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		pressUp(a);
		AlertDialog up = ShadowAlertDialog.getLatestAlertDialog();
		// The up arrow asks a different question from back; No leaves the player open.
		assertEquals("Media server will stop!", shadowOf(up).getMessage());
		up.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(a.isFinishing());
		// back only asks; Yes closes the player, and its status thread ends with it
		back(a);
		// Back only asks; the player is not finishing until Yes is pressed.
		assertFalse(a.isFinishing());
		AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm?", shadowOf(back).getMessage());
		back.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
		// After destroy, waitUntil polls until no StatusRunner thread remains alive.
		c.destroy();
		waitUntil(() -> statusRunners().isEmpty());
	}
}
