package com.tordarel.cinemas;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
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
import com.tordarel.myhandler.ConnectionDetector;
import com.stream.priyankmandalia.vbio.Maps;
import com.stream.priyankmandalia.vbio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists nearby cinemas from the venue search and opens a map for the chosen one.
 */
public class NewAllCinemasActivity extends ListFragment {

	private ProgressDialog pDialog;
	
	// Creating JSON Parser object
	NewJSONParser jParser = new NewJSONParser();
	ArrayList<HashMap<String, String>> productsList;

	// url to get all products list
	private static String url_all_products = "https://api.foursquare.com/v2/venues/search?ll=22.303894,70.802160&v=20140630&query=cinema&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&";
			
	// JSON Node names
	
	private static final String TAG_PRODUCTS = "venues";
	private static final String TAG_ADDRESS = "formattedAddress";
	private static final String TAG_NAME = "name";
	private static final String TAG_SUCCESS = "response";
	private static final String TAG_LOCATION="location";
	private static final String TAG_LAT="lat";
	private static final String TAG_LNG="lng";
	// products JSONArray
	JSONArray cinemas = null;
	JSONArray location = null;
	private ProgressBar progressBar;
	ListView lvs;
	ImageView intmessage;
    Context context;
    LoadAllProducts obj;
    ArrayList<String> prgmName;
    ArrayList<String> prgmId;
	ArrayList<String> prgmDescription;
	ArrayList<String> prgmImageUrl;
	ArrayList<String> prgmAddress;
	ArrayList<String> prgmLat;
	ArrayList<String> prgmLng;
	View rootView;
	Typeface tf;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cinema_all, container, false);
		String fontPath = "fonts/Roboto-BoldCondensed.ttf";
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
		lvs=(ListView)rootView.findViewById(android.R.id.list);
		// Hashmap for ListView
		productsList = new ArrayList<HashMap<String, String>>();
		
		intmessage = (ImageView)rootView.findViewById(R.id.imageView2);
		progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar1);
		
		
		
		// check for Internet status
		ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
		// Without a connection no request is started and the offline image is shown at once.
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			// Internet Connection is Present
			// search around the phone's last known location, where it has one
			Location here = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (here != null) {
				Globals.getInstance().setlong(here.getLongitude());
				Globals.getInstance().setlat(here.getLatitude());
				Globals.getInstance().seturl(here.getLongitude(), here.getLatitude());
			}
			// make HTTP requests
			obj=new LoadAllProducts();
			obj.execute();
			
			// give up on the request if it is still running after 30 seconds
			Handler handler = new Handler();
			   // After 30 seconds a still-running load is cancelled and the offline message shown,
			   // so the spinner never hangs, unless the screen has been left.
			   handler.postDelayed(new Runnable() {
			@Override
			public void run() {
	           if(getActivity() != null && obj.getStatus() == AsyncTask.Status.RUNNING){
	        	    obj.cancel(true);
	        	    CastGlobals.GetCustomToast(getActivity(),"Check your Internet connection");
	        	    progressBar.setVisibility(View.GONE);
	        	    intmessage.setVisibility(View.VISIBLE);
				}
	                }
			   }, 30000 );
		} else {
			// Internet connection is not present
			// Ask user to connect to Internet
			CastGlobals.GetCustomToast(getActivity(),"Check your Internet connection");
			progressBar.setVisibility(View.GONE);
    	    intmessage.setVisibility(View.VISIBLE);
		}
			lvs = (ListView)rootView.findViewById(android.R.id.list);
			progressBar.setIndeterminate(true);
			return rootView;
			
		}
		public void NetworkMessage() {
			
			CastGlobals.GetCustomToast(getActivity(),"Network connectivity issue");
			progressBar.setVisibility(View.GONE);
			intmessage.setVisibility(View.VISIBLE);
			
		}
		@SuppressLint("NewApi")
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			TextView address = (TextView) v.findViewById(R.id.address);
			
			TextView lat = (TextView) v.findViewById(R.id.lat);
			final String intlat = lat.getText().toString();
			
			TextView lng = (TextView) v.findViewById(R.id.lng);
			final String intlng = lng.getText().toString();
			final String intaddress = address.getText().toString();
			Handler handler = new Handler();
		      // Opening the map is delayed 500 ms; the values are copied from the row's views
		      // first because the row may be recycled before the runnable runs.
		      handler.postDelayed(new Runnable() {
		      @Override
				public void run() {

					Intent i = new Intent(getActivity(),
							Maps.class);
						i.putExtra("LAT", intlat);
						i.putExtra("LNG", intlng);
						i.putExtra("ADDRESS", intaddress);
	               startActivity(i);
	      }
	 }, 500 );	
				
    }
		/**
		 * Background Async Task to Load all product by making HTTP Request
		 * */
		class LoadAllProducts extends AsyncTask<String, String, String> {
			
			/**
			 * Before starting background thread show a "locating you" toast
			 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				CastGlobals.GetCustomToast(getActivity(),"locating you...");
			}

			/**
			 * getting All products from url
			 * */
			protected String doInBackground(String... args) {
				// Coordinates are logged only; the request uses the URL already built in Globals,
				// so seturl must be called after the location changes.
				String longitude = "" + Globals.getInstance().getlong();
				String latitude = "" + Globals.getInstance().getlat();
				String hall = Globals.getInstance().geturl();
				Log.d("MyAppLongitude", longitude);
				Log.d("MyAppLatitude", latitude);
				Log.d("MyAppAPI", hall);
								
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// getting JSON string from URL
				JSONObject json = jParser.makeHttpRequest(hall, "GET", params);

				// Check your log cat for JSON reponse
				
				if(json!=null)
				{
				Log.d("All Products: ", json.toString());
				// Lists are rebuilt on every successful response, replacing any earlier results.
				prgmName = new ArrayList<String>();
				prgmId = new ArrayList<String>();
				prgmDescription = new ArrayList<String>();
				prgmImageUrl = new ArrayList<String>();
				prgmLat = new ArrayList<String>();
				prgmLng = new ArrayList<String>();
				prgmAddress = new ArrayList<String>();
				
				try {
					// Expects response.venues[], each with name and location.lat, lng,
					// formattedAddress. A missing key throws, ends the loop and keeps only the
					// entries already parsed.
					JSONObject jsonResponse = new JSONObject(json.toString());
					jsonResponse = jsonResponse.getJSONObject("response");
					// Getting Array of Products
					cinemas = jsonResponse.getJSONArray(TAG_PRODUCTS);
					
					// looping through All Products
					for (int i = 0; i < cinemas.length(); i++) {
						JSONObject c = cinemas.getJSONObject(i);

						
						// Storing each json item in variable
						String name = c.getString(TAG_NAME);
						JSONObject l = c.getJSONObject(TAG_LOCATION);
						String Lat = l.getString(TAG_LAT);
						String Lng = l.getString(TAG_LNG);
						String address = l.getString(TAG_ADDRESS);
						// The name is added with the location's fields, so the lists keep one length.
						prgmName.add(name);
						Log.d("Name: ", ""+prgmName.size());
						prgmLat.add(Lat);
						prgmLng.add(Lng);
						prgmAddress.add(address);
					}
					} catch (JSONException e) {
					e.printStackTrace();
				}
				}
				else if (getActivity() != null)
				{
					// views and toasts may only be touched on the UI thread, of a screen not yet left
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							CastGlobals.GetCustomToast(getActivity(),"Network issue found");
							progressBar.setVisibility(View.GONE);
							intmessage.setVisibility(View.VISIBLE);
						}
					});
				}
				return null;
			}

			/**
			 * After completing background task hide the progress bar and fill the list
			 * **/
			
			protected void onPostExecute(String file_url) {
				// Runs on the UI thread; a failed request left no lists and has shown its message,
				// and a screen left has no list to fill.
				progressBar.setVisibility(View.GONE);
				if (prgmName == null || getActivity() == null) return;
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						/**
						 * Updating parsed JSON data into ListView
						 * */
					
						
						lvs.setAdapter(new NewCinemasAdapter(getActivity(), prgmName, prgmLat, prgmLng, prgmAddress, tf));
						 if(obj.getStatus() == AsyncTask.Status.RUNNING){
				        	    obj.cancel(true);
				        	    Log.d("Cinemas AsyncTask: ","AsyncTask done");
					}
					}
				});

			}

		}
}
