/*
 * Lets a navigation drawer report the selected item's position to its host.
 */
package com.stream.priyankmandalia.vbio;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
