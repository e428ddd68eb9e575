/*
 * Drives the playlists screen from start to end. It writes two tracks into the default playlist of
 * the app-wide playlist database, then selects drawer section 7 on MainActivity and builds
 * BrowsePlaylistActivity from the intent that section started. The list first shows one row per
 * playlist name. A tap on a name swaps the rows for that playlist's tracks and fills
 * MyCastSampleGlobals' video list, and a tap on a track starts MovieCastActivity with its URL and
 * title. The test also checks shared state on the way: the static fa field, CastGlobals' browse
 * flag and the global video list.
 */
package com.lanravo.activity.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.castsample.CastGlobals;
import com.example.castsample.MovieCastActivity;
import com.example.castsample.MyCastSampleGlobals;
import com.lanravo.activity.Album;
import com.lanravo.activity.BrowsePlaylistActivity;
import com.lanravo.activity.DatabaseImpl;
import com.lanravo.activity.MyGlobals;
import com.lanravo.activity.Playlist;
import com.stream.priyankmandalia.vbio.MainActivity;
import com.stream.priyankmandalia.vbio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Playlists: a saved playlist is opened from the drawer, shows its videos and plays one. */
@RunWith(RobolectricTestRunner.class)
public class BrowsePlaylistActivityTest {

	@Test
	public void opensPlaylistAndPlaysItsVideo() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DatabaseImpl db = MyGlobals.getInstance().getGlobalPlaylistDB();
		// Tracks are added to the loaded playlist and saved back under the same name, so the
		// stored order is Beach, then Alps.
		Playlist playlist = db.loadPlaylist(DatabaseImpl.DEFAULT_PLAYLIST);
		playlist.addTrack(PlaylistTest.track("Beach", "http://127.0.0.1:8192/video-item-3", "00:00:00"), new Album());
		playlist.addTrack(PlaylistTest.track("Alps", "http://127.0.0.1:8192/video-item-1", "00:00:00"), new Album());
		db.savePlaylist(playlist, DatabaseImpl.DEFAULT_PLAYLIST);

		// Section 7 is the playlists entry, and the looper is idled so the start request is
		// recorded before it is read.
		main.onNavigationDrawerItemSelected(7);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(main).getNextStartedActivity();
		ActivityController<BrowsePlaylistActivity> controller =
				Robolectric.buildActivity(BrowsePlaylistActivity.class, started).setup();
		BrowsePlaylistActivity browse = controller.get();
		// fa is the static handle through which the player later finishes this screen.
		assertEquals(browse, BrowsePlaylistActivity.fa);
		assertTrue(CastGlobals.getInstance().getIsBrowseplaylist());

		ListView list = (ListView) browse.findViewById(R.id.playlist_content);
		shadowOf(Looper.getMainLooper()).idle();
		// Before any tap, the list holds one row per saved playlist, and only the default exists
		// here.
		assertEquals(1, list.getCount());
		assertEquals(DatabaseImpl.DEFAULT_PLAYLIST, ((TextView) list.getChildAt(0)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		// The playlist's videos, in order, are the shared video list and the rows
		assertEquals(2, list.getCount());
		// Index 1 is Alps because the tracks keep the order they were saved in: Beach at 0, Alps
		// at 1.
		assertEquals("Alps", MyCastSampleGlobals.getInstance().getVideoListItems().get(1).getTitle());
		assertEquals("Beach", ((TextView) list.getChildAt(0).findViewById(R.id.TextView02)).getText().toString());
		assertEquals("Alps", ((TextView) list.getChildAt(1).findViewById(R.id.TextView02)).getText().toString());

		// Row 1 is Alps, so the intent should carry video-item-1 as playURI and Alps as playTitle.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent play = shadowOf(browse).getNextStartedActivity();
		assertEquals(MovieCastActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8192/video-item-1", play.getStringExtra("playURI"));
		assertEquals("Alps", play.getStringExtra("playTitle"));
		// Leaving the screen stops its thumbnail task; the player finishes it through fa
		controller.pause().stop();
		ActivityController<MovieCastActivity> player = Robolectric.buildActivity(MovieCastActivity.class, play).setup();
		// Setting up MovieCastActivity alone is what marks the browse screen as finishing.
		assertTrue(browse.isFinishing());
		player.pause().stop().destroy();
		controller.destroy();
	}
}
