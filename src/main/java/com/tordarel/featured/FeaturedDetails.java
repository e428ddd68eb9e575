/*
 * Shows one featured movie. onCreate reads the page URL, description, name, rating text, trailer
 * URL and a color index from the launching Intent. It tints the layouts and web view by that
 * index, loads the page into a WebView and puts the rating on a display bar. Three buttons open
 * the trailer URL, start a web search for the name, and share the name and trailer as plain text.
 * A second rating bar reports to onRatingChanged, which keeps a running average of the ratings
 * entered on this screen and shows it on the display bar.
 */
package com.tordarel.featured;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.stream.priyankmandalia.vbio.MyApplication;
import com.stream.priyankmandalia.vbio.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FeaturedDetails extends ActionBarActivity implements RatingBar.OnRatingBarChangeListener {
	int color;
	TextView desc;
	Button b;
	RelativeLayout rl;
	RelativeLayout rl2;
	NetworkImageView poster;
	String url;
	String description;
	String name;
	String rating;
	int count;
	float curRate;
	float myrating;
	int materialcolor;
	RatingBar getRatingBar;
	RatingBar setRatingBar;
	TextView countText;
	String youtubeurl;
	Button save;
	ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
	Toolbar toolbar;
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_featured);
		toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		// Must run before the rating bars are used below; both fields stay null until it does.
		findViewsById();
		imageLoader = MyApplication.getInstance().getImageLoader();
		final String fontPath = "fonts/Roboto-Condensed.ttf";

		// Loading Font Face
		Typeface tf = Typeface.createFromAsset(this.getAssets(), fontPath);
		rl = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		rl2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		poster = (NetworkImageView) findViewById(R.id.my_image);

		desc = (TextView) findViewById(R.id.textView2);
		desc.setTypeface(tf);
		final WebView w = (WebView) findViewById(R.id.mywebview);
		WebSettings settings = w.getSettings(); 
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		w.clearCache(true);
		// Links tapped inside the page load in this same WebView instead of being handed to
		// another app. Returning true tells the WebView the load was handled here.
		w.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				WebSettings settings = view.getSettings(); 
				settings.setUseWideViewPort(true);
				settings.setLoadWithOverviewMode(true);
				settings.setJavaScriptEnabled(true);
				view.loadUrl(url);
				return true;
			}
		});
		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		description = intent.getStringExtra("DESC");
		name = intent.getStringExtra("NAME");
		rating = intent.getStringExtra("RATING");
		youtubeurl = intent.getStringExtra("YOUTUBE");
		// Defaults to 1 when the extra is absent. The list passes the tapped row's position, so
		// rows 0 to 3 get featured_item_1 to 4, the same colors as their cards. Any higher index
		// takes the else branch, which tints only the two layouts and leaves the web view's
		// background as it is.
		color = intent.getIntExtra("COLOR", 1);
		if (color == 0) {
			rl.setBackgroundColor(this.getResources().getColor(R.color.featured_item_1));
			rl2.setBackgroundColor(this.getResources().getColor(R.color.featured_item_1));
			w.setBackgroundColor(this.getResources().getColor(R.color.featured_item_1));
		} else if (color == 1) {
			rl.setBackgroundColor(this.getResources().getColor(R.color.featured_item_2));
			rl2.setBackgroundColor(this.getResources().getColor(R.color.featured_item_2));
			w.setBackgroundColor(this.getResources().getColor(R.color.featured_item_2));
		} else if (color == 2) {
			rl.setBackgroundColor(this.getResources().getColor(R.color.featured_item_3));
			rl2.setBackgroundColor(this.getResources().getColor(R.color.featured_item_3));
			w.setBackgroundColor(this.getResources().getColor(R.color.featured_item_3));
		} else if (color == 3) {
			rl.setBackgroundColor(this.getResources().getColor(R.color.featured_item_4));
			rl2.setBackgroundColor(this.getResources().getColor(R.color.featured_item_4));
			w.setBackgroundColor(this.getResources().getColor(R.color.featured_item_4));
		} else {
			rl.setBackgroundColor(this.getResources().getColor(R.color.featured_item_2));
			rl2.setBackgroundColor(this.getResources().getColor(R.color.featured_item_1));
		}
		// The rating extra must be numeric text. An absent extra throws NullPointerException and
		// non-numeric text throws NumberFormatException, and either one is thrown out of onCreate.
		myrating = Float.valueOf(rating);		
		setRatingBar.setRating(myrating);
		getRatingBar.setOnRatingBarChangeListener(this);
		w.loadUrl(url);
		desc.setText(description);
		b = (Button) findViewById(R.id.trailer);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeurl));
				startActivity(intent);
			}
		});
		Button b2 = (Button) findViewById(R.id.more);
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
				intent.putExtra(SearchManager.QUERY, name);
				// Starts the search only when some installed app can handle it; otherwise the tap
				// does nothing.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		});
		Button b3 = (Button) findViewById(R.id.share);
		b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "New Movie");
				i.putExtra(Intent.EXTRA_TEXT, name + ": \n" + " Trailer:  " + youtubeurl + "\n" + " - via Vbio");
				startActivity(Intent.createChooser(i, "New Movie"));
			}
		});
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	private void findViewsById() {
		getRatingBar = (RatingBar) findViewById(R.id.getRating);
		setRatingBar = (RatingBar) findViewById(R.id.setRating);
	}

	@Override
	public void onRatingChanged(RatingBar rateBar, float rating, boolean fromUser) {
		DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
		// curRate * count is evaluated before ++count, so this is (old average × old count + new
		// rating) / new count, formatted to one decimal with a dot and parsed back. Example:
		// starting from zero ratings, a 4 gives 4.0. A following 3 gives (4×1+3)/2 = 3.5, and
		// another 3 gives (3.5×2+3)/3 = 3.33, shown as 3.3. The average starts from zero ratings,
		// not from the rating passed in the Intent.
		curRate = Float.valueOf(decimalFormat.format((curRate * count + rating) / ++count));
		setRatingBar.setRating(curRate);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow closes this screen. Every item returns true, marking it consumed.
		case android.R.id.home :
			finish();
			break;
		}
		return true;
	}
}
