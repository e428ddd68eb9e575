/*
 * Tests adding a browsed video to a playlist. With one fake MediaStore video, section 5 opens
 * VideoList. A long press on the video's row shows a popup listing the database's playlists, and a
 * tap on the first name stores the video in the default playlist. The test then checks the stored
 * item's name, that its URI is the served URL held in MyCastSampleGlobals, and that its duration
 * is the default one. It also checks that the other playlist stays empty.
 */
package com.lanravo.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.castsample.MyCastSampleGlobals;
import com.lanravo.activity.DatabaseImpl;
import com.lanravo.activity.MyGlobals;
import com.lanravo.activity.Playlist;
import com.lanravo.activity.PlaylistItem;
import com.lanravo.activity.VideoList;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Playlists: a long press on a browsed video lists the playlists, and a tap adds the video to one. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistFromVideoListTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Paused in tearDown; it stays null if the test fails before opening the screen.
	 */
	private ActivityController<VideoList> controller;

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.pause();
		}
		MediaPhone.resetMediaServerState();
	}

	@Test
	public void longPressAddsBrowsedVideoToDefaultPlaylist() throws Exception {
		// The provider that setUp returns gets a single video row with id 4, backed by a temporary
		// file.
		MediaPhone.setUp().videos.add(MediaPhone.row(4, "Alps", folder.newFile("alps.mp4"), "alps", "video/mp4", 65000));
		DatabaseImpl db = MyGlobals.getInstance().getGlobalPlaylistDB();
		// A second, empty playlist means the popup has two names to list.
		db.savePlaylist(new Playlist(), "Road trip");

		controller = MediaPhone.open(5, VideoList.class);
		final ListView list = controller.get().getListView();
		MediaPhone.waitUntil(() -> list.getChildCount() == 1);
		// Calls the long-click listener directly with the row's view, its position 0 and the id
		// the list reports for it.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));

		// The popup lists every playlist, the schema's default first
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView names = (ListView) popup.getContentView();
		ListAdapter adapter = names.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals(DatabaseImpl.DEFAULT_PLAYLIST, adapter.getItem(0));
		assertEquals("Road trip", adapter.getItem(1));

		// getView builds a new row view for position 0, which is the default playlist.
		names.performItemClick(adapter.getView(0, null, names), 0, 0);
		assertFalse(popup.isShowing());
		List<PlaylistItem> saved = db.loadPlaylist(DatabaseImpl.DEFAULT_PLAYLIST).getItems();
		assertEquals(1, saved.size());
		assertEquals("Alps", saved.get(0).getName());
		// The stored URI is the HTTP URL from the video list, not the file's path on disk.
		assertEquals(MyCastSampleGlobals.getInstance().getVideoListItems().get(0).getFilePath(), saved.get(0).getURI());
		// No duration has been read for the video yet, so the saved item carries
		// MyCastSampleGlobals.defaultVideoDuration.
		assertEquals(MyCastSampleGlobals.defaultVideoDuration, saved.get(0).getVideoDuration());
		assertTrue(db.loadPlaylist("Road trip").getItems().isEmpty());
	}
}
