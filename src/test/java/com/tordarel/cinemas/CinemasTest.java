/*
 * These tests check the Cinemas section and the Maps screen it opens. The venue search URL and the
 * phone's position are held in static Globals fields, which the tests change. Each test saves
 * those fields when its instance is created and puts them back after it runs. One test points the
 * search at the loopback server, reads the venue rows, and follows a tapped row into Maps and on
 * to a geo intent. The other sets a last known location and checks that it shapes the search URL.
 */
package com.tordarel.cinemas;

import static com.tordarel.TestSupport.later;
import static com.tordarel.TestSupport.open;
import static com.tordarel.TestSupport.serve;
import static com.tordarel.TestSupport.startMain;
import static com.tordarel.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.stream.priyankmandalia.vbio.MainActivity;
import com.stream.priyankmandalia.vbio.Maps;
import com.stream.priyankmandalia.vbio.R;

import java.io.Closeable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The venues near the phone and a cinema's map, as MainActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class CinemasTest {

	/**
	 * JUnit makes a new instance for each test, so these fields hold the Globals values from
	 * before that test changed them.
	 */
	private final String url = Globals.url;
	private final double longitude = Globals.longitude;
	private final double latitude = Globals.latitude;

	@After
	public void restoreGlobals() {
		Globals.url = url;
		Globals.longitude = longitude;
		Globals.latitude = latitude;
	}

	@Test
	public void cinemasListsVenuesAndOpensTheirMap() throws Exception {
		// The search is sent to the loopback server so that serve answers it.
		Globals.url = "https://localhost/venues/search?query=cinema&";
		Intent intent;
		try (Closeable server = serve("/venues/search", "{\"response\": {\"venues\": ["
				+ "{\"name\": \"Odeon\", \"location\": {\"lat\": \"51.51\", \"lng\": \"-0.13\", \"formattedAddress\": \"1 Square\"}},"
				+ "{\"name\": \"Ritz\", \"location\": {\"lat\": \"51.46\", \"lng\": \"-0.11\", \"formattedAddress\": \"2 Road\"}},"
				// a venue without an address ends the list: the two before it are shown
				+ "{\"name\": \"Curzon\", \"location\": {\"lat\": \"51.50\", \"lng\": \"-0.14\"}}]}}")) {
			MainActivity activity = startMain();
			// The toast from Movies at startup is cleared so that only the Cinemas messages are
			// checked.
			ShadowToast.reset();
			// Cinemas is drawer position 2, and its offline image is imageView2.
			ListView list = open(activity, 2, R.id.imageView2);
			assertTrue(ShadowToast.showedCustomToast("locating you...", R.id.text));
			assertEquals(2, list.getChildCount());
			View ritz = list.getChildAt(1);
			// Joining the four fields with "|" puts the whole row in one assertion, such as
			// "Ritz|51.46|-0.11|2 Road".
			assertEquals("Ritz|51.46|-0.11|2 Road", text(ritz, R.id.name) + "|" + text(ritz, R.id.lat) + "|"
					+ text(ritz, R.id.lng) + "|" + text(ritz, R.id.address));
			list.performItemClick(ritz, 1, 1);
			// The tap's start runs as a delayed step, so the looper is moved on first.
			later();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// Maps is built after the server has stopped, from the captured intent alone.
		Maps maps = Robolectric.buildActivity(Maps.class, intent).setup().get();
		View screen = maps.getWindow().getDecorView();
		assertEquals("2 Road", text(screen, R.id.address));
		// The coordinates read "lat, lng": 51.46 and -0.11 give "51.46, -0.11".
		assertEquals("51.46, -0.11", text(screen, R.id.coordinates));
		maps.findViewById(R.id.open_map).performClick();
		Intent geo = shadowOf(maps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The label in brackets is the address with its space encoded: "2 Road" becomes
		// "2%20Road".
		assertEquals("geo:51.46,-0.11?q=51.46,-0.11(2%20Road)", geo.getDataString());
	}

	@Test
	public void lastKnownLocationSetsTheSearchAndAnUnreachableSearchEndsInItsMessage() throws Exception {
		// No server runs here, so Movies ends offline before Cinemas is opened.
		MainActivity activity = startMain();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(48.85);
		here.setLongitude(2.35);
		// The network provider reports 48.85, 2.35 as the last known location.
		shadowOf((LocationManager) activity.getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		ShadowToast.reset();
		open(activity, 2, R.id.imageView2);
		// The failure message is the URL itself, and it should carry "?ll=48.85,2.35&" taken from
		// that location.
		assertTrue(Globals.getInstance().geturl(), Globals.getInstance().geturl().contains("?ll=48.85,2.35&"));
		// That search names a venue service this machine cannot reach: message and image, no crash
		assertTrue(ShadowToast.showedCustomToast("Network issue found", R.id.text));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
	}
}
