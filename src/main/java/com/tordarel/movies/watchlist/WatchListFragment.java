/*
 * Shows every movie stored through DatabaseHandler as a list, and opens or deletes entries from
 * it. Each WatchList record is split into six parallel ArrayLists that share one index per movie,
 * and those lists are passed to WatchListNewAdapter. Both the first load in onCreateView and
 * loadwatchlist rebuild the lists from getAllMovies, the latter after a delete. Taps and
 * long-presses read the movie fields back from the row's text views rather than from the lists, so
 * they rely on the adapter having filled every one of those views.
 */
package com.tordarel.movies.watchlist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.stream.priyankmandalia.vbio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WatchListFragment extends ListFragment {

    ListView lvs;

    private ProgressDialog pDialog;
    private ProgressBar progressBar;

    Typeface tf;

    /**
     * These six lists stay the same length with matching indexes: element i of each belongs to the
     * same movie, and the adapter holds these same list objects.
     */
    ArrayList<String> prgmNameList;
    ArrayList<Integer> prgmImages;
    ArrayList<String> descriptionText;
    ArrayList<String> imageURL;
    ArrayList<String> myrating;
    ArrayList<String> myyoutube;

    SmartImageView poster;

    ImageView intmessage;

    ArrayList<HashMap<String, String>> productsList;

    WatchListNewAdapter ad;

    TextView img;

    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.all_watchlist, container, false);

        DatabaseHandler db = new DatabaseHandler(getActivity());

        // code to load details from database to arraylist

        prgmNameList = new ArrayList<>();
        prgmImages = new ArrayList<>();
        descriptionText = new ArrayList<>();
        imageURL = new ArrayList<>();
        myrating = new ArrayList<>();
        myyoutube = new ArrayList<>();


        Log.d("Reading: ", "Reading all contacts..");
        // An empty result leaves every list empty, and the adapter then reports zero rows.
        List<WatchList> movies = db.getAllMovies();

        for (WatchList cn : movies) {
            String log = "Id: " + cn.getID() + " ,Name: " + cn.getName() +
                    " ,Description: " + cn.getDescription() +
                    " ,Url: " + cn.get_url() + " ,Rating: " + cn.get_rating() + " ,Youtube: " + cn.get_youtubeurl();
            // Writing movie details to log
            Log.d("Name: ", log);

            Integer id = cn.getID();

            String Name = cn.getName();
            String Description = cn.getDescription();
            String Imageurl = cn.get_url();
            String Rating = cn.get_rating();
            String Youtube = cn.get_youtubeurl();


            prgmNameList.add(Name);
            Log.d("Name: ", prgmNameList.size() + "");

            // prgmImages holds the movie's database id from getID, not an image.
            prgmImages.add(id);
            descriptionText.add(Description);
            imageURL.add(Imageurl);
            myrating.add(Rating);
            myyoutube.add(Youtube);

        }

        String fontPath = "fonts/Roboto-Condensed.ttf";
        tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);

        // The font must be created before the adapter, since the adapter applies tf to the name
        // and description of every row.
        ad = new WatchListNewAdapter(getActivity(), prgmNameList, prgmImages, descriptionText, imageURL, myrating, myyoutube, tf);
        lvs = (ListView) rootView.findViewById(android.R.id.list);

        Handler handler = new Handler();
        // The Handler is made on the main thread, so the adapter is attached there about 200 ms
        // later; until then the list shows no rows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvs.setAdapter(ad);
            }
        }, 200);


        lvs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int pos,
                                           long id) {


                // These values come from the row view the adapter filled, so they match the
                // pressed row even if the lists change before the dialog is answered.
                final String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
                final String prid = ((TextView) view.findViewById(R.id.pid)).getText().toString();
                final String imageurl = ((TextView) view.findViewById(R.id.imageurl)).getText().toString();
                final String description = ((TextView) view.findViewById(R.id.description)).getText().toString();
                final String rating = ((TextView) view.findViewById(R.id.rating)).getText().toString();


                Log.v("long clicked", "pos: " + pos);

                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.delete_movie)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {


                                // SQLite

                                DatabaseHandler db = new DatabaseHandler(getActivity());
                                // The movie is deleted by its displayed title, not by position or
                                // id.
                                db.deleteMovie(name);

                                // Reloads from the database so the lists and adapter reflect the
                                // deletion.
                                loadwatchlist();


                                ad.notifyDataSetChanged();

                            }

                        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    // Choosing no only closes the dialog; nothing is deleted.
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();


                // Returning true consumes the long-press, so onListItemClick does not also fire
                // and open the details screen.
                return true;
            }
        });


        return rootView;

    }

    /**
     * Must run only after onCreateView, which creates the lists, the list view and tf. The lists
     * are cleared in place, so the adapter still attached sees them empty until the new adapter
     * built from the refilled lists replaces it.
     */
    public void loadwatchlist() {

        prgmNameList.clear();
        prgmImages.clear();
        descriptionText.clear();
        imageURL.clear();
        myrating.clear();
        myyoutube.clear();


        Log.d("Reading: ", "Reading all contacts..");
        DatabaseHandler db = new DatabaseHandler(getActivity());
        List<WatchList> movies = db.getAllMovies();

        for (WatchList cn : movies) {
            String log = "Id: " + cn.getID() + " ,Name: " + cn.getName() +
                    " ,Description: " + cn.getDescription() +
                    " ,Url: " + cn.get_url() + " ,Rating: " + cn.get_rating() + " ,Youtube: " + cn.get_youtubeurl();
            // Writing movie details to log
            Log.d("Name: ", log);

            Integer id = cn.getID();

            String Name = cn.getName();
            String Description = cn.getDescription();
            String Imageurl = cn.get_url();
            String Rating = cn.get_rating();
            String Youtube = cn.get_youtubeurl();


            prgmNameList.add(Name);
            Log.d("Name: ", prgmNameList.size() + "");

            prgmImages.add(id);
            descriptionText.add(Description);
            imageURL.add(Imageurl);
            myrating.add(Rating);
            myyoutube.add(Youtube);

        }

        ad = new WatchListNewAdapter(getActivity(), prgmNameList, prgmImages, descriptionText, imageURL, myrating, myyoutube, tf);
        // Setting a new adapter rebinds every visible row, so the list shows the contents after
        // the delete.
        lvs.setAdapter(ad);

    }


    public void NetworkMessage() {
    }


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // All five values are read from the tapped row's text views; the youtube view is what the
        // details screen shows in its cast field.
        final String name = ((TextView) v.findViewById(R.id.name)).getText().toString();
        final String url = ((TextView) v.findViewById(R.id.imageurl)).getText().toString();
        final String description = ((TextView) v.findViewById(R.id.description)).getText().toString();
        final String rating = ((TextView) v.findViewById(R.id.rating)).getText().toString();
        final String youtube = ((TextView) v.findViewById(R.id.youtube)).getText().toString();

        Handler handler = new Handler();
        // The details screen starts about 500 ms after the tap; the values are captured in final
        // locals so the runnable can use them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(getActivity(), WatchListDetails.class);
                // These extra keys must match the ones WatchListDetails reads in onCreate.
                i.putExtra("URL", url);
                i.putExtra("DESC", description);
                i.putExtra("NAME", name);
                i.putExtra("RATING", rating);
                i.putExtra("YOUTUBE", youtube);
                startActivity(i);
            }
        }, 500);

    }


}
