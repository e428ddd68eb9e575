/*
 * Shows one saved movie from the values passed in the launching Intent under the keys URL, DESC,
 * NAME, RATING and YOUTUBE, which WatchListFragment sets when a row is tapped. The poster loads
 * through the application's shared Volley ImageLoader, and the text views get a Roboto Condensed
 * font from assets. Three buttons hand the movie name to other apps: a YouTube search for its
 * trailer, a system web search, and a plain-text share. The toolbar becomes the action bar, and
 * its up button closes the screen.
 */
package com.tordarel.movies.watchlist;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.stream.priyankmandalia.vbio.MyApplication;
import com.stream.priyankmandalia.vbio.R;

public class WatchListDetails extends ActionBarActivity {

    /**
     * Filled once in onCreate from the Intent extras; the click listeners read name and
     * description from here when tapped.
     */
    String url, description, name, rating, youtube;
    Button b;
    TextView desc;
    NetworkImageView poster;
    TextView score, cast;
    float myrating, curRate;
    int count;
    TextView countText;

    Toolbar toolbar;

    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_watchlist);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);


        imageLoader = MyApplication.getInstance().getImageLoader();

        String fontPath = "fonts/Roboto-Condensed.ttf";
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

        poster = (NetworkImageView) findViewById(R.id.my_image);
        desc = (TextView) findViewById(R.id.textView2);
        score = (TextView) findViewById(R.id.score);
        cast = (TextView) findViewById(R.id.cast);
        desc.setTypeface(tf);
        score.setTypeface(tf);
        cast.setTypeface(tf);

        Intent intent = getIntent();
        url = intent.getStringExtra("URL");
        description = intent.getStringExtra("DESC");
        name = intent.getStringExtra("NAME");
        rating = intent.getStringExtra("RATING");
        // A missing extra comes back as null, and concatenating it in the button strings below
        // yields the text null.
        youtube = intent.getStringExtra("YOUTUBE");

        poster.setImageUrl(url, imageLoader);
        desc.setText(description);
        score.setText(rating);
        // The cast view shows the YOUTUBE extra, which the fragment reads from the row's youtube
        // field.
        cast.setText(youtube);


        // Trailer Button

        Button b = (Button) findViewById(R.id.trailer);
        b.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {

                // Uri.encode percent-encodes the whole phrase, so a name of Up gives the query
                // Up%20trailer, and characters such as & cannot split the URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(name + " trailer")));
                startActivity(intent);

            }
        });

        // Search Button

        Button b2 = (Button) findViewById(R.id.more);
        b2.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra("query", name);
                // Without a handler for ACTION_WEB_SEARCH, startActivity would throw
                // ActivityNotFoundException; this check makes the tap do nothing instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }

            }
        });

        // Share Button

        Button b3 = (Button) findViewById(R.id.share);
        b3.setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "New Movie");
                i.putExtra(Intent.EXTRA_TEXT, name + ": \n" + description + "\n - via Vbio");
                // The chooser lets the user pick the target app each time, titled New Movie.
                startActivity(Intent.createChooser(i, "New Movie"));

            }
        });

        // getSupportActionBar returns the toolbar installed by setSupportActionBar above, so that
        // call must come first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                finish();
                break;

        }
        // True is returned for every item, marking all menu selections as handled, not only home.
        return true;

    }

}
