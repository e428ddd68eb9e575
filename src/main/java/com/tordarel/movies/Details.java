/*
 * Shows one movie passed in through intent extras and offers actions on it. onCreate reads the
 * URL, DESC, NAME, RATING and YOUTUBE extras into fields and fills the poster, the description and
 * a display rating bar. It then wires four buttons: save to the watchlist database, open the
 * trailer link, run a web search on the name, and share as plain text. A second rating bar sends
 * user taps to onRatingChanged, which folds each one into a running average held in curRate and
 * count and shows it on the display bar.
 */
package com.tordarel.movies;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.tordarel.movies.watchlist.DatabaseHandler;
import com.tordarel.movies.watchlist.WatchList;
import com.stream.priyankmandalia.vbio.MainActivity;
import com.stream.priyankmandalia.vbio.MyApplication;
import com.stream.priyankmandalia.vbio.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Implements the rating-change listener itself, so the input bar calls back into onRatingChanged
 * on this activity.
 */
public class Details extends Activity implements OnRatingBarChangeListener {

	NetworkImageView poster;
	TextView desc, countText;
	RatingBar getRatingBar, setRatingBar;
	Button b;
	Button save;
	/**
	 * Filled from the intent extras in onCreate and read later by the button handlers, so every
	 * handler uses the values the screen was opened with.
	 */
	String url, name, youtubeurl, rating, description;
	ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
	/**
	 * count is how many user ratings have been averaged and curRate is their average. Both start
	 * at zero, so the first user rating becomes the average on its own, and the incoming RATING
	 * extra is never part of it.
	 */
	int count = 0;
	float curRate;
	float myrating;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		// Must run before the rating code below, which uses both rating bars.
		findViewsById();

		imageLoader = MyApplication.getInstance().getImageLoader();
		String fontPath = "fonts/Roboto-Condensed.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		save = (Button) findViewById(R.id.save);

		poster = (NetworkImageView) findViewById(R.id.my_image);
		desc = (TextView) findViewById(R.id.textView2);
		desc.setTypeface(tf);
		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		description = intent.getStringExtra("DESC");
		name = intent.getStringExtra("NAME");
		rating = intent.getStringExtra("RATING");
		youtubeurl = intent.getStringExtra("YOUTUBE");

		// Show the movie's rating and listen for user ratings
		myrating = Float.valueOf(rating).floatValue();
		// myrating comes from parsing the RATING extra just above, which throws if the extra is
		// null or not a decimal number. The bar shows it until the first user rating replaces it.
		setRatingBar.setRating(myrating);
		// Only the input bar gets the listener. The display bar is set from code, so its changes
		// never feed back into the average.
		getRatingBar.setOnRatingBarChangeListener(this);
		poster.setImageUrl(url, imageLoader);
		desc.setText(description);

		// Save for later: add the movie to the watchlist
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DatabaseHandler db = new DatabaseHandler(Details.this);		
							
				Log.d("Insert: ", "Inserting ..");
				// Arguments go in the order name, description, poster URL, rating, trailer URL,
				// taken from the same extras the screen shows.
				db.addMovie(new WatchList(name,  description,url, rating, youtubeurl));
				Toast.makeText(getApplicationContext(), "Added to Watchlist", Toast.LENGTH_SHORT).show();

			}

		});

		// intent for Watch TRAILER
		b = (Button) findViewById(R.id.trailer);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hands the trailer link to whatever app handles viewing that URI.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(youtubeurl));
				startActivity(intent);

			}

		});
		Button b2 = (Button) findViewById(R.id.more);
		b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When no installed app can run a web search, resolveActivity returns null and the
				// click does nothing.
				Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
				intent.putExtra(SearchManager.QUERY, name); // query contains
															// search string
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}

			}

		});
		// Send Intent to share
		Button b3 = (Button) findViewById(R.id.share);
		b3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The shared text is the movie name, then the trailer link on its own line. The
				// chooser lets the user pick the receiving app.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "New Movie");
				i.putExtra(
						Intent.EXTRA_TEXT,
						name + ": \n Trailer:  " + youtubeurl
								+ "\n - via Vbio");
				startActivity(Intent.createChooser(i, "New Movie"));

			}

		});

		//customize ActionBar

		
		ActionBar actionBar = getActionBar();
		
		// The action bar and its stacked tab area get the same solid background color.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#9660a6")));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#9660a6")));
		
	// Turns the home area into an up button, whose taps reach onOptionsItemSelected as
	// android.R.id.home.
	getActionBar().setDisplayHomeAsUpEnabled(true);
	getActionBar().setDisplayShowHomeEnabled(false);
    getActionBar().setHomeButtonEnabled(true);
		
	}

	/**
	 * getRating takes user input, while setRating only displays values.
	 */
	private void findViewsById() {
		getRatingBar = (RatingBar) findViewById(R.id.getRating);
		setRatingBar = (RatingBar) findViewById(R.id.setRating);

	}

	// Keep a running average of user ratings, rounded to one decimal, and show it
	@Override
	public void onRatingChanged(RatingBar rateBar, float rating,
			boolean fromUser) {
		// Locale.US fixes the decimal separator to a dot, so the formatted text parses back with
		// Float.valueOf in any device locale.
		DecimalFormat df2 = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));

		// Each call adds one rating to the mean. With ratings 4, 3 and 5 the value goes 4/1 = 4,
		// then (4*1+3)/2 = 3.5, then (3.5*2+5)/3 = 4.0.
		curRate = (curRate * count + rating) / (++count);
		// Rounds to one decimal (DecimalFormat defaults to half-even), so 3.666 becomes 3.7. The
		// rounded value is stored and is what the next average builds on.
		curRate = Float.valueOf(df2.format(curRate)).floatValue();
		setRatingBar.setRating(curRate);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			// CLEAR_TOP brings back an existing MainActivity and closes the activities above it,
			// and this screen finishes itself as well.
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			startActivity(intent);
			break;

		}
		// Returns true for every item, including items this switch does not handle.
		return true;
	}
}
