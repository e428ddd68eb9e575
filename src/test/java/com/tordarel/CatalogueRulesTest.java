/*
 * These tests check how the Movies, Featured and Cinemas sections react to three cases: an empty
 * catalogue, a catalogue nobody answers, and no active network. A section reports each case
 * through the screen it starts, its offline image, the progress bar and a custom toast. The HTTPS
 * server comes from TestSupport.serve, or is left out so that requests are refused. Toasts are
 * counted from the last ShadowToast.reset, so each check resets them first. The static Globals.url
 * is changed in one test and put back in its finally block.
 */
package com.tordarel;

import static com.tordarel.TestSupport.open;
import static com.tordarel.TestSupport.serve;
import static com.tordarel.TestSupport.startMain;
import static com.tordarel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.stream.priyankmandalia.vbio.MainActivity;
import com.stream.priyankmandalia.vbio.R;
import com.tordarel.cinemas.Globals;
import com.tordarel.featured.FeaturedNewProductActivity;
import com.tordarel.movies.NewProductActivity;

import java.io.Closeable;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the Movies, Featured and Cinemas sections rest on: a catalogue with no products, a
 * catalogue that cannot be reached, and no connection at all.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueRulesTest {

	@Test
	public void emptyCatalogueOpensTheNoProductsScreen() throws Exception {
		// Only the catalogue path answers, with success 0, which both sections read as a catalogue
		// with no products.
		try (Closeable server = serve("/movies/get_all_products.php", "{\"success\": 0}")) {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Indexed by section: section 0 (Movies) should start NewProductActivity and section 1
			// (Featured) should start FeaturedNewProductActivity.
			Class<?>[] screens = { NewProductActivity.class, FeaturedNewProductActivity.class };
			for (int section = 0; section < 2; section++) {
				// Section 0 is already shown once setup() returns, so only the later sections are
				// opened through the drawer.
				if (section > 0) {
					activity.onNavigationDrawerItemSelected(section);
					shadowOf(Looper.getMainLooper()).idle();
				}
				final ListView list = (ListView) activity.findViewById(android.R.id.list);
				// An empty adapter is still set, so this waits for a non-null adapter.
				// TestSupport.waitForSection is not used because it needs rows or the offline
				// image.
				waitUntil(() -> list.getAdapter() != null);
				// getNextStartedActivity removes the intent it returns, so each pass reads the
				// start made by its own section.
				Intent intent = shadowOf(activity).getNextStartedActivity();
				assertEquals(screens[section].getName(), intent.getComponent().getClassName());
				assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
				assertEquals(0, list.getAdapter().getCount());
			}
			// NewProductActivity is built directly to check that its whole content view is a
			// TextView showing no_products.
			NewProductActivity screen = Robolectric.buildActivity(NewProductActivity.class).setup().get();
			assertEquals(screen.getString(R.string.no_products), ((TextView) shadowOf(screen).getContentView()).getText());
		}
	}

	@Test
	public void unreachableCatalogueShowsNetworkIssue() throws Exception {
		// No server answers here: each request is refused and makeHttpRequest returns null
		MainActivity activity = startMain();
		assertOffline(activity, R.id.imageView3, "Network issue found");
		// Without this reset, the toast that Movies showed at startup would satisfy the next check
		// even if Featured showed none.
		ShadowToast.reset();
		// Drawer position 1 uses imageView3 as its offline image, the same one Movies uses.
		open(activity, 1, R.id.imageView3);
		assertOffline(activity, R.id.imageView3, "Network issue found");
	}

	@Test
	public void noConnectionShowsCheckYourConnection() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the sections never send a request and show the connection
		// message instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertOffline(activity, R.id.imageView3, "Check your Internet connection");
		// Indexed by section - 1: section 1 uses imageView3 and section 2 uses imageView2.
		int[] offlineImages = { R.id.imageView3, R.id.imageView2 };
		for (int section = 1; section <= 2; section++) {
			ShadowToast.reset();
			activity.onNavigationDrawerItemSelected(section);
			shadowOf(Looper.getMainLooper()).idle();
			assertOffline(activity, offlineImages[section - 1], "Check your Internet connection");
		}
	}

	@Test
	public void leavingSectionsWhileTheyLoadCrashesNothing() throws Exception {
		// AsyncTask work is moved onto a real thread pool, so the requests truly wait on the
		// server and the test can join them with awaitTermination.
		ExecutorService requests = Executors.newCachedThreadPool();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		String url = Globals.url;
		// The Cinemas request is pointed at the loopback server so that it also hangs until the
		// latch opens.
		Globals.url = "https://localhost/venues/search?query=cinema&";
		// The count of 1 holds every answer back until countDown.
		CountDownLatch answer = new CountDownLatch(1);
		// Context "/" matches every path, so the Movies, Featured and Cinemas requests all get the
		// same empty product list.
		try (Closeable server = serve("/", "{\"success\": 1, \"products\": []}", answer)) {
			// Movies, Featured and Cinemas each start their request and are left for the watchlist
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			for (int section = 1; section <= 3; section++) {
				activity.onNavigationDrawerItemSelected(section);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Toasts shown while opening the sections are cleared, so only messages from the late
			// answers count.
			ShadowToast.reset();
			// Their 30 s limits pass, then their answers come: no screen left shows a message
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
			// Releases all held answers at once, after the 31 s of looper time have passed.
			answer.countDown();
			requests.shutdown();
			// shutdown followed by awaitTermination returns true only once every background
			// request has ended, within 10 s.
			assertTrue(requests.awaitTermination(10, TimeUnit.SECONDS));
			// Runs the results that the finished requests posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, ShadowToast.shownToastCount());
		} finally {
			// Globals.url is static, so it is restored for the tests that run after this one in
			// the same JVM.
			Globals.url = url;
		}
	}

	/**
	 * Asserts the offline state: offlineImage visible, progressBar1 gone, and a custom toast with
	 * message in R.id.text shown since the last reset.
	 */
	private static void assertOffline(MainActivity activity, int offlineImage, String message) {
		assertEquals(View.VISIBLE, activity.findViewById(offlineImage).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
		assertTrue(ShadowToast.showedCustomToast(message, R.id.text));
	}
}
