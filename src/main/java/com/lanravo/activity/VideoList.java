/*
 * Lists the videos of one UPnP device, chosen by the UDN in the launching intent, and lets a row
 * be played or added to a playlist. onCreate binds WireUpnpService. Once connected, the shared
 * media server is built if absent and registered, its content tree is filled once per process from
 * the external video store, and the device's ContentDirectory is browsed into the row adapter.
 * Each bound video row is queued, and a background task polls that queue, finds the matching
 * VideoListItem by title, and fills the row's thumbnail and duration on the UI thread. A tap opens
 * MovieCastActivity, and a long press shows a popup of playlist names where the video is saved as
 * a track.
 */
package com.lanravo.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.castsample.CastGlobals;
import com.example.castsample.MovieCastActivity;
import com.example.castsample.MyCastSampleGlobals;
import com.example.castsample.MyViewItem;
import com.example.castsample.VideoListItem;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.stream.priyankmandalia.vbio.R;
import com.lanravo.mediaserver.ContentNode;
import com.lanravo.mediaserver.ContentTree;
import com.lanravo.mediaserver.MediaServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.support.contentdirectory.ui.ContentBrowseActionCallback;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.WriteStatus;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.VideoItem;
import org.teleal.common.util.MimeType;

public class VideoList extends ListActivity {

	/**
	 * Set to the latest created instance in onCreate; being static, it outlives the activity that
	 * set it.
	 */
	public static Activity fa;

	private static final String LOGTAG = "LanraVoDemo";

	private MyThumbnailContentItemAdapter contentListAdapter;
	/**
	 * UDN of the device to browse, read from the intent extra deviceUdnIdentifier in onCreate; it
	 * stays null when there is no intent.
	 */
	String deviceUdnIdentifierString = null;

	/**
	 * Rows wait here from getView until the thumbnail task fills them; a recycled row is queued
	 * again each time it is rebound.
	 */
	private Queue<MyViewItem> myViewItemQueue = new ConcurrentLinkedQueue<MyViewItem>();

	/**
	 * Static, so the content tree is filled only once per process even when the activity is
	 * created again.
	 */
	private static boolean serverPrepared = false;
	/**
	 * One file path per external video store row after VideothumbnailList runs; null before that.
	 */
	String[] Path = null;

	/**
	 * The running thumbnail task, or null when none runs; the start and stop methods test this
	 * field so at most one task is kept here.
	 */
	private myViewItemAsync asyncThumbnailLoad = null;

	PopupWindow popupWindowPlaylist;

	public View lastSelectedRow;

	String[] popUpContents;

	List<String> myPlayListNames;

	String myPlayTitle;
	String myPlayURI;

	String myPlaylistVideoDuration;
	/**
	 * Playlist store taken from MyGlobals in onCreate, used both to list names and to load and
	 * save a playlist.
	 */
	DatabaseImpl playlistDB;

	/**
	 * Receives the binding made by bindToUpnpDevice; its connect callback drives media server
	 * setup and then browsing.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		/**
		 * Generates the root container for the current Service browsed through this
		 * activity.
		 *
		 *
		 * @param service
		 *            : Current Service
		 *
		 * @return new Container with Id and title.
		 */
		protected Container createRootContainer(Service service) {

			// Id "0" is the root object of a ContentDirectory, where browsing starts.
			Container rootContainer = new Container();
			rootContainer.setId("0");

			rootContainer.setTitle("Content Directory on "
					+ service.getDevice().getDisplayString());
			// Wrapping pairs the container with its service; only the container is handed back.
			ContentItem rootContent = new ContentItem(rootContainer, service);
			return rootContent.getContainer();
		}

