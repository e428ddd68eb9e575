/*
 * Loads the movie catalog from a web service and shows it as a list with one featured movie above
 * it. onCreateView checks connectivity, starts LoadAllProducts and sets a 30-second timer that
 * cancels the task and shows the offline image if the task is still running. The task parses the
 * JSON reply on a background thread into six parallel lists and two static featured fields.
 * onPostExecute passes the lists to NewAdapter and loads the featured page into a WebView. Tapping
 * a row reads that row's text views and opens Details with them as extras.
 */
package com.tordarel.movies;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.castsample.CastGlobals;
import com.tordarel.myhandler.ConnectionDetector;
import com.stream.priyankmandalia.vbio.MyApplication;
import com.stream.priyankmandalia.vbio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAllProductsActivity extends ListFragment {

	private ProgressBar progressBar;
	Context context;
	ImageView intmessage;
	TextView img;

	View rootView;
	Typeface tf;
	ListView lvs;

	
	// Progress Dialog
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	ArrayList<HashMap<String, String>> productsList;

	// url to get all products list
	private static String url_all_products = "https://catalog.example/movies/get_all_products.php";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	/**
	 * Each reply must carry success and products at its top level, and every product object must
	 * carry the keys below.
	 */
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_PID = "pid";
	private static final String TAG_NAME = "name";
	/**
	 * The rating is read from the key "price".
	 */
	private static final String TAG_RATING = "price";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_IMAGEURL = "imageurl";
	private static final String TAG_FEATURED = "featured";
	private static final String TAG_FEATURED_URL = "featured_url";
	private static final String TAG_YOUTUBE_URL = "youtubeurl";

	/**
	 * Static, so they outlive this fragment. When no row in a reply is featured, they keep the
	 * values from an earlier load, or stay null.
	 */
	private static String featuredname;
	private static String featuredurl;

	// products JSONArray
	JSONArray products = null;

	/**
	 * Parallel lists with one entry per product at the same index. prgmName stays null until a
	 * reply arrives, which is how onPostExecute tells a failed request apart.
	 */
	ArrayList<String> prgmName;
	ArrayList<String> prgmId;
	ArrayList<String> prgmDescription;
	ArrayList<String> prgmImageUrl;
	ArrayList<String> prgmRating;
	ArrayList<String> prgmYoutubeUrl;
	

	ImageLoader imageLoader = MyApplication.getInstance()
			.getImageLoader();

	/**
	 * Kept so the timeout runnable and onPostExecute can check the task's status.
	 */
	LoadAllProducts obj = null;
	NetworkImageView poster;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.all_products, container, false);
		String fontPath = "fonts/Roboto-Condensed.ttf";
		// Shared by the list rows and the featured title.
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);

		

		lvs = (ListView) rootView.findViewById(android.R.id.list);
		productsList = new ArrayList<HashMap<String, String>>();
		poster = (NetworkImageView) rootView.findViewById(R.id.featured_image);
		img = (TextView) rootView.findViewById(R.id.featured);
		intmessage = (ImageView) rootView.findViewById(R.id.imageView3);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		

		//  Check for NETWORK CONNECTION AVAILABILITY AND DISPLAY MESSAGE
		ConnectionDetector cd = new ConnectionDetector(getActivity()
				.getApplicationContext());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			obj = new LoadAllProducts();
			obj.execute();
			// postpone asyncTask for 30 seconds and if its still RUNNING kill it and show network message,
			// unless the screen has been left
			Handler handler = new Handler();
			// After 30000 ms, a task that is still running is cancelled with interruption.
			// AsyncTask then skips onPostExecute, so only the offline image shows. The getActivity
			// check keeps the runnable from touching views once the fragment is detached.
			handler.postDelayed(new Runnable() {
				public void run() {
					if (getActivity() != null && obj.getStatus() == AsyncTask.Status.RUNNING) {
						obj.cancel(true);
						CastGlobals.GetCustomToast(getActivity(),
								"Check your Internet connection");
						progressBar.setVisibility(View.GONE);
						intmessage.setVisibility(View.VISIBLE);
						
					}
				}
			}, 30000);
		
	} else {
		// Without a connection no request starts, and the offline image replaces the spinner at
		// once.
		CastGlobals.GetCustomToast(getActivity(),
				"Check your Internet connection");
		progressBar.setVisibility(View.GONE);
		intmessage.setVisibility(View.VISIBLE);
	}
	lvs = (ListView) rootView.findViewById(android.R.id.list);
	progressBar.setIndeterminate(true);
	return rootView;

}
 /**
  * Puts the screen in the offline state: spinner hidden, message image shown.
  */
 public void NetworkMessage(){
	 progressBar.setVisibility(View.GONE);
	 intmessage.setVisibility(View.VISIBLE);
 }
	
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			// Read the fields of the clicked row
			TextView name=(TextView) v.findViewById(R.id.name);
			// The name, URL, description, rating and trailer come from text views that NewAdapter
			// filled in the tapped row, and they are copied to final strings at click time.
			final String name1 = name.getText().toString();
			
			TextView id1=(TextView) v.findViewById(R.id.pid);
			final String pid = id1.getText().toString();
			
			TextView url1=(TextView)v.findViewById(R.id.imageurl);
			final String url = url1.getText().toString();
			
			TextView desc1=(TextView)v.findViewById(R.id.description);
			final String desc = desc1.getText().toString();
			
			TextView rating1=(TextView)v.findViewById(R.id.rating);
			final String rating = rating1.getText().toString();
			
			TextView youtube=(TextView)v.findViewById(R.id.youtube);
			final String trailer = youtube.getText().toString();
						
			Handler handler = new Handler();
			// Details opens 500 ms after the tap instead of at once.
			handler.postDelayed(new Runnable() {
			public void run() {
			     Intent i = new Intent(getActivity(), Details.class);
			   
			     // sending item data to next activity
			     i.putExtra("URL", url);
			     // These extra keys match the ones Details reads, and RATING must parse there as a
			     // decimal number.
			     i.putExtra("DESC", desc);
			     i.putExtra("NAME", name1);
			     i.putExtra("RATING", rating);
			     i.putExtra("YOUTUBE", trailer);
			     // starting new activity
			     startActivity(i);
			}
			}, 500);
			
		}
		/**
		 * Background Async Task to Load all product by making HTTP Request
		 * */
		class LoadAllProducts extends AsyncTask<String, String, String> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			/**
			 * getting All products from url
			 * */
			protected String doInBackground(String... args) {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// getting JSON string from URL
				JSONObject json = jParser.makeHttpRequest(url_all_products,
						"GET", params);

				// Check your log cat for JSON reponse
				if (json != null) {
					Log.d("All Products: ", json.toString());

					// New lists are made for each reply before parsing. A JSON error leaves only
					// the rows parsed before it, and a reply whose success is not 1 leaves them
					// empty.
					int success = 0;
					prgmName = new ArrayList<String>();
					prgmId = new ArrayList<String>();
					prgmDescription = new ArrayList<String>();
					prgmImageUrl = new ArrayList<String>();
					prgmRating = new ArrayList<String>();
					prgmYoutubeUrl = new ArrayList<String>();
					try {
						success = json.getInt(TAG_SUCCESS);
						if (success == 1) {

							products = json.getJSONArray(TAG_PRODUCTS);
							// A missing key or a non-integer featured value throws JSONException,
							// which ends the loop at that row.
							for (int i = 0; i < products.length(); i++) {
								JSONObject c = products.getJSONObject(i);

								String id = c.getString(TAG_PID);
								String name = c.getString(TAG_NAME);
								String description = c
										.getString(TAG_DESCRIPTION);
								String url = c.getString(TAG_IMAGEURL);
								String rating = c.getString(TAG_RATING);
								String youtubeurl = c.getString(TAG_YOUTUBE_URL);
								Integer featured = c.getInt(TAG_FEATURED);
								String myurl = c.getString(TAG_FEATURED_URL);

								prgmName.add(name);
								Log.d("Name: ", prgmName.size() + "");
								prgmId.add(id);
								prgmDescription.add(description);
								prgmImageUrl.add(url);
								prgmRating.add(rating);
								prgmYoutubeUrl.add(youtubeurl);

								// When several rows are featured, the last one wins.
								if (featured == 1) {
									featuredname = name;
									featuredurl = myurl;
									Log.d("FEATURED_NAME", featuredname);
									Log.d("FEATURED_URL", featuredurl);

								}

							}

						} else if (getActivity() != null) {
							// no products found
							// Launch Add New product Activity

							Intent i = new Intent(getActivity(),
									NewProductActivity.class);
							// Closing all previous activities
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Called from the background thread. A reply whose success is not 1
							// opens NewProductActivity with CLEAR_TOP.
							startActivity(i);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					

				}
				else if (getActivity() != null) {
					// Show this message when the request returns nothing, unless the screen has been left
					getActivity().runOnUiThread(new Runnable() {
						// Views may only be touched on the main thread, so the failure message is
						// posted there.
						public void run() {
					CastGlobals.GetCustomToast(getActivity(),
							"Network issue found");
					progressBar.setVisibility(View.GONE);
					intmessage.setVisibility(View.VISIBLE);
						}
					});
				}

				// The return value goes unused; onPostExecute works from the fields filled above.
				return null;
				
			}

			/**
			 * After completing background task fill the list and the featured view;
			 * a failed request left no lists and has shown its message, and a screen left has no view to fill
			 * **/
			protected void onPostExecute(String file_url) {
				if (prgmName == null || getActivity() == null) return;
				// onPostExecute already runs on the main thread, so runOnUiThread runs this block
				// at once.
				getActivity().runOnUiThread(new Runnable() {

					public void run() {
						// The second list passed is prgmId, which the adapter keeps as its
						// image-id list. Posters come from prgmImageUrl.
						lvs.setAdapter(new NewAdapter(getActivity(),
								prgmName, prgmId, prgmDescription,
								prgmImageUrl, prgmRating, prgmYoutubeUrl, tf));

						imageLoader = MyApplication.getInstance()
								.getImageLoader();

						// The featured page loads with JavaScript enabled and is scaled to fit the
						// view's width.
						WebView webView = (WebView) rootView
								.findViewById(R.id.mywebview);
						WebSettings settings = webView.getSettings();
						settings.setUseWideViewPort(true);
						settings.setLoadWithOverviewMode(true);
						settings.setJavaScriptEnabled(true);
						webView.loadUrl(featuredurl);

						img.setTypeface(tf);
						img.setText(featuredname);
						Handler handler = new Handler();
						// The spinner is hidden 2000 ms after the list is set, not at once.
						handler.postDelayed(new Runnable() {
						public void run() {
						
							progressBar.setVisibility(View.GONE);
							
						}
						}, 2000);
						
						if(obj.getStatus()== AsyncTask.Status.RUNNING){
							obj.cancel(true);
							Log.d("Movies AsyncTask: ", "AsyncTask done");
							}
					}

				});
	 }

}
 
}
