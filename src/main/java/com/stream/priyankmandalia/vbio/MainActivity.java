/*
 * Sets up the toolbar and a drawer whose list comes from the sections string array, and turns each
 * drawer position into a screen. Positions 0 to 4 go into the one container R.id.container through
 * two showSection overloads, one for each fragment manager, and each overload first removes
 * whatever the other manager holds there. Positions 5 to 7 start activities of their own instead,
 * and only the fragment positions change the title.
 */
package com.stream.priyankmandalia.vbio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanravo.activity.AudioList;
import com.lanravo.activity.BrowsePlaylistActivity;
import com.lanravo.activity.VideoList;
import com.lanravo.mediaserver.MediaServer;
import com.tordarel.cinemas.NewAllCinemasActivity;
import com.tordarel.featured.FeaturedNewAllProductsActivity;
import com.tordarel.movies.NewAllProductsActivity;
import com.tordarel.movies.watchlist.WatchListFragment;
import com.tordarel.settings.SettingsFragment;

/**
 * The start: a toolbar, a navigation drawer of the app's sections, and one container that holds
 * the section chosen. Movies is a platform fragment, the other lists are support fragments, and
 * the media sections are screens of their own.
 */
public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle ties the toolbar's navigation icon to the drawer; syncState, called after the
		// listener is added, makes the icon match whether the drawer starts open or closed.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
				R.string.open_drawer, R.string.close_drawer);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();

		mDrawerList = (ListView) findViewById(R.id.navigation_drawer);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.sections)));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDrawerLayout.closeDrawer(mDrawerList);
				onNavigationDrawerItemSelected(position);
			}
		});

		// Only on first creation; after recreation the fragment managers restore the shown section
		// themselves, so selecting position 0 again would replace it.
		if (savedInstanceState == null) {
			onNavigationDrawerItemSelected(0);
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		switch (position) {
		case 0:
			showSection(new NewAllProductsActivity());
			break;
		case 1:
			showSection(new FeaturedNewAllProductsActivity());
			break;
		case 2:
			showSection(new NewAllCinemasActivity());
			break;
		case 3:
			showSection(new WatchListFragment());
			break;
		case 4:
			showSection(new SettingsFragment());
			break;
		case 5:
			// The video and audio lists get the media server's fixed UDN, so they browse the
			// phone's own server; the return skips setTitle, leaving the title of the section
			// still shown.
			startActivity(new Intent(this, VideoList.class)
					.putExtra("deviceUdnIdentifier", MediaServer.DEVICE_UDN));
			return;
		case 6:
			startActivity(new Intent(this, AudioList.class)
					.putExtra("deviceUdnIdentifier", MediaServer.DEVICE_UDN));
			return;
		case 7:
			startActivity(new Intent(this, BrowsePlaylistActivity.class));
			return;
		// Any other position changes nothing, neither the container nor the title.
		default:
			return;
		}
		// Indexes the same array the drawer lists, so position 3 titles the screen with the
		// array's fourth entry.
		setTitle(getResources().getStringArray(R.array.sections)[position]);
	}

	/** Puts a platform fragment into the container, in place of any support fragment there. */
	private void showSection(android.app.Fragment section) {
		// Both managers place fragments into the same container, so a support fragment left there
		// would be drawn along with the new one.
		removeSupportSection();
		getFragmentManager().beginTransaction().replace(R.id.container, section).commit();
	}

	/** Puts a support fragment into the container, in place of any platform fragment there. */
	private void showSection(android.support.v4.app.Fragment section) {
		android.app.Fragment old = getFragmentManager().findFragmentById(R.id.container);
		if (old != null) {
			getFragmentManager().beginTransaction().remove(old).commit();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.container, section).commit();
	}

	private void removeSupportSection() {
		android.support.v4.app.Fragment old = getSupportFragmentManager().findFragmentById(R.id.container);
		if (old != null) {
			getSupportFragmentManager().beginTransaction().remove(old).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the navigation icon's press to open or close the drawer; other items
		// go to the superclass.
		return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
