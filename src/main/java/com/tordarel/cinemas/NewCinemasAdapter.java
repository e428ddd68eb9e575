/*
 * Supplies one row per cinema to a list view. The constructor keeps parallel string lists of
 * names, latitudes, longitudes and addresses plus a typeface, and getView fills a fresh
 * cinema_list_item row from the same index of each list.
 */
package com.tordarel.cinemas;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.stream.priyankmandalia.vbio.R;

import java.util.ArrayList;

public class NewCinemasAdapter extends BaseAdapter {
	ArrayList<String> result;
	NewAllCinemasActivity context;
	ArrayList<String> imageId;
	ArrayList<String> lat;
	ArrayList<String> lng;
	ArrayList<String> address;
	Typeface tf;
	private static LayoutInflater inflater = null;
	private LayoutInflater mInflater;

	public NewCinemasAdapter(Context mainActivity, ArrayList<String> prgmNameList, ArrayList<String> lat, ArrayList<String> lng, ArrayList<String> address, Typeface tf) {
		result = prgmNameList;
		this.lat = lat;
		this.lng = lng;
		this.address = address;
		mInflater = LayoutInflater.from(mainActivity);
		this.tf = tf;
	}

	@Override
	public int getCount() {
		// The name list sets the row count. lat, lng and address are read at the same index, so
		// each must be at least as long, or getView throws IndexOutOfBoundsException.
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		// The item for a row is its own index, boxed, not the cinema name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		SmartImageView img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;
		// A new row is inflated on every call, so the Holder only gathers that row's views
		// locally.
		rowView = mInflater.inflate(R.layout.cinema_list_item, null);
		holder.tv1 = (TextView) rowView.findViewById(R.id.name);
		holder.tv2 = (TextView) rowView.findViewById(R.id.lat);
		holder.tv3 = (TextView) rowView.findViewById(R.id.lng);
		holder.tv4 = (TextView) rowView.findViewById(R.id.address);
		holder.img = (SmartImageView) rowView.findViewById(R.id.my_image);
		holder.tv1.setTypeface(tf);
		holder.tv1.setText(result.get(position));
		holder.tv2.setText(lat.get(position));
		holder.tv3.setText(lng.get(position));
		holder.tv4.setText(address.get(position));
		return rowView;
	}
}
