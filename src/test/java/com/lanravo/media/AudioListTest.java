/*
 * Tests the Music section. MediaPhone fakes MediaStore with three audio rows backed by temporary
 * files, and drawer section 6 opens AudioList, whose browse fills the list on threads of its own.
 * The first test checks that the rows, MyCastSampleGlobals' audio list and the served URLs line up
 * by position. It also checks that the HTTP server returns each file's bytes and MIME type, and
 * that a tap starts CastMusicActivity. The second test opens Videos, then Music, then Videos again
 * in one process, to show that each list keeps to its own media kind while both share the content
 * tree's root.
 */
package com.lanravo.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.castsample.CastMusicActivity;
import com.example.castsample.MyCastSampleGlobals;
import com.lanravo.activity.AudioList;
import com.lanravo.activity.Track;
import com.lanravo.activity.VideoList;
import com.stream.priyankmandalia.vbio.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's Music: the phone's tracks served, browsed under the Audios container, listed and opened. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {

	/**
	 * Each MediaStore row needs a real file for the server to stream, and the folder is removed
	 * after every test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Filled in setUp; rows must be added before a screen is opened so that its browse sees them.
	 */
	private MediaPhone.MediaStoreProvider mediaStore;
	/**
	 * Kept so tearDown can pause the last screen opened; it stays null if a test fails before
	 * opening one.
	 */
	private ActivityController<?> controller;

	@Before
	public void setUp() throws Exception {
		// Resets the shared media state, binds WireUpnpService and registers the fake provider for
		// the "media" authority.
		mediaStore = MediaPhone.setUp();
		// The ids 3, 4 and 5 become audio-item-3 to audio-item-5 in the served URLs, and the
		// content string becomes the file's bytes.
		mediaStore.audio.add(MediaPhone.row(3, "Rain", folder.newFile("rain.mp3"), "rain track", "audio/mpeg", 1000));
		mediaStore.audio.add(MediaPhone.row(4, "Wind", folder.newFile("wind.ogg"), "wind track", "audio/ogg", 2000));
		mediaStore.audio.add(MediaPhone.row(5, "Fire", folder.newFile("fire.mp3"), "fire track", "audio/mpeg", 3000));
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.pause();
		}
		// Clears the content tree, the serverPrepared flags and the server, so the next test
		// starts without this test's items.
		MediaPhone.resetMediaServerState();
	}

	@Test
	public void tracksAreListedInTheAudioListsOrderServedAndOpened() throws Exception {
		controller = MediaPhone.open(6, AudioList.class);
		AudioList screen = (AudioList) controller.get();
		ListView list = screen.getListView();
		// Three bound child views means every track row exists; waitUntil idles the looper while
		// the browse threads finish.
		MediaPhone.waitUntil(() -> list.getChildCount() == 3);

		// The player walks MyCastSampleGlobals' audio list by the tapped row's position
		List<Track> tracks = MyCastSampleGlobals.getInstance().getAudioListItems();
		String[] titles = { "Rain", "Wind", "Fire" };
		assertEquals(3, tracks.size());
		for (int i = 0; i < 3; i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.FilePath);
			assertEquals(titles[i], title.getText());
			// assertSame shows that the row's text is the very String object held as the track's
			// name.
			assertSame(title.getText(), tracks.get(i).getName());
			// The port is matched as \d+ because the server picks it, and i + 3 maps position 0 to
			// id 3.
			assertTrue(tracks.get(i).getUrl(), tracks.get(i).getUrl().matches("http://127\\.0\\.0\\.1:\\d+/audio-item-" + (i + 3)));
		}
		// Wind's URL returns status 200, the audio/ogg type from its row and the bytes "wind
		// track" written by row().
		assertArrayEquals(new String[] { "200", "audio/ogg", "wind track" }, MediaPhone.fetch(tracks.get(1).getUrl()));

		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(CastMusicActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(tracks.get(1).getUrl(), play.getStringExtra("playURI"));
		assertEquals("Wind", play.getStringExtra("playTitle"));
		// The position travels as the string "1", which is the index the player uses into the
		// shared audio list.
		assertEquals("1", play.getStringExtra("playPosition"));
	}

	@Test
	public void eachListShowsOnlyItsOwnKindFromTheSharedRoot() throws Exception {
		// A video row makes the Videos screen add its own container and item under the same root.
		mediaStore.videos.add(MediaPhone.row(8, "Alps", folder.newFile("alps.mp4"), "alps video", "video/mp4", 65000));

		// Videos first: the root then holds the Videos container and the video items
		controller = MediaPhone.open(5, VideoList.class);
		ListView videos = ((VideoList) controller.get()).getListView();
		MediaPhone.waitUntil(() -> videos.getChildCount() == 1);
		// Each screen is paused before the next one is opened, so only one is active at a time.
		controller.pause();

		controller = MediaPhone.open(6, AudioList.class);
		ListView music = ((AudioList) controller.get()).getListView();
		// Waits on the global list rather than on child views, then idles so that the adapter
		// reflects all three tracks.
		MediaPhone.waitUntil(() -> MyCastSampleGlobals.getInstance().getAudioListItems().size() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, music.getAdapter().getCount());
		controller.pause();

		// Videos again: the Audios container and its tracks are not video rows
		controller = MediaPhone.open(5, VideoList.class);
		ListView videosAgain = ((VideoList) controller.get()).getListView();
		MediaPhone.waitUntil(() -> videosAgain.getChildCount() > 0);
		// The root now also holds the Audios container and its tracks, yet the video adapter still
		// counts only Alps.
		assertEquals(1, videosAgain.getAdapter().getCount());
		assertEquals("Alps", ((TextView) videosAgain.getChildAt(0).findViewById(R.id.FilePath)).getText());
		assertEquals(1, MyCastSampleGlobals.getInstance().getVideoListItems().size());
	}
}
