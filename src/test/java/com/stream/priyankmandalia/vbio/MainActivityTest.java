/*
 * Tests the navigation drawer with no active network, so the catalogue sections settle at once.
 * MainActivity starts with NewAllProductsActivity in the container through the framework fragment
 * manager. Sections 1 to 4 place their fragments through the support manager, and returning to
 * section 0 clears the support container again. Sections 5 to 7 start activities instead of
 * fragments, and the two media screens receive the media server's UDN.
 */
package com.stream.priyankmandalia.vbio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanravo.activity.AudioList;
import com.lanravo.activity.BrowsePlaylistActivity;
import com.lanravo.activity.VideoList;
import com.lanravo.mediaserver.MediaServer;
import com.tordarel.cinemas.NewAllCinemasActivity;
import com.tordarel.featured.FeaturedNewAllProductsActivity;
import com.tordarel.movies.NewAllProductsActivity;
import com.tordarel.movies.watchlist.WatchListFragment;
import com.tordarel.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts on Movies, and every drawer section opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnMoviesAndOpensEverySection() {
		// No network: the catalogue sections settle at once on their offline message
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes the catalogue sections show their offline state.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Movies lives in the framework fragment manager, while the other sections use the support
		// manager.
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof NewAllProductsActivity);

		Class<?>[] fragments = { FeaturedNewAllProductsActivity.class, NewAllCinemasActivity.class,
				WatchListFragment.class, SettingsFragment.class };
		for (int i = 0; i < fragments.length; i++) {
			// Section numbers start at 1 here, so index i opens section i + 1.
			activity.onNavigationDrawerItemSelected(i + 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(fragments[i], activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
			// Only one section at a time holds the container
			assertNull(activity.getFragmentManager().findFragmentById(R.id.container));
		}

		activity.onNavigationDrawerItemSelected(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof NewAllProductsActivity);
		// Going back to Movies leaves no support fragment in the container.
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));

		Class<?>[] screens = { VideoList.class, AudioList.class, BrowsePlaylistActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Sections 5, 6 and 7 start activities, and the started intent is read right after the
			// call without idling the looper.
			activity.onNavigationDrawerItemSelected(i + 5);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only the two media screens are checked for the UDN; the playlists screen is not.
			if (i < 2) {
				assertEquals(MediaServer.DEVICE_UDN, started.getStringExtra("deviceUdnIdentifier"));
			}
		}
	}
}
