package com.lanravo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.castsample.CastGlobals;
import com.example.castsample.MovieCastActivity;
import com.example.castsample.MyCastSampleGlobals;
import com.example.castsample.VideoListItem;
import com.stream.priyankmandalia.vbio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved playlists; choosing one shows its videos (as the shared video list) with their
 * thumbnails, and tapping a video plays it in MovieCastActivity.
 */
public class BrowsePlaylistActivity extends ActionBarActivity {

	/**
	 * The running screen, so that MovieCastActivity and CastMusicActivity can finish it.
	 */
	public static Activity fa;

	ListView contentListView;

	/**
	 * Set once a playlist is chosen; until then the list shows the playlist names.
	 */
	private ImageTextListItemAdapter videoAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_playlist);
		fa = this;
		CastGlobals.getInstance().setIsBrowseplaylist(true);

		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);

		contentListView = (ListView) findViewById(R.id.playlist_content);
		contentListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				MyGlobals.getInstance().getGlobalPlaylistDB().getAvailablePlaylists()));
		contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (videoAdapter == null) {
					showPlaylist((String) parent.getItemAtPosition(position));
				} else {
					playVideo(position);
				}
			}
		});
	}

	/**
	 * Puts the playlist's tracks into the shared video list and shows them.
	 */
	private void showPlaylist(String name) {
		setTitle(name);
		Playlist playlist = MyGlobals.getInstance().getGlobalPlaylistDB().loadPlaylist(name);
		List<VideoListItem> videos = new ArrayList<VideoListItem>();
		for (PlaylistItem item : playlist.getItems()) {
			videos.add(new VideoListItem(item.getName(), item.getURI()));
		}
		MyCastSampleGlobals.getInstance().setVideoListItems(videos);

		videoAdapter = new ImageTextListItemAdapter(this);
		contentListView.setAdapter(videoAdapter);
		videoAdapter.startAsyncThumbnailLoad();
	}

	private void playVideo(int position) {
		VideoListItem video = MyCastSampleGlobals.getInstance().getVideoListItems().get(position);
		Intent playIntent = new Intent(this, MovieCastActivity.class);
		playIntent.putExtra("playURI", video.getFilePath());
		playIntent.putExtra("playTitle", video.getTitle());
		startActivity(playIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoAdapter != null) {
			videoAdapter.startAsyncThumbnailLoad();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoAdapter != null) {
			// The thumbnail task loops until cancelled, so it runs only while the screen shows.
			videoAdapter.stopAsyncThumbnailLoad();
		}
	}
}
