package com.lanravo.activity.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanravo.activity.Album;
import com.lanravo.activity.DatabaseImpl;
import com.lanravo.activity.MyGlobals;
import com.lanravo.activity.Playlist;
import com.lanravo.activity.PlaylistItem;
import com.lanravo.activity.Track;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The playlist database the app sets at its start: its default playlist, and saving and loading. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

	static Track track(String name, String url, String duration) {
		Track track = new Track();
		track.setName(name);
		track.setUrl(url);
		track.setDuration(duration);
		return track;
	}

	@Test
	public void savingAndLoadingKeepsTracksInOrder() {
		DatabaseImpl db = MyGlobals.getInstance().getGlobalPlaylistDB();
		assertEquals(Arrays.asList(DatabaseImpl.DEFAULT_PLAYLIST), db.getAvailablePlaylists());
		assertTrue(db.loadPlaylist(DatabaseImpl.DEFAULT_PLAYLIST).getItems().isEmpty());

		Playlist playlist = db.loadPlaylist(DatabaseImpl.DEFAULT_PLAYLIST);
		playlist.addTrack(track("Zebra", "http://127.0.0.1:8192/video-item-9", "00:00:00"), new Album());
		playlist.addTrack(track("Apple", "http://127.0.0.1:8192/video-item-2", "00:01:05"), new Album());
		db.savePlaylist(playlist, DatabaseImpl.DEFAULT_PLAYLIST);
		// Saving again replaces the tracks, so a loaded, grown and saved playlist has no repeats
		playlist = db.loadPlaylist(DatabaseImpl.DEFAULT_PLAYLIST);
		playlist.addTrack(track("Mango", "http://127.0.0.1:8192/video-item-5", "00:00:00"), new Album());
		db.savePlaylist(playlist, DatabaseImpl.DEFAULT_PLAYLIST);
		// A name that quotes SQL is stored as a value; it lists after the default
		db.savePlaylist(new Playlist(), "Road trip's 'end'");

		List<PlaylistItem> items = db.loadPlaylist(DatabaseImpl.DEFAULT_PLAYLIST).getItems();
		assertEquals(3, items.size());
		assertEquals("Zebra", items.get(0).getName());
		assertEquals("Apple", items.get(1).getName());
		assertEquals("http://127.0.0.1:8192/video-item-2", items.get(1).getURI());
		assertEquals("00:01:05", items.get(1).getVideoDuration());
		assertEquals("Mango", items.get(2).getName());
		assertEquals(Arrays.asList(DatabaseImpl.DEFAULT_PLAYLIST, "Road trip's 'end'"), db.getAvailablePlaylists());
		assertTrue(db.loadPlaylist("Road trip's 'end'").getItems().isEmpty());
	}
}
