package com.example.castsample;

import android.view.View;

/**
 * A list row waiting for its thumbnail: the row's view and its position in the list.
 */
public class MyViewItem {

	private final View view;
	private final int position;

	public MyViewItem(View view, int position) {
		this.view = view;
		this.position = position;
	}

	public View getView() {
		return view;
	}
}
