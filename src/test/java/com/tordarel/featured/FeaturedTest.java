/*
 * These tests check the Featured section. A five-product catalogue is served, and the cards are
 * checked for name, colour word and card colour by position. A tapped card opens FeaturedDetails,
 * which is checked for its colour, page, description, rating, user rating average, trailer, share
 * and home actions. The default Locale is a JVM-wide value, so it is set to GERMANY only inside a
 * try block that restores it.
 */
package com.tordarel.featured;

import static com.tordarel.TestSupport.later;
import static com.tordarel.TestSupport.open;
import static com.tordarel.TestSupport.serve;
import static com.tordarel.TestSupport.startMain;
import static com.tordarel.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.stream.priyankmandalia.vbio.MainActivity;
import com.stream.priyankmandalia.vbio.R;

import java.io.Closeable;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The cards of the catalogue and a card's details, as MainActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedTest {

	/** Five products, named m0..m4, so that one is past the four card colours. */
	static String products() {
		// Builds five products, m0 to m4. For i = 1: pid "1", price "1.5", imageurl ending
		// m1.html, youtubeurl ending m1, featured 0.
		StringBuilder json = new StringBuilder("{\"success\": 1, \"products\": [");
		for (int i = 0; i < 5; i++) {
			// The leading comma is skipped only for i == 0, so the array stays valid JSON.
			json.append(i == 0 ? "" : ",").append("{\"pid\": \"").append(i).append("\", \"name\": \"m").append(i)
					.append("\", \"description\": \"about m").append(i).append("\", \"imageurl\": \"http://movies-api.example/m")
					.append(i).append(".html\", \"price\": \"").append(i).append(".5\", \"youtubeurl\": \"http://video.example/m")
					.append(i).append("\", \"featured\": 0, \"featured_url\": \"\"}");
		}
		return json.append("]}").toString();
	}

	@Test
	public void featuredShowsColouredCardsAndOpensTheirDetails() throws Exception {
		Intent intent;
		MainActivity activity;
		try (Closeable server = serve("/movies/get_all_products.php", products())) {
			activity = startMain();
			// Featured is drawer position 1, and its offline image is imageView3.
			ListView list = open(activity, 1, R.id.imageView3);
			assertEquals(5, list.getAdapter().getCount());

			// The card's colour and colour word follow its position; past the fourth the layout's
			// dark default keeps the white text readable, with no word
			int[] colours = { R.color.featured_item_1, R.color.featured_item_2, R.color.featured_item_3, R.color.featured_item_4,
					R.color.primary_dark };
			// The words run one to four by position; the fifth card, index 4, gets an empty word.
			String[] words = { "one", "two", "three", "four", "" };
			for (int i = 0; i < 5; i++) {
				// getView with a null convertView inflates a new card for each position, whether
				// or not that row is laid out on screen.
				View card = list.getAdapter().getView(i, null, list);
				assertEquals("m" + i, text(card, R.id.name));
				assertEquals(words[i], text(card, R.id.materialbackground));
				// This compares the CardView's default background colour with the colour resource
				// at that index.
				assertEquals(activity.getResources().getColor(colours[i]),
						((CardView) card.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());
			}

			list.performItemClick(list.getChildAt(1), 1, 1);
			later();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// The COLOR extra carries the tapped position, 1.
		assertEquals(1, intent.getIntExtra("COLOR", -1));
		FeaturedDetails details = Robolectric.buildActivity(FeaturedDetails.class, intent).setup().get();
		// Position 1 maps to featured_item_2, the second of the four card colours.
		assertEquals(activity.getResources().getColor(R.color.featured_item_2),
				((ColorDrawable) details.findViewById(R.id.RelativeLayout1).getBackground()).getColor());
		// The details web view loads the product's imageurl.
		assertEquals("http://movies-api.example/m1.html",
				shadowOf((WebView) details.findViewById(R.id.mywebview)).getLastLoadedUrl());
		assertEquals("about m1", text(details.getWindow().getDecorView(), R.id.textView2));
		// The shown rating comes from the product's price "1.5".
		assertEquals(1.5f, ((RatingBar) details.findViewById(R.id.setRating)).getRating(), 0.01f);
		// The user's running average is kept where the phone writes decimals with a comma too
		Locale phone = Locale.getDefault();
		try {
			// GERMANY writes decimals with a comma, for example "3,5", so the average must survive
			// that format.
			Locale.setDefault(Locale.GERMANY);
			RatingBar user = (RatingBar) details.findViewById(R.id.getRating);
			user.setRating(4);
			user.setRating(3);
			// Ratings 4 and 3 average to (4 + 3) / 2 = 3.5.
			assertEquals(3.5f, details.curRate, 0.01f);
		} finally {
			Locale.setDefault(phone);
		}

		details.findViewById(R.id.trailer).performClick();
		assertEquals("http://video.example/m1", shadowOf(details).getNextStartedActivity().getDataString());
		details.findViewById(R.id.share).performClick();
		// Share starts a chooser, and the text inside its EXTRA_INTENT carries the trailer URL.
		Intent shared = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("http://video.example/m1"));
		// The home item finishes the details screen.
		details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(details.isFinishing());
	}
}
