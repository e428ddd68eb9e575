/*
 * Turns the watch list's parallel ArrayLists into ListView rows, one per entry of the name list.
 * Each getView inflates a fresh list_item row, fills five text views with the name, description,
 * image URL, YouTube value and rating at that index, and starts the poster download through the
 * application's Volley ImageLoader. The fragment later reads those text views back to build its
 * intents, so every field has to be written here.
 */
package com.tordarel.movies.watchlist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.stream.priyankmandalia.vbio.MyApplication;
import com.stream.priyankmandalia.vbio.R;

import java.util.ArrayList;

public class WatchListNewAdapter extends BaseAdapter {

    ArrayList<String> result;
    private LayoutInflater mInflater;
    private android.graphics.Typeface tf;

    ArrayList<Integer> imageId;
    ArrayList<String> description, imageUrl, myrating, myyoutube;


    private static LayoutInflater inflater = null;

    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();


    public WatchListNewAdapter(Context mainActivity, ArrayList<String> prgmNameList, ArrayList<Integer> prgmImages,
                               ArrayList<String> desc, ArrayList<String> url, ArrayList<String> rating, ArrayList<String> myyoutube, Typeface tf) {
        // The lists are kept by reference, so changes the fragment makes to them show here on the
        // next getView.
        result = prgmNameList;

        mInflater = LayoutInflater.from(mainActivity);

        imageId = prgmImages;
        description = desc;
        imageUrl = url;
        myrating = rating;
        this.myyoutube = myyoutube;

        this.tf = tf;

    }

    @Override
    public int getCount() {
        // The row count follows the name list alone; every other list must be at least as long, or
        // get throws IndexOutOfBoundsException.
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the movie data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final Holder holder = new Holder();
        View rowView;

        // A new row is inflated on every call and convertView is never reused, so each holder
        // lives only for this call.
        rowView = mInflater.inflate(R.layout.list_item, null);
        imageLoader = MyApplication.getInstance().getImageLoader();

        holder.tv1 = (TextView) rowView.findViewById(R.id.name);
        holder.tv2 = (TextView) rowView.findViewById(R.id.description);
        holder.tv3 = (TextView) rowView.findViewById(R.id.imageurl);
        holder.tv4 = (TextView) rowView.findViewById(R.id.youtube);
        holder.tv5 = (TextView) rowView.findViewById(R.id.rating);
        holder.img = (NetworkImageView) rowView.findViewById(R.id.my_image);


        holder.tv1.setText(result.get(position));
        holder.tv1.setTypeface(tf);
        holder.tv2.setText(description.get(position));
        holder.tv2.setTypeface(tf);
        holder.tv3.setText(imageUrl.get(position));
        holder.tv4.setText(myyoutube.get(position));
        holder.tv5.setText(myrating.get(position));
        // NetworkImageView requests the URL through the shared loader and shows the bitmap when it
        // arrives.
        holder.img.setImageUrl(imageUrl.get(position), imageLoader);

        return rowView;
    }

    public class Holder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        NetworkImageView img;

    }

}