		/**
		 * Implementing the OnServiceConnected method on connecting to the
		 * corresponding service in order to browse directory. (non-Javadoc)
		 *
		 * @see android.content.ServiceConnection#onServiceConnected(android.content
		 *      .ComponentName, android.os.IBinder)
		 */
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.v(LOGTAG, "Connected to UPnP Service");
			Log.d("*********UPNP service for deviceUdn identifier "
					+ deviceUdnIdentifierString + "created******",
					deviceUdnIdentifierString);
			// Stores the binder in MyGlobals; every later UPnP call here goes through that stored
			// service.
			MyGlobals.getInstance().setUpnpService((AndroidUpnpService) service);

			// The media server is shared through MyGlobals, so it is built only on the first
			// connection and reused after that.
			if (MyGlobals.getInstance().getMediaServer() == null) {

				Log.v(LOGTAG, "mediaserver is null");

				try {
					MyGlobals.getInstance().setMediaServer(new MediaServer(getLocalIpAddress()));
				} catch (Exception ex) {

					// On failure the return skips registration, content-tree setup and browsing,
					// so the list stays empty.
					Log.d("Creating demo device failed", ex.getMessage(), ex);
					Toast.makeText(VideoList.this, R.string.create_demo_failed,
							Toast.LENGTH_SHORT).show();
					return;
				}

			}
			// Adding the local server device to the registry runs on every connection, not only
			// when the server was just built.
			MyGlobals.getInstance().getUpnpService().getRegistry().addDevice(MyGlobals.getInstance().getMediaServer().getDevice());
			// Order matters: prepareMediaServer reads the server's address for resource URLs, so
			// the server must exist first, and browsing comes last.
			prepareMediaServer();
			ConnectToDeviceAndBrowseDeviceDirectory();

		}

		/**
		 * The active Service has crashed or killed, the OnServiceDisconnected
		 * method will be invoked after the connection between the Client and
		 * Server is broken. (non-Javadoc)
		 *
		 * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
		 */
		public void onServiceDisconnected(ComponentName className) {

		}

		// Builds the Wi-Fi IPv4 address from WifiInfo's int, whose lowest byte holds the first
		// octet.
		private InetAddress getLocalIpAddress() throws UnknownHostException {
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();

			String ipString = String.format("%d.%d.%d.%d",
					(ipAddress & 0xff), (ipAddress >> 8 & 0xff),
					(ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));

			// getByName parses a dotted literal without a name lookup; an int of 0 gives 0.0.0.0.
			return InetAddress.getByName(ipString);
		}

	};

	/**
	 * Returns the file's duration in milliseconds, or 0 when the metadata key is null or any of
	 * the caught errors occurs; the retriever is released in every case.
	 */
	public static long getVideoDuration(String filePath) {
		long videoTimeInmillisec = 0;
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			// The overload with a header map accepts a URL as well as a plain path; the empty map
			// sends no headers.
			mediaMetadataRetriever.setDataSource(filePath, new HashMap<String, String>());
			String strVideoDuration = mediaMetadataRetriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

			if (strVideoDuration == null || strVideoDuration == "") {
				videoTimeInmillisec = 0;
			} else {
				videoTimeInmillisec = Long.parseLong(strVideoDuration);
			}

		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				// Errors from release are swallowed so they cannot replace the value being
				// returned.
				mediaMetadataRetriever.release();
			} catch (Exception ex) {
			}
		}

		return videoTimeInmillisec;
	}

	/*
    Method to retrieve the first frame of Video
     */

	private Bitmap getVideoFrame(String filePath) {
		// Returns the frame getFrameAtTime picks when given no time, or null on a caught error;
		// the finally block releases the retriever before the bitmap leaves.
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			mediaMetadataRetriever.setDataSource(filePath, new HashMap<String, String>());
			return  mediaMetadataRetriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				mediaMetadataRetriever.release();
			} catch (Exception ex) {
			}
		}
		return null;
	}
