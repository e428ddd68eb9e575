package com.lanravo.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of one playlist, in the order they were added; DatabaseImpl loads and saves it under
 * a name.
 */
public class Playlist {

	private List<PlaylistItem> items = new ArrayList<PlaylistItem>();

	public Playlist() {
	}

	/**
	 * Appends the track as an entry of its name, URL and duration; the album is not kept.
	 */
	public void addTrack(Track track, Album album) {
		items.add(new PlaylistItem(track.getName(), track.getUrl(), track.getDuration()));
	}

	public List<PlaylistItem> getItems() {
		return items;
	}
}
