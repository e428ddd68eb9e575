/*
 * These tests check the Movies list, the Details screen for a tapped movie, and the SQLite
 * watchlist behind DatabaseHandler. The first two serve the two-product PRODUCTS catalogue on
 * CATALOGUE. The rows and the featured web view are read from MainActivity; a tapped row's intent
 * is then replayed into Details after the server has stopped. Details actions are checked by the
 * intents and toasts they produce: rate, save, trailer, web search, share and home. The watchlist
 * tests fill the database directly, then check the list, the details and the deletes through the
 * app and through DatabaseHandler.
 */
package com.tordarel.movies;

import static com.tordarel.TestSupport.later;
import static com.tordarel.TestSupport.serve;
import static com.tordarel.TestSupport.startMain;
import static com.tordarel.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.stream.priyankmandalia.vbio.MainActivity;
import com.stream.priyankmandalia.vbio.R;
import com.tordarel.movies.watchlist.DatabaseHandler;
import com.tordarel.movies.watchlist.WatchList;
import com.tordarel.movies.watchlist.WatchListDetails;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Movies list, a movie's details, and the watchlist, as MainActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

	/**
	 * The catalogue path that the Movies section requests from the server.
	 */
	static final String CATALOGUE = "/movies/get_all_products.php";
	/**
	 * Two products. Only Heat has featured 1 and a featured_url, so it names the featured section.
	 */
	static final String PRODUCTS = """
			{"success": 1, "products": [
			 {"pid": "1", "name": "Up", "description": "A house flies", "imageurl": "http://catalog.example/up.png",
			  "price": "4.5", "youtubeurl": "http://video.example/up", "featured": 0, "featured_url": ""},
			 {"pid": "2", "name": "Heat", "description": "A heist", "imageurl": "http://catalog.example/heat.png",
			  "price": "3.5", "youtubeurl": "http://video.example/heat", "featured": 1,
			  "featured_url": "http://catalog.example/heat.html"}]}""";

	@Test
	public void moviesListsTheCatalogue() throws Exception {
		try (Closeable server = serve(CATALOGUE, PRODUCTS)) {
			MainActivity activity = startMain();
			ListView list = (ListView) activity.findViewById(android.R.id.list);
			// Both products are laid out as rows.
			assertEquals(2, list.getChildCount());
			View heat = list.getChildAt(1);
			assertEquals("Heat", text(heat, R.id.name));
			assertEquals("A heist", text(heat, R.id.description));
			// The rating field shows the product's price string.
			assertEquals("3.5", text(heat, R.id.rating));
			assertEquals("http://video.example/heat", text(heat, R.id.youtube));
			assertEquals("http://catalog.example/heat.png", text(heat, R.id.imageurl));
			// The featured product names the section and its page fills the web view
			assertEquals("Heat", text(activity.findViewById(android.R.id.content), R.id.featured));
			assertEquals("http://catalog.example/heat.html",
					shadowOf((WebView) activity.findViewById(R.id.mywebview)).getLastLoadedUrl());
			// Progress gone and offline image gone together mark a successful load.
			assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.imageView3).getVisibility());
		}
	}

	@Test
	public void tappedMovieOpensItsDetails() throws Exception {
		Intent intent;
		try (Closeable server = serve(CATALOGUE, PRODUCTS)) {
			MainActivity activity = startMain();
			ListView list = (ListView) activity.findViewById(android.R.id.list);
			// Taps Up, position 0.
			list.performItemClick(list.getChildAt(0), 0, 0);
			later();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// Details is built from the captured intent, after the server has stopped.
		Details details = Robolectric.buildActivity(Details.class, intent).setup().get();
		ShadowActivity shadow = shadowOf(details);
		assertEquals("A house flies", text(details.getWindow().getDecorView(), R.id.textView2));

		// The movie's rating is shown until the user rates; then the running average of the user's ratings
		RatingBar shown = (RatingBar) details.findViewById(R.id.setRating);
		RatingBar user = (RatingBar) details.findViewById(R.id.getRating);
		// Before any user rating, the bar shows Up's price, 4.5.
		assertEquals(4.5f, shown.getRating(), 0.01f);
		user.setRating(4);
		user.setRating(2);
		// Ratings 4 and 2 average to (4 + 2) / 2 = 3, and the shown bar switches from 4.5 to that
		// 3.
		assertEquals(3f, details.curRate, 0.01f);
		assertEquals(3f, shown.getRating(), 0.01f);

		details.findViewById(R.id.save).performClick();
		assertEquals("Added to Watchlist", ShadowToast.getTextOfLatestToast());
		// A new DatabaseHandler reads the same database that save wrote to. Only one movie is
		// saved, so it sits at index 0.
		WatchList saved = new DatabaseHandler(details).getAllMovies().get(0);
		assertEquals("Up|A house flies|http://catalog.example/up.png|4.5|http://video.example/up", saved.getName() + "|"
				+ saved.getDescription() + "|" + saved.get_url() + "|" + saved.get_rating() + "|" + saved.get_youtubeurl());

		details.findViewById(R.id.trailer).performClick();
		assertEquals("http://video.example/up", shadow.getNextStartedActivity().getDataString());

		// More searches the web only where the phone has a web search
		details.findViewById(R.id.more).performClick();
		// No activity resolves a web search yet, so More starts nothing.
		assertNull(shadow.getNextStartedActivity());
		ComponentName search = new ComponentName("search.example", "search.example.Search");
		shadowOf(details.getPackageManager()).addActivityIfNotPresent(search);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WEB_SEARCH);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Implicit starts resolve only activities whose filter has CATEGORY_DEFAULT, so the filter
		// adds it next to ACTION_WEB_SEARCH.
		shadowOf(details.getPackageManager()).addIntentFilterForActivity(search, filter);
		details.findViewById(R.id.more).performClick();
		// The query passed to the search is the movie name.
		assertEquals("Up", shadow.getNextStartedActivity().getStringExtra(SearchManager.QUERY));

		details.findViewById(R.id.share).performClick();
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The assertion message is the shared text itself. The text must start with the name and
		// contain the trailer URL.
		assertTrue(shared, shared.startsWith("Up") && shared.contains("http://video.example/up"));

		details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// Home starts MainActivity and also finishes Details.
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(details.isFinishing());
	}

	@Test
	public void watchlistOpensAndDeletesSavedMovies() throws Exception {
		// The watchlist is filled before the app starts, so the section lists both movies in the
		// order they were added.
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.addMovie(new WatchList("Up", "A house flies", "http://catalog.example/up.png", "4.5", "http://video.example/up"));
		db.addMovie(new WatchList("Heat", "A heist", "http://catalog.example/heat.png", "3.5", "http://video.example/heat"));
		MainActivity activity = startMain();
		// Drawer position 3 is the watchlist, and its list is set through a delayed step, hence
		// later().
		activity.onNavigationDrawerItemSelected(3);
		later();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals("Up", text(list.getChildAt(0), R.id.name));
		assertEquals("Heat", text(list.getChildAt(1), R.id.name));

		list.performItemClick(list.getChildAt(1), 1, 1);
		later();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		WatchListDetails details = Robolectric.buildActivity(WatchListDetails.class, intent).setup().get();
		View screen = details.getWindow().getDecorView();
		assertEquals("A heist", text(screen, R.id.textView2));
		// Under these ids the details show the rating ("3.5") and the trailer URL.
		assertEquals("3.5", text(screen, R.id.score));
		assertEquals("http://video.example/heat", text(screen, R.id.cast));
		details.findViewById(R.id.trailer).performClick();
		// The trailer becomes a YouTube search for the name plus " trailer", encoded: "Heat
		// trailer" becomes "Heat%20trailer".
		assertEquals("https://www.youtube.com/results?search_query=Heat%20trailer",
				shadowOf(details).getNextStartedActivity().getDataString());
		details.findViewById(R.id.share).performClick();
		Intent shared = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("A heist"));
		details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(details.isFinishing());

		// A long press asks, and OK deletes that movie and reloads the list
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// The long press shows a confirmation dialog, whose title is delete_movie.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.delete_movie), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		later();
		// After OK the list is reloaded, and only Heat is left.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Heat", text(list.getChildAt(0), R.id.name));
		assertEquals("Heat", db.getAllMovies().get(0).getName());
		// The database holds just Heat, so the delete reached storage and not only the adapter.
		assertEquals(1, db.getAllMovies().size());
	}

	@Test
	public void watchlistKeepsTheOrderSavedAndDeletesByName() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// The names include an apostrophe and a duplicate "Ocean's Eleven", entered in this order.
		for (String name : new String[] { "Up", "Ocean's Eleven", "Heat", "Ocean's Eleven" }) {
			db.addMovie(new WatchList(name, "", "", "1", ""));
		}
		// Deleting by name removes both rows named "Ocean's Eleven", and the rows left keep their
		// saved order.
		db.deleteMovie("Ocean's Eleven");
		List<String> names = new ArrayList<String>();
		for (WatchList movie : db.getAllMovies()) {
			names.add(movie.getName());
		}
		assertEquals(List.of("Up", "Heat"), names);
	}
}
