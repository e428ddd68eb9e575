/*
 * Loads the featured movies in the background and lists them as cards. onCreateView checks
 * connectivity, then starts LoadAllProducts and schedules a timeout check; with no connection it
 * hides the spinner and shows an offline image at once. LoadAllProducts parses the products array
 * of the JSON reply into six parallel lists, and onPostExecute passes them with the typeface to
 * FeaturedNewAdapter. A row tap reads the values back from the row's views and opens
 * FeaturedDetails with them.
 */
package com.tordarel.featured;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.castsample.CastGlobals;
import com.loopj.android.image.SmartImageView;
import com.tordarel.myhandler.ConnectionDetector;
import com.stream.priyankmandalia.vbio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedNewAllProductsActivity extends ListFragment {
	FeaturedJSONParser jParser = new FeaturedJSONParser();
	private ProgressDialog pDialog;
	ArrayList<String> prgmName;
	ArrayList<String> prgmId;
	ArrayList<String> prgmDescription;
	ArrayList<String> prgmImageUrl;
	ArrayList<String> prgmRating;
	ArrayList<String> prgmYoutubeUrl;
	ArrayList<HashMap<String, String>> productsList;
	private static String url_all_products = "https://movies-api.example/movies/get_all_products.php";
	private static final String TAG_FEATURED = "featured";
	private static final String TAG_FEATURED_URL = "featured_url";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_PID = "pid";
	private static final String TAG_NAME = "name";
	private static final String TAG_DESCRIPTION = "description";
	/**
	 * The rating is read from the JSON field named "price".
	 */
	private static final String TAG_RATING = "price";
	private static final String TAG_IMAGEURL = "imageurl";
	private static final String TAG_YOUTUBE_URL = "youtubeurl";
	JSONArray products = null;
	Typeface tf;
	Context context;
	ListView lvs;
	View rootView;
	SmartImageView poster;
	LoadAllProducts obj = null;
	TextView img;
	ImageView intmessage;
	/**
	 * These are static, so the values outlive this fragment. When several products are flagged as
	 * featured, the last one in the array wins.
	 */
	private static String featuredurl;
	private static String featuredname;

	private ProgressBar progressBar;

	@SuppressLint("DefaultLocale")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.all_featured, container, false);
		lvs = (ListView) rootView.findViewById(android.R.id.list);
		final String fontPath = "fonts/Roboto-Condensed.ttf";

		// Loading Font Face
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
		productsList = new ArrayList<HashMap<String, String>>();
		poster = (SmartImageView) rootView.findViewById(R.id.featured_image);
		img = (TextView) rootView.findViewById(R.id.featured);
		intmessage = (ImageView) rootView.findViewById(R.id.imageView3);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			obj = new LoadAllProducts();
			obj.execute();
			// The Handler is created on the main thread, so the timeout check below runs there and
			// can touch views.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					// a still-running load is given up after 30 seconds, unless the screen has been left
					if (getActivity() != null && obj.getStatus() == AsyncTask.Status.RUNNING) {
						obj.cancel(true);
						CastGlobals.GetCustomToast(getActivity(), "Check your Internet connection");
						progressBar.setVisibility(View.GONE);
						intmessage.setVisibility(View.VISIBLE);
					}
				}
			}, 30000);

		} else
		{
			CastGlobals.GetCustomToast(getActivity(), "Check your Internet connection");
			progressBar.setVisibility(View.GONE);
			intmessage.setVisibility(View.VISIBLE);
		}
		
		lvs = (ListView) rootView.findViewById(android.R.id.list);
		progressBar.setIndeterminate(true);
		return rootView;
	}
	/**
	 * Shows the same offline state as the failed-connection paths: spinner hidden, offline image
	 * shown.
	 */
	public void NetworkMessage(){
		progressBar.setVisibility(View.GONE);
		intmessage.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	@TargetApi(12)
	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		// Row values are read back from the text views FeaturedNewAdapter filled, not from the
		// fragment's lists.
		TextView type = (TextView) v.findViewById(R.id.name);
		final String name = type.getText().toString();
		TextView type2 = (TextView) v.findViewById(R.id.pid);
		String pid = type2.getText().toString();
		TextView type3 = (TextView) v.findViewById(R.id.imageurl);
		final String url = type3.getText().toString();
		TextView type4 = (TextView) v.findViewById(R.id.description);
		final String description = type4.getText().toString();
		TextView type5 = (TextView) v.findViewById(R.id.rating);
		final String rating = type5.getText().toString();
		TextView type6 = (TextView) v.findViewById(R.id.youtube);
		final String youtube = type6.getText().toString();
		TextView type7 = (TextView) v.findViewById(R.id.materialbackground);
		String materialbackground = type7.getText().toString();
		Handler handler = new Handler();
		// The details screen opens half a second after the tap.
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent i = new Intent(getActivity(), FeaturedDetails.class);
				i.putExtra("URL", url);
				i.putExtra("DESC", description);
				i.putExtra("NAME", name);
				i.putExtra("RATING", rating);
				i.putExtra("YOUTUBE", youtube);
				// The row position becomes COLOR, which FeaturedDetails maps 0 to 3 onto the same
				// colors the cards use.
				i.putExtra("COLOR", position);
				startActivity(i);
			}
		}, 500);
	}

	class LoadAllProducts extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Sends a GET with no parameters; a null reply falls to the network-issue branch
			// below.
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
			if (json != null) {
				Log.d("All Products: ", json.toString());
				// The lists are rebuilt only for a non-null reply, so after a failed first request
				// onPostExecute stops while prgmName is still null. A reply whose success value is
				// 1 but has no products leaves them empty.
				prgmName = new ArrayList<String>();
				prgmId = new ArrayList<String>();
				prgmDescription = new ArrayList<String>();
				prgmImageUrl = new ArrayList<String>();
				prgmRating = new ArrayList<String>();
				prgmYoutubeUrl = new ArrayList<String>();

				try {
					int success = json.getInt(TAG_SUCCESS);
					// Any other success value starts FeaturedNewProductActivity, with
					// FLAG_ACTIVITY_CLEAR_TOP clearing activities above an existing instance of
					// it.
					if (success == 1) {
						products = json.getJSONArray(TAG_PRODUCTS);
						for (int i = 0; i < products.length(); i++) {
							JSONObject c = products.getJSONObject(i);
							String id = c.getString(TAG_PID);
							String name = c.getString(TAG_NAME);
							String description = c.getString(TAG_DESCRIPTION);
							String url = c.getString(TAG_IMAGEURL);
							String rating = c.getString(TAG_RATING);
							String youtubeurl = c.getString(TAG_YOUTUBE_URL);
							// A product missing any of these fields throws JSONException. The
							// catch below stops the loop and keeps the products already added,
							// which onPostExecute still shows.
							Integer featured = c.getInt(TAG_FEATURED);
							String myurl = c.getString(TAG_FEATURED_URL);
							prgmName.add(name);
							Log.d("Name: ", "" + prgmName.size());
							prgmId.add(id);
							prgmDescription.add(description);
							prgmImageUrl.add(url);
							prgmRating.add(rating);
							prgmYoutubeUrl.add(youtubeurl);
							if (featured == 1) {
								featuredname = name;
								featuredurl = myurl;
								Log.d("FEATURED_NAME", featuredname);
								Log.d("FEATURED_URL", featuredurl);
							}
						}
					} else if (getActivity() != null) {
						Intent i = new Intent(getActivity(), FeaturedNewProductActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (getActivity() != null) {
				// doInBackground runs off the main thread, so the toast and view changes are
				// posted to the main thread.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
				CastGlobals.GetCustomToast(getActivity(), "Network issue found");
				progressBar.setVisibility(View.GONE);
				intmessage.setVisibility(View.VISIBLE);
					}
				});
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			// Nothing is shown when the lists were never built or the fragment is no longer
			// attached.
			if (prgmName == null || getActivity() == null) return;
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					lvs.setAdapter(new FeaturedNewAdapter(getActivity(), prgmName, prgmId, prgmDescription, prgmImageUrl, prgmRating, prgmYoutubeUrl, tf));
					// The spinner stays visible for two seconds after the adapter is set.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							progressBar.setVisibility(View.GONE);
						}
					}, 2000);
					if (obj.getStatus() == Status.RUNNING) {
						obj.cancel(true);
						Log.d("Movies AsyncTask: ", "AsyncTask done");
					}
				}
			});
		}
	}
}
