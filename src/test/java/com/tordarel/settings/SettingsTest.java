/*
 * One test checks the Settings section, drawer position 4. It opens the section and checks, row by
 * row through the adapter, each setting's name and the resource its icon was made from. It then
 * checks that the first row's text uses a Roboto family font.
 */
package com.tordarel.settings;

import static com.tordarel.TestSupport.later;
import static com.tordarel.TestSupport.startMain;
import static com.tordarel.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.stream.priyankmandalia.vbio.MainActivity;
import com.stream.priyankmandalia.vbio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings and their icons, in the Roboto font, as MainActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsListsEverySettingWithItsIcon() throws Exception {
		MainActivity activity = startMain();
		// Settings takes no request, so later() alone is enough for its list to be set.
		activity.onNavigationDrawerItemSelected(4);
		later();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		// The expected row order, eight names; the adapter count must match.
		String[] names = { "Help", "Email us", "Account", "Write a review", "Spread the word", "Terms of Service",
				"License", "Privacy policy" };
		// Terms of Service and License both use settings_terms.
		int[] icons = { R.drawable.settings_help, R.drawable.settings_email, R.drawable.settings_account,
				R.drawable.settings_rating_, R.drawable.settings_share, R.drawable.settings_terms,
				R.drawable.settings_terms, R.drawable.settings_privacy };
		assertEquals(names.length, adapter.getCount());
		for (int i = 0; i < names.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(names[i], text(row, R.id.name));
			// getCreatedFromResId gives the resource id the row's drawable was loaded from.
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.my_image)).getDrawable()).getCreatedFromResId());
		}
		TextView first = (TextView) list.getChildAt(0).findViewById(R.id.name);
		String font = shadowOf(first.getTypeface()).getFontDescription().getFamilyName();
		// The assertion message is the family name that was found.
		assertTrue(font, font.contains("Roboto"));
	}
}
