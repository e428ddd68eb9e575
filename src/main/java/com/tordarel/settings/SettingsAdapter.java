/*
 * Adapts a list of settings labels to rows that show each label in the given typeface with an icon
 * chosen from its text. getView inflates a new settings_list_item row on every call and fills it
 * through a Holder made for that call; getCount follows the label list, and both item and ID are
 * the position.
 */
package com.tordarel.settings;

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

public class SettingsAdapter extends BaseAdapter {
	Typeface tf;
	ArrayList<String> result;
	SettingsFragment context;
	ArrayList<String> imageId;
	private LayoutInflater mInflater;

	private static LayoutInflater inflater = null;

	/**
	 * Keeps the label list and typeface; rows are inflated with an inflater from the given
	 * context.
	 */
	public SettingsAdapter(Context mainActivity,
			ArrayList<String> prgmNameList, Typeface tf) {
		result = prgmNameList;
		mInflater = LayoutInflater.from(mainActivity);
		this.tf = tf;
	}

	public int getCount() {
		return result.size();
	}

	/**
	 * Returns the position itself, not the label, so callers must look the label up by index.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();

		View rowView;

		// Inflated without a parent and without using convertView, so each call builds a fresh
		// row.
		rowView = mInflater.inflate(R.layout.settings_list_item, null);
		holder.tv1 = (TextView) rowView.findViewById(R.id.name);
		holder.tv1.setTypeface(tf);
		holder.tv1.setText(result.get(position));

		holder.img = (SmartImageView) rowView.findViewById(R.id.my_image);

		
			// The icon is picked by exact, case-sensitive label text; Terms of Service and License
			// share one icon, and any other label gets the privacy icon.
			String setting_img = result.get(position);
			
System.out.println(setting_img);
			if (setting_img.equals("Help")) {
				holder.img.setImageResource(R.drawable.settings_help);
			} else if (setting_img.equals("Email us")) {
				holder.img.setImageResource(R.drawable.settings_email);
			} 
			else if (setting_img.equals("Account")) {
				holder.img.setImageResource(R.drawable.settings_account);
			} 
			else if (setting_img.equals("Write a review")) {
				holder.img.setImageResource(R.drawable.settings_rating_);
			} 
			else if (setting_img.equals("Spread the word")) {
				holder.img.setImageResource(R.drawable.settings_share);
			} 
			
			else if (setting_img.equals("Terms of Service")) {
				holder.img.setImageResource(R.drawable.settings_terms);
			} 
			else if (setting_img.equals("License")) {
				holder.img.setImageResource(R.drawable.settings_terms);
			} 
			else {
				holder.img.setImageResource(R.drawable.settings_privacy);
			}
		
		

		return rowView;
	}

	/**
	 * Holds the row's views for one getView call only; it is not attached to the row as a tag.
	 */
	public class Holder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		SmartImageView img;
	}
}