/*
In order to Browse device Directory
 */
	protected Container createRootContainer(Service service) {

		// Builds the same root container as the one inside serviceConnection; this copy is the one
		// the browse below uses.
		Container rootContainer = new Container();
        rootContainer.setId("0");

		rootContainer.setTitle("Content Directory on "
				+ service.getDevice().getDisplayString());
		ContentItem rootContent = new ContentItem(rootContainer, service);
		return rootContent.getContainer();
	}

	/*
	Connect to Device through UDPN
	 */
	private void ConnectToDeviceAndBrowseDeviceDirectory() {

		// The device is looked up by the UDN passed in the intent; if the registry no longer holds
		// it, browsing is skipped and the list stays empty.
		Device currentDevice = MyGlobals.getInstance().getUpnpService()
				.getRegistry()
				.getDevice(new UDN(deviceUdnIdentifierString), false);
		if (currentDevice == null) {
			return;
		}
		// The device's ContentDirectory service is the one browsed below.
		Service cService = currentDevice
                .findService(new UDAServiceType("ContentDirectory"));

		// A fresh adapter on each connection, so a repeated connection starts from an empty list
		// rather than adding to old rows.
		contentListAdapter = new MyThumbnailContentItemAdapter(VideoList.this,
                R.layout.row);

		this.setListAdapter(contentListAdapter);
		contentListAdapter.clear();

		// in order to set items of tapped video
		List<VideoListItem> myData = new ArrayList<VideoListItem>();
		// Replaces the shared VideoListItem list with an empty one before browsing; the thumbnail
		// task looks rows up in this list by title, so rows get thumbnails only once it holds
		// matching entries.
		MyCastSampleGlobals.getInstance().setVideoListItems(myData);

// Browse The content
		MyGlobals.getInstance()
				.getUpnpService()
				.getControlPoint()
				.execute(
						new ContentBrowseActionCallback(VideoList.this,
								cService,createRootContainer(cService), contentListAdapter));

	}

	private void prepareMediaServer() {
		if (!serverPrepared) {
			ContentNode rootNode = ContentTree.getRootNode();

			Container videoContainer = new Container();
            videoContainer.setClazz(new DIDLObject.Class("object.container"));
            videoContainer.setId("1");
            videoContainer.setParentID("0");
            videoContainer.setTitle("Videos");
            videoContainer.setRestricted(true);
            videoContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
            videoContainer.setChildCount(0);
            // The root's child count is raised by one to stay in step with the added container.
            rootNode.getContainer().addContainer(videoContainer);
            rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount()+1);
            // Registering the node under "1" lets lookups by id reach the Videos container.
            ContentTree.addNode("1", new ContentNode("1", videoContainer));

			String[] proj = {MediaStore.Video.Media._ID,
					MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.MIME_TYPE,MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.RESOLUTION,
                     };

			// managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
			Cursor cursor = managedQuery(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
					null, null, null);

			// An empty store skips the loop; the server is still marked prepared and the Videos
			// container stays empty.
			if (cursor.moveToFirst()) {
				do {
					// Ids look like video-item-42 for _ID 42; the same id ends the resource URL
					// and keys the content node.
					String id = "video-item-"
							+ cursor.getInt(cursor
                            .getColumnIndex( MediaStore.Video.Media._ID));
					String title = cursor
                            .getString(cursor
                            .getColumnIndexOrThrow( MediaStore.Video.Media.TITLE));
					String creator = cursor
                            .getString(cursor
                            .getColumnIndexOrThrow( MediaStore.Video.Media.ARTIST));
					String data = cursor
                            .getString(cursor
                            .getColumnIndexOrThrow( MediaStore.Video.Media.DATA));
					String mimeType = cursor
                            .getString(cursor
                            .getColumnIndexOrThrow( MediaStore.Video.Media.MIME_TYPE));
					long size = cursor
                            .getLong(cursor
                            .getColumnIndexOrThrow( MediaStore.Video.Media.SIZE));

					long duration = cursor
                            .getLong(cursor
                            .getColumnIndexOrThrow( MediaStore.Video.Media.DURATION));

					String resolution = cursor
                            .getString(cursor
                            .getColumnIndexOrThrow( MediaStore.Video.Media.RESOLUTION));

					// The MIME type is split at its first slash, e.g. video/mp4 gives type video
					// and subtype mp4.
					Res res = new Res(new MimeType(
                            mimeType.substring(0, mimeType.indexOf('/')),
                            mimeType.substring(mimeType.indexOf('/') + 1)),
                            Long.valueOf(size), "http://"
                            + MyGlobals.getInstance().getMediaServer()
                            .getAddress() + "/" + id);
					// Formats hours:minutes:seconds without padding: 3725000 ms gives 1 hour,
					// 125000 % 3600000 / 60000 = 2 minutes and 5000 / 1000 = 5 seconds, so
					// "1:2:5".
					res.setDuration((duration / 3600000) + ":"
                                    + (duration % 3600000) / 60000 + ":"
                                    + (duration % 60000) / 1000
                    );
					res.setResolution(resolution);

					VideoItem videoItem = new VideoItem(id,
                            "1", title, creator, res);
					rootNode.getContainer().addItem(videoItem);
					// The node stores the item together with its file path, under the same id that
					// ends the resource URL.
					ContentTree.addNode(id, new ContentNode(id,
                            videoItem, data));
					Log.v(LOGTAG, "added video item " + title + "from " + data);

					Log.v(LOGTAG,
                            "added video item to VideListItem collection "
                            + title + "from " + data);

				} while (cursor.moveToNext());
			}

			// Set only after the whole cursor is read, so an exception mid-loop leaves the flag
			// false.
			serverPrepared = true;
		}
	}
	/**
     *  Used to Stop and resume the existing thread
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
	@Override
	protected void onPause() {

		super.onPause();
		// Cancelling on pause stops the task from touching rows while the activity is hidden;
		// onResume starts a new one.
		StopAsyncThumbnailLoad();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first show onCreate has already started a task, so this call finds the field set and
		// starts no second one.
		startAsyncThumbnailLoad();
	}

	/*
	 * Asynthronously load thumbnails
	 */
	private void startAsyncThumbnailLoad() {
		try {
			if (asyncThumbnailLoad == null) {
				// AsyncTask.execute returns the task itself, hence the cast.
				asyncThumbnailLoad = (myViewItemAsync) new myViewItemAsync()
						.execute();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * This function is used to Destroy and stop the current Thread
	 */
	private void StopAsyncThumbnailLoad() {
		try {
			if (asyncThumbnailLoad != null) {
				// cancel(true) interrupts the worker thread so the polling loop ends at its
				// isCancelled check; clearing the field lets a later start create a new task.
				asyncThumbnailLoad.cancel(true);
				asyncThumbnailLoad = null;
			}
		} catch (Exception ex) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fa = this;

		CastGlobals myCastPref = CastGlobals.getInstance();
		// Records in the cast globals that the video list is the screen showing.
		myCastPref.setIsVideoList(true);

		myPlayListNames = new ArrayList<String>();
		MyGlobals global = MyGlobals.getInstance();
		playlistDB = global.getGlobalPlaylistDB();

		ListView lv = getListView();
		ColorDrawable myColorDrawable = new ColorDrawable(getResources().getColor(R.color.white));
		lv.setDivider(myColorDrawable);
		// A divider height of 0 hides the divider between rows.
		lv.setDividerHeight(0);

		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ContentItem contentItem;


				contentItem=contentListAdapter.getItem(position);
				VideoItem videoItem;
				videoItem = (VideoItem) contentItem.getItem();



				if (contentItem.isContainer() == false) {

					// For a video row, its URI and title are kept in fields for the popup's click
					// listener before the current playlist names are loaded.
					myPlayURI = videoItem.getFirstResource().getValue();
					myPlayTitle = videoItem.getTitle();

					loadPlaylists();

					// popupWindowPlaylist builds its adapter from popUpContents, so the array must
					// be filled before that call.
					popUpContents = new String[myPlayListNames.size()];
					myPlayListNames.toArray(popUpContents);

					popupWindowPlaylist = popupWindowPlaylist();
					popupWindowPlaylist.setBackgroundDrawable(getResources().getDrawable(R.color.blue));

					// This width replaces the 250 set inside popupWindowPlaylist.
					popupWindowPlaylist.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
					popupWindowPlaylist.showAsDropDown(view, 0, 0);

				}

				// Returning true consumes the long press, so no tap is delivered for it.
				return true;
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			Log.d("*********get deviceUdn identifier and pass the same to create upnp service******", "success");
			deviceUdnIdentifierString = intent.getStringExtra("deviceUdnIdentifier");

			// Binding starts server setup and browsing in serviceConnection; the thumbnail task
			// starts at once and polls an empty queue until rows appear.
			bindToUpnpDevice();
			startAsyncThumbnailLoad();
		}
		// Show a loading dialog for a fixed time while the list fills
		final ProgressDialog progressDialog = ProgressDialog.show(VideoList.this, "", "Loading...");

		// The dialog closes after a fixed 4 seconds, whatever state browsing is in.
		new Thread() {

			@Override
			public void run() {
				try {
					super.sleep(4000);

				} catch (Exception e) {
					Log.e("tag", e.getMessage());
				}
				// Dismiss the Dialog
				progressDialog.dismiss();

			}

		}.start();

		/*
		Clear the permanent menu key flag so the overflow menu is shown
		 */

		try {
			ViewConfiguration config = ViewConfiguration.get(this);

			// Reflection on a private static field; any failure, including the field being absent,
			// falls into the empty catch.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				// For a static field setBoolean ignores the object argument, so this changes the
				// value for the whole process.
				menuKeyField.setBoolean(config, false);

			}

		} catch (Exception ex) {
		}

	}
	/* This method is used to loadPlaylists*/
	private void loadPlaylists() {
		// Clearing first keeps names from earlier long presses from piling up.
		myPlayListNames.clear();

		ArrayList<String> arrPlaylistNames = playlistDB.getAvailablePlaylists();

		for (String str : arrPlaylistNames)
			myPlayListNames.add(str);
	}

	/**
	 * This function creates the adapter for the pop up playlist names
	 */
	private ArrayAdapter<String> playlistPopupAdaptor(String dogsArray[]) {
		// Each call builds a new white TextView at 22sp rather than reusing convertView; the click
		// listener reads the playlist name back from this view's text.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				dogsArray) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				String item = this.getItem(position);

				TextView listItem = new TextView(VideoList.this);

				listItem.setText(item);
				listItem.setTextSize(22);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);

				return listItem;
			}
		};

		return adapter;
	}

	/**
	 * Used to make the pop up window listing the playlists, from which the
	 * corresponding playlist is selected
	 */
	public PopupWindow popupWindowPlaylist() {

		PopupWindow popupWindow = new PopupWindow(this);

		ListView listViewDogs = new ListView(this);

		listViewDogs.setAdapter(playlistPopupAdaptor(popUpContents));

		listViewDogs.setOnItemClickListener(new popupItemClickListener());

		// Focusable, so the popup list takes the taps.
		popupWindow.setFocusable(true);
		popupWindow.setWidth(250);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setContentView(listViewDogs);

		return popupWindow;
	}

	/**
	 * Fills Path with the _data column of every external video store row, in cursor order.
	 */
	public void VideothumbnailList() {
		String[] STAR = {"*"};
		Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, STAR, null, null, null);
		if (cursor != null) {
			// The array is sized from the cursor count, so i stays within it.
			Path = new String[cursor.getCount()];
			int i = 0;
			if (cursor.moveToFirst()) {
				do {
					String path = cursor.getString(cursor.getColumnIndex("_data"));
					Log.i("Path", path);
					Path[i] = path;
					i++;
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	/**
	 * Adds the last long-pressed video as a track to the playlist whose name was tapped, then
	 * saves that playlist under the same name.
	 */
	public class popupItemClickListener implements AdapterView.OnItemClickListener {
		String TAG = "DropdownOnItemClickListener.java";

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			Context mContext = v.getContext();
			// The cast holds because the popup rows were built with this activity as their
			// context.
			VideoList videoListActivity = ((VideoList) mContext);

			Animation fadeInAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
			fadeInAnimation.setDuration(10);
			v.startAnimation(fadeInAnimation);

			videoListActivity.popupWindowPlaylist.dismiss();

			// The tapped view is the TextView from playlistPopupAdaptor, so its text is the
			// playlist name.
			String playListName = ((TextView) v).getText().toString();

			Playlist currentPlaylist = playlistDB.loadPlaylist(playListName);

			Track tr = new Track();
			tr.setName(myPlayTitle);
			tr.setUrl(myPlayURI);
			// The track gets the shared default duration, not this video's length.
			tr.setDuration(MyCastSampleGlobals.defaultVideoDuration);

			Album al = new Album();

			// An empty Album is passed along with the track.
			currentPlaylist.addTrack(tr, al);

			playlistDB.savePlaylist(currentPlaylist, playListName);
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		ContentItem contentItem;
		contentItem=contentListAdapter.getItem(position);
		// A container row holds no video to play, so its tap is ignored, as its long press is.
		if (contentItem.isContainer()) {
			return;
		}
		VideoItem videoItem;
		videoItem = (VideoItem) contentItem.getItem();

		// The player screen receives the URI and title as the extras playURI and playTitle.
		Intent MovieSelectIntent= new Intent();
		MovieSelectIntent.setClass(VideoList.this, MovieCastActivity.class);
		MovieSelectIntent.putExtra("playURI",videoItem.getFirstResource().getValue());
		MovieSelectIntent.putExtra("playTitle",videoItem.getTitle());
		MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(
				"http://www.google.com")
				.setStreamType(MediaInfo.STREAM_TYPE_LIVE)
				.setContentType("video/mp4");
		MediaMetadata mediaMetadata = new MediaMetadata(
				MediaMetadata.MEDIA_TYPE_MOVIE);
		mediaMetadata.putString(MediaMetadata.KEY_TITLE,
				"My video"
		);

		mediaInfoBuilder.setMetadata(mediaMetadata);
		MediaInfo minfo = mediaInfoBuilder.build();
		Log.d("REALLY IMP", "playMedia: " + minfo.getContentId());
		Log.d("REALLY IMP", "playMedia: " + minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));


		// Started for a result with request code 1.
		startActivityForResult(MovieSelectIntent, 1);

	}

	private void bindToUpnpDevice() {

		// BIND_AUTO_CREATE creates WireUpnpService if needed; onServiceConnected runs once its
		// binder is ready.
		bindService(new Intent(this, WireUpnpService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/*
	Custom's the content Item Adaptor in order to display list of videos
	 */
	public class MyThumbnailContentItemAdapter extends ArrayAdapter<ContentItem> {

		/**
		 * getView inflates R.layout.row itself rather than using the id passed here.
		 */
		public MyThumbnailContentItemAdapter(Context context,
                                             int textViewResourceId) {
			super(context, textViewResourceId);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;

			// Recycled rows keep their old thumbnail and duration until the task refills them.
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.row, parent, false);
			}

			ContentItem currentContentItem;
			currentContentItem = contentListAdapter.getItem(position);
			VideoItem videoItem;

			// Container rows are returned without a title and are not queued, so they get no
			// thumbnail.
			if (!currentContentItem.isContainer()) {
				String fontPath = "fonts/Roboto-Condensed.ttf";
				// The font asset is loaded again on every bind of a video row.
				Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

				TextView txtTitle = (TextView) row.findViewById(R.id.FilePath);
				txtTitle.setTypeface(tf);
				videoItem = (VideoItem) contentListAdapter.getItem(position).getItem();

				txtTitle.setText(videoItem.getTitle());

			/*
			Attach current SelectedViewItem to Queue in order
			to set thumbnail
			 */
				MyViewItem vItem = new MyViewItem(row, position);
				// The task later reads the title from the row itself rather than using the
				// position, so a recycled row gets the thumbnail of whatever title it shows at
				// that time.
				myViewItemQueue.add(vItem);
			}

			return row;
		}
	}

	/**
	 * Reads the title back from the row's FilePath view; null when the view or that child is
	 * missing.
	 */
	private String getVideoTitle(View vItem) {
		String videoTitle = null;

		if (vItem != null) {
			TextView txtTitle = (TextView)vItem.findViewById(R.id.FilePath);
			if (txtTitle != null) {
				videoTitle = (String) txtTitle.getText();
			}
		}

		return videoTitle;

	}

	private VideoListItem getVideoListItemForTitle(String vTitle){

		VideoListItem v=null;
		// Linear search over the shared list; the first equal title wins, so duplicate titles
		// resolve to the earliest entry.
		for (int i=0;i<MyCastSampleGlobals.getInstance().getVideoListItems().size() ;i++ ){
			v = MyCastSampleGlobals.getInstance().getVideoListItems().get(i);
			// Titles are compared by their text.
			if (vTitle.equals(v.getTitle())){
				return v;
			}
		}
		// No match means the caller skips the row and it keeps no thumbnail.
		return null;

	}

	/**
	 * Worker that drains myViewItemQueue until cancelled, building each row's thumbnail and
	 * duration off the UI thread.
	 */
	private class myViewItemAsync extends
			AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... dummy) {

			while (true) {
				try {
					MyViewItem vItem;
					// The queue is thread-safe: getView adds on the UI thread while this task polls.
					vItem = myViewItemQueue.poll();


					if ((vItem == null) || (vItem.getView() == null)) {

						// With nothing queued the loop sleeps 100 ms between polls.
						Thread.sleep(100);
					} else {
						ImageView iView = (ImageView) vItem.getView().findViewById(R.id.Thumbnail);

						String vTitle = getVideoTitle(vItem.getView());

						VideoListItem vListItem= getVideoListItemForTitle(vTitle);
						if (vListItem!= null) {

							// The frame is scaled and center-cropped to 150x100 pixels.
							Bitmap vthumbnail = getVideoFrame(vListItem.getFilePath());
							Bitmap fixVthumbnail = ThumbnailUtils.extractThumbnail(vthumbnail, 150, 100);
						String fontPath = "fonts/Roboto-Condensed.ttf";
						Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
							// The duration is read from the file again rather than taken from the
							// store.
							String myDuration=MyCastSampleGlobals.getTimeDisplayString(getVideoDuration(vListItem.getFilePath()));

						TextView txtvideoDuration = (TextView) vItem.getView().findViewById(R.id.VideoDuration);
						// Views may only be touched on the UI thread
						runOnUiThread(new Runnable() {
							public void run() {
								iView.setImageBitmap(fixVthumbnail);
								txtvideoDuration.setTypeface(tf);
								txtvideoDuration.setText(myDuration);
							}
						});
							// The formatted duration is also stored on the list item, from this
							// background thread.
							vListItem.setDuration(myDuration);

						}
					}

					// Published on every pass, empty ones included, so the list is invalidated
					// roughly every 100 ms while the task runs.
					publishProgress(0);
				} catch (Exception ex) {
					if (!isCancelled()) {
						Log.w(LOGTAG, "Loading a row's thumbnail failed", ex);
					}
				}

				// cancel(true) interrupts the sleep. That exception is not logged, and the loop
				// exits at this check.
				if (isCancelled() == true) {
					break;
				}
			}

			return null;
		}

		/**
		 * Runs on the UI thread; invalidate asks the list to redraw with the newly set views.
		 */
		protected void onProgressUpdate(Integer... progress) {

			super.onProgressUpdate(progress);

			if (getListView() != null) {
				getListView().invalidate();
			}

		}
	}
}
