/*
 * Tests the Videos section. Two fake MediaStore videos are opened through section 5 and listed in
 * MediaStore order. The test checks that the rows, MyCastSampleGlobals' video list and the served
 * URLs agree, and that the HTTP server returns each file's type and bytes. It then checks that the
 * background task writes a duration into a row once the retriever knows one, and that a tap starts
 * MovieCastActivity. A second test opens both media screens with a device id the registry lacks,
 * and expects neither screen to get an adapter.
 */
package com.lanravo.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.castsample.MovieCastActivity;
import com.example.castsample.MyCastSampleGlobals;
import com.example.castsample.VideoListItem;
import com.lanravo.activity.AudioList;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** MainActivity's Videos: the phone's videos served over HTTP, browsed, listed and opened. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MediaPhone.MediaStoreProvider mediaStore;
	/**
	 * Paused in tearDown; the AudioList controller of the second test is paused inside that test.
	 */
	private ActivityController<VideoList> controller;

	@Before
	public void setUp() throws Exception {
		mediaStore = MediaPhone.setUp();
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.pause();
		}
		MediaPhone.resetMediaServerState();
	}

	@Test
	public void videosAreBrowsedListedServedAndOpened() throws Exception {
		// The ids 7 and 9 give the URLs video-item-7 and video-item-9, which are checked against
		// the ids array below.
		mediaStore.videos.add(MediaPhone.row(7, "Alps", folder.newFile("alps.mp4"), "alps video", "video/mp4", 65000));
		mediaStore.videos.add(MediaPhone.row(9, "Sea", folder.newFile("sea.webm"), "sea video", "video/webm", 3000));

		controller = MediaPhone.open(5, VideoList.class);
		final VideoList screen = controller.get();
		final ListView list = screen.getListView();
		// Two bound rows means the browse threads have finished for both videos.
		MediaPhone.waitUntil(() -> list.getChildCount() == 2);

		List<VideoListItem> videos = MyCastSampleGlobals.getInstance().getVideoListItems();
		assertEquals(2, videos.size());
		String[] titles = { "Alps", "Sea" };
		String[] ids = { "video-item-7", "video-item-9" };
		for (int i = 0; i < 2; i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.FilePath);
			assertEquals(titles[i], title.getText());
			// The row shows its video's title, by which the thumbnail task finds the video
			assertSame(title.getText(), videos.get(i).getTitle());
			// The port is matched as \d+ because the media server picks it on loopback.
			assertTrue(videos.get(i).getFilePath(), videos.get(i).getFilePath().matches("http://127\\.0\\.0\\.1:\\d+/" + ids[i]));
		}

		// The phone's player and a Cast device fetch the file from the media server's HTTP server
		assertArrayEquals(new String[] { "200", "video/mp4", "alps video" }, MediaPhone.fetch(videos.get(0).getFilePath()));
		// Each file comes back with the MIME type from its own row, so the webm file is not served
		// as mp4.
		assertArrayEquals(new String[] { "200", "video/webm", "sea video" }, MediaPhone.fetch(videos.get(1).getFilePath()));

		// The background task fills a row's duration from what the retriever reads at its URL (rows
		// are queued for it each time they are bound)
		ShadowMediaMetadataRetriever.addMetadata(videos.get(0).getFilePath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
		// Held across polls, because rebinding row 0 updates this same view.
		final TextView duration = (TextView) list.getChildAt(0).findViewById(R.id.VideoDuration);
		// Each poll calls notifyDataSetChanged, which rebinds and requeues the rows, until 65000
		// ms reads as 65 s, that is 00:01:05.
		MediaPhone.waitUntil(() -> {
			((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
			return "00:01:05".contentEquals(duration.getText());
		});

		View sea = list.getChildAt(1);
		list.performItemClick(sea, 1, list.getItemIdAtPosition(1));
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(MovieCastActivity.class.getName(), play.getComponent().getClassName());
		// playURI is the served URL of Sea, not its file path.
		assertEquals(videos.get(1).getFilePath(), play.getStringExtra("playURI"));
		assertEquals("Sea", play.getStringExtra("playTitle"));
	}

	@Test
	public void aDeviceMissingFromTheRegistryLeavesEitherListEmpty() throws Exception {
		// MainActivity's intent is first checked to hold the server's UDN; open then replaces it
		// with "gone".
		controller = MediaPhone.open(5, VideoList.class, "gone");
		ActivityController<AudioList> music = MediaPhone.open(6, AudioList.class, "gone");
		shadowOf(Looper.getMainLooper()).idle();
		// A null adapter shows that the screen set no list adapter when the device could not be
		// found.
		assertNull(controller.get().getListAdapter());
		assertNull(music.get().getListAdapter());
		music.pause();
	}
}
