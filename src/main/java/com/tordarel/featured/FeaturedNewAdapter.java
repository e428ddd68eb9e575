/*
 * Turns parallel string lists of name, description, image URL, rating and trailer URL, read at one
 * shared index, into movie cards. getView inflates a featured_card_list row and writes that
 * index's values into its text views. It also loads the poster through the application's Volley
 * ImageLoader and colors the first four cards. The list fragment later reads those text views back
 * from the tapped row to start the details screen.
 */
package com.tordarel.featured;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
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

public class FeaturedNewAdapter extends BaseAdapter {

	ArrayList<String> result;
	ArrayList<String> imageId;
	ArrayList<String> description;
	ArrayList<String> imageUrl;
	ArrayList<String> myrating;
	ArrayList<String> youtubeurl;
	private Context context;
	ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
	private Typeface tf;
	private static LayoutInflater inflater = null;
	private LayoutInflater mInflater;

	public FeaturedNewAdapter(Context mainActivity, ArrayList<String> prgmNameList, ArrayList<String> prgmImages, ArrayList<String> desc,
			ArrayList<String> url, ArrayList<String> rating, ArrayList<String> youtubeurl, Typeface tf) {
		result = prgmNameList;
		context = mainActivity;
		mInflater = LayoutInflater.from(mainActivity);
		imageId = prgmImages;
		description = desc;
		imageUrl = url;
		myrating = rating;
		this.youtubeurl = youtubeurl;
		this.tf = tf;
	}

	@Override
	public int getCount() {
		// The row count follows the name list. Every other list used in getView is read at the
		// same position and must be at least this long.
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		CardView card;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		TextView color;
		NetworkImageView img;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;
		rowView = mInflater.inflate(R.layout.featured_card_list, null);
		imageLoader = MyApplication.getInstance().getImageLoader();

		holder.tv1 = (TextView) rowView.findViewById(R.id.name);
		holder.tv2 = (TextView) rowView.findViewById(R.id.description);
		holder.tv3 = (TextView) rowView.findViewById(R.id.imageurl);
		holder.tv4 = (TextView) rowView.findViewById(R.id.youtube);
		holder.tv5 = (TextView) rowView.findViewById(R.id.rating);
		holder.img = (NetworkImageView) rowView.findViewById(R.id.my_image);

		holder.tv1.setText(result.get(position));
		holder.tv2.setText(description.get(position));
		holder.tv2.setTypeface(tf);
		// The image URL and trailer URL are also written as text, so a click handler can read them
		// from the row itself.
		holder.tv3.setText(imageUrl.get(position));
		holder.tv4.setText(youtubeurl.get(position));
		holder.tv5.setText(myrating.get(position));

		// NetworkImageView requests the URL through the shared loader and shows the bitmap when it
		// arrives.
		holder.img.setImageUrl(imageUrl.get(position), imageLoader);

		holder.card = (CardView) rowView.findViewById(R.id.card_view);

		holder.color = (TextView) rowView.findViewById(R.id.materialbackground);
		// Rows 0 to 3 get featured_item_1 to 4 and the labels one to four, and FeaturedDetails
		// maps the same positions to the same colors. Rows from 4 on keep the layout's own card
		// color.
		if (position == 0) {
			holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.featured_item_1));
			holder.color.setText("one");

		} else if (position == 1) {
			holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.featured_item_2));
			holder.color.setText("two");
		} else if (position == 2) {
			holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.featured_item_3));
			holder.color.setText("three");
		} else if (position == 3) {
			holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.featured_item_4));
			holder.color.setText("four");
		}
		return rowView;
	}
}
