/*
 * Builds the settings list once the activity exists: loads the condensed Roboto font from the
 * app's assets and passes it, with eight fixed labels in display order, to a SettingsAdapter set
 * as the list's adapter.
 */
package com.tordarel.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The settings section: lists the settings SettingsAdapter has icons for, in the Roboto font.
 */
public class SettingsFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Condensed.ttf");
		ArrayList<String> settings = new ArrayList<String>(Arrays.asList("Help", "Email us", "Account",
				"Write a review", "Spread the word", "Terms of Service", "License", "Privacy policy"));
		// getActivity() is not null here, because onActivityCreated runs only while the fragment
		// is attached.
		setListAdapter(new SettingsAdapter(getActivity(), settings, tf));
	}
}
