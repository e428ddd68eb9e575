/*
 * Lists music tracks browsed from a UPnP content directory and opens the chosen one in a cast
 * music player activity. onCreate reads a device UDN from the intent and binds to a UPnP service.
 * When the service connects, it is stored globally, a local media server is made and registered if
 * none exists, the device's MediaStore audio is published into a static content tree once per
 * process, and the device named by the UDN is browsed into the list adapter. Every row the adapter
 * draws is queued, and a background AsyncTask, started in onResume and cancelled in onPause, takes
 * rows off that queue, reads each track's duration from its URL and writes it into the row. A
 * popup of stored playlist names lets the current track be appended to one of them.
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
import com.example.castsample.CastMusicActivity;
import com.example.castsample.MyCastSampleGlobals;
import com.example.castsample.MyViewItem;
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
import org.teleal.cling.support.contentdirectory.ui.ContentBrowseActionMusicCallback;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.WriteStatus;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.MusicTrack;
import org.teleal.common.util.MimeType;

public class AudioList extends ListActivity 
{
	/**
	 * Filled by VideothumbnailList with the file path of every external MediaStore video, in
	 * cursor order.
	 */
	String[] Path;
	/**
	 * Static, so the content tree built by prepareMediaServer is filled once per process and later
	 * instances of this activity skip that work.
	 */
	private static boolean serverPrepared = false;
	private static final String LOGTAG = "AudioCastDemo";
	/**
	 * UDN of the device to browse, read from the intent's deviceUdnIdentifier extra in onCreate;
	 * null until then.
	 */
	String deviceUdnIdentifierString = null;
	private MyThumbnailContentItemAdapter contentListAdapter;
	/**
	 * Rows are added here on the UI thread by the adapter's getView and polled by the background
	 * loader, so a concurrent queue lets both sides use it without locking.
	 */
	private Queue<MyViewItem> myViewItemQueue = new ConcurrentLinkedQueue<MyViewItem>();
	/**
	 * Non-null while a loader task is running; onResume starts one only when this is null, and
	 * onPause cancels it and sets it back to null.
	 */
	private myViewItemAsync asyncThumbnailLoad = null;
	DatabaseImpl playlistDB;
	PopupWindow popupWindowPlaylist;
	public View lastSelectedRow;
	String myPlaylistVideoDuration;
	List<String> myPlayListNames;
	/**
	 * myPlayURI and myPlayTitle name the track that a popup click appends to a playlist, so they
	 * must be set before the popup is used.
	 */
	String myPlayURI,myPlayTitle;
	/**
	 * Names shown by the playlist popup; popupWindowPlaylist() builds its list from this array.
	 */
	String[] popUpContents;
	/**
	 * Static reference to the latest instance, replaced in each onCreate, so code outside this
	 * activity can reach it.
	 */
	public static Activity fa; 

	
	/**
	 * Returns the text of the row's FilePath view, which getView sets to the track title; null
	 * when the row or that view is absent.
	 */
	private String getAudioTitle(View row)
	{
		String title = null;
		if(row!=null)
		{
			TextView textfilePath = (TextView) row.findViewById(R.id.FilePath);
			if(textfilePath!=null)
			{
				title= (String) textfilePath.getText();
			}
		}
		return title;
	}
	
	/**
	 * Linear search of the global track list; when several tracks share a name the first one wins,
	 * and null means no track has that name.
	 */
	private Track getAudioListItemForTitle(String audioTitle)
	{
		Track audioListItem = null;
		for(int i=0;i< MyCastSampleGlobals.getInstance().getAudioListItems().size();i++)
		{
			audioListItem = MyCastSampleGlobals.getInstance().getAudioListItems().get(i);
			// The row's text and the track's name are compared by their contents.
			if(audioTitle.equals(audioListItem.getName()))
				return audioListItem;
		}
		return null;
	}

	/**
	 * Reads the duration metadata of a path or URL in milliseconds, e.g. the text "215000" gives
	 * 215000. Returns 0 when the source can't be opened, the key is missing or the text isn't a
	 * number, and the retriever is released in every case.
	 */
	public static long getAudioDuration(String url)
	{
		long timeInmillisec = 0;
		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
		try
		{
			metaRetriever.setDataSource(url,new HashMap<String,String>()); 
			String Vduration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if((Vduration != null) && (Vduration != ""))
			{
				try
				{
					timeInmillisec = Long.parseLong( Vduration );
				}
				catch(NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
				
		}
		catch(IllegalArgumentException ex)
		{
			ex.printStackTrace();
		}
		catch(RuntimeException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				metaRetriever.release();
			}
			catch (Exception ex)
			{
				// Ignore failures while cleaning up.
			}
		}
		return timeInmillisec;
	}
	
	/**
	 * Same pattern as getAudioDuration, but returns a frame of the media as a Bitmap, or null when
	 * the source can't be read.
	 */
	private Bitmap getVideoFrame(String url) 
	{
		Bitmap retVal = null;
		MediaMetadataRetriever m = new MediaMetadataRetriever();
		try
		{
			m.setDataSource(url,new HashMap<String,String>());
			retVal =  m.getFrameAtTime();
		}
		catch(IllegalArgumentException ex)
		{
			ex.printStackTrace();
		}
		catch(RuntimeException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				m.release();
			}
			catch (Exception ex)
			{
				// Ignore failures while cleaning up.
			}
		}
		return retVal;
		
	}

	/**
	 * Builds the browse root with ID "0", the same root ID the content tree uses, titled after the
	 * device's display name, and returns the container through a ContentItem that pairs it with
	 * the service.
	 */
	protected Container createRootContainer(Service service) {

		Container rootContainer = new Container();
		rootContainer.setId("0");
		rootContainer.setTitle("Content Directory on "
				+ service.getDevice().getDisplayString());

		ContentItem rootContentItem = new ContentItem(rootContainer, service);

		return rootContentItem.getContainer();
	}
	
	/**
	 * Expects the device with this UDN to be in the registry already. If it isn't, browsing is
	 * skipped and the list stays empty.
	 */
	private void ConnectToDeviceAndBrowseDeviceDirectory() {
		// The false flag lets embedded devices match as well as root devices.
		Device device = MyGlobals.getInstance().getUpnpService().getRegistry().getDevice(
				new UDN(deviceUdnIdentifierString), false);
		if (device == null) {
			return;
		}

		Service clingModelContentDirectoryService = device
				.findService(new UDAServiceType("ContentDirectory"));

		// A new adapter is made and attached on each connection, so rows from an earlier browse
		// are not kept.
		contentListAdapter = new MyThumbnailContentItemAdapter(AudioList.this,
				R.layout.musicnewrow);
		setListAdapter(contentListAdapter);
		contentListAdapter.clear();
		// media browse starts
		List<Track> AudioLists = new ArrayList<Track>();
		MyCastSampleGlobals.getInstance().setAudioListItems(AudioLists);
		// The browse runs asynchronously through Cling's control point; the callback is given this
		// activity, the service, the root container and the adapter that shows the results.
		MyGlobals.getInstance().getUpnpService().getControlPoint().execute(new ContentBrowseActionMusicCallback(
				AudioList.this, clingModelContentDirectoryService,
				createRootContainer(clingModelContentDirectoryService),
				contentListAdapter));
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() 
    {

            protected Container createRootContainer(Service service) 
            {
                    Container rootContainer = new Container();
                    rootContainer.setId("0");
                    rootContainer.setTitle("Content Directory on "
                                    + service.getDevice().getDisplayString());
                    ContentItem rootContentItem = new ContentItem(rootContainer, service);
                    return rootContentItem.getContainer();
            }

            // Wi-Fi reports the IPv4 address as an int with the first octet in the low byte, so
            // the shifts read it low to high; e.g. 0x0101A8C0 gives 192.168.1.1.
            private InetAddress getLocalIpAddress() throws UnknownHostException 
            {
                    WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    return InetAddress.getByName(String.format("%d.%d.%d.%d",
                                    (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                                    (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff)));
            }

            // The order matters: the service is stored before its registry is used, the media
            // server exists before its device is added and before prepareMediaServer builds URLs
            // from its address, and browsing comes last. If the server can't be made, a toast is
            // shown and nothing is registered or browsed.
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) 
                {
            		Log.v(LOGTAG, "Connected to UPnP Service");
            		Log.d("*********UPNP service for deviceUdn identifier "+deviceUdnIdentifierString+"created******", deviceUdnIdentifierString);
            		MyGlobals.getInstance().setUpnpService((AndroidUpnpService) service);
                    // Create Demo Device if necessary.
                    if (MyGlobals.getInstance().getMediaServer() == null) 
                    {
                    	Log.v(LOGTAG, "mediaserver is null");
                            try 
                            {
                                    MyGlobals.getInstance().setMediaServer(
                                                    new MediaServer(getLocalIpAddress()));
                            } catch (Exception ex) 
                            {
                                   Log.d("Creating demo device failed", ex.getMessage(), ex);
                                   Toast.makeText(AudioList.this, R.string.create_demo_failed,
                                              Toast.LENGTH_SHORT).show();
                                   return;
                            }
                    }
                    
                    MyGlobals.getInstance().getUpnpService().getRegistry().addDevice(MyGlobals.getInstance().getMediaServer().getDevice());
                    prepareMediaServer();
                    ConnectToDeviceAndBrowseDeviceDirectory();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) 
            {               
            }

    };
    
  
    
    /**
     * Publishes every external MediaStore audio file under container "2", a child of root "0", and
     * records each item in ContentTree by its ID together with its file path; the static flag
     * keeps this to one run per process.
     */
    private void prepareMediaServer() 
    {
            if (!serverPrepared) 
            {
                    // root node must always exist and ID must be 0
                    ContentNode rootNode = ContentTree.getRootNode();
                    
                    // add some more containers & items to root node
                    Container audioContainer = new Container("2", "0", "Audios", "GNaP MediaServer",
                                    new DIDLObject.Class("object.container"), Integer.valueOf(0));
                    
                    audioContainer.setRestricted(true);
                    audioContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
                    
                    rootNode.getContainer().addContainer(audioContainer);
                    // Child counts are kept in step by hand: the root gains one for the audio
                    // container, and the audio container gains one per track below.
                    rootNode.getContainer().setChildCount(
                                    rootNode.getContainer().getChildCount() + 1);
                    
                    ContentTree.addNode("2", new ContentNode("2", audioContainer));
                    
                    String[] projection = { MediaStore.Audio.Media._ID,
                               MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST, 
                               MediaStore.Audio.AudioColumns.MIME_TYPE, MediaStore.Audio.AudioColumns.SIZE, 
                               MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.ALBUM};
                    
                    // managedQuery ties the cursor to this activity's lifecycle; with no
                    // selection, every external audio row is read.
                    Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    if(cursor.moveToFirst()) 
                       {
                              do 
                              {    // adding each audio item with "audio-item-" as ID prefix
                                         String audioId = "audio-item-" + cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                         String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                                         String creator = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                                         String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                                         String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.MIME_TYPE));
                                         long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));
                                         long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
                                         String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
                                         // to get the Content URI of the audio item
                                         Res audioRes = new Res(new MimeType(mimeType.substring(0, mimeType.indexOf("/")), 
                                                     mimeType.substring(mimeType.indexOf("/") + 1)), Long.valueOf(size), "http://"
                                                     + MyGlobals.getInstance().getMediaServer().getAddress() + "/" + audioId);
                                        
                                         // to set duration in proper format
                                         audioRes.setDuration(duration / (1000 * 60 * 60) + ":" + (duration % (1000 * 60 * 60)) / (1000 * 60) + ":"
                                    			 + (duration % (1000 * 60)) / 1000);
                                     // finished setting duration
                                         
                                        
                                         MusicTrack audioItem = new MusicTrack(audioId, "2",
                                                             title, creator, album, new PersonWithRole(creator, "Performer"), audioRes);
		audioContainer.addItem(audioItem);
		audioContainer
				.setChildCount(audioContainer.getChildCount() + 1);
		// The node keeps the file path beside the item, under the same ID that ends the resource
		// URL.
		ContentTree.addNode(audioId, new ContentNode(audioId, audioItem,
				filePath));
		Log.v(LOGTAG, "added audio item " + title + "from " + filePath);
	} while (cursor.moveToNext()); // finished adding
}
			serverPrepared = true;
		}
	}
	
    /**
     * Stopping the loader here and starting it again in onResume keeps the background loop from
     * running while the activity is not in front; rows already queued stay queued for the next
     * task.
     */
    @Override
    protected void onPause() {
            super.onPause();
           
            StopAsyncThumbnailLoad();
    }
    
    @Override
    protected void onResume() {
            super.onResume();
          
            startAsyncThumbnailLoad();
    }
    
    /**
     * Background loop that takes one queued row per pass, finds its track by the row's title,
     * reads the duration from the track URL and writes the formatted text into the row's
     * VideoDuration view and into the track; it runs until cancelled.
     */
    private class myViewItemAsync extends AsyncTask<Void, Integer, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			do {
				try {
					MyViewItem vItem = myViewItemQueue.poll();
					// When the queue is empty it waits 100 ms rather than spinning. Any exception
					// is logged (unless cancel interrupted the wait) and the loop keeps going.
					if (vItem != null && vItem.getView() != null) {
							ImageView fileType = (ImageView) vItem.getView()
									.findViewById(R.id.Thumbnail);

							// The adapter recycles rows, so the title the row shows when polled
							// decides which track's duration is read, even if the row was queued
							// for another position.
							String ItemTitle = getAudioTitle(vItem.getView());
							Track audioListItem = getAudioListItemForTitle(ItemTitle);
							if (audioListItem != null) {
								
								/******************** Setting songs total duration **************************/
								
								                      
                                String fontPath = "fonts/Roboto-Condensed.ttf";
        				            Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
        				            
								// Reading the duration opens the media source, which is why it
								// runs here and not in getView; a failed read gives 0, which is
								// still formatted and shown.
								String vduration = MyCastSampleGlobals
										.getTimeDisplayString(getAudioDuration(audioListItem
												.getUrl()));
								// Views may only be touched on the UI thread.
								TextView txtVideoDuration = (TextView) vItem
										.getView().findViewById(
												R.id.VideoDuration);
								runOnUiThread(new Runnable() {
									public void run() {
										txtVideoDuration.setTypeface(tf);
										txtVideoDuration.setText(vduration);
									}
								});
								// The track keeps the formatted text, not the milliseconds.
								audioListItem.setDuration(vduration);
								
							}
					} else {
						// nothing queued yet, wait a little before polling again
						Thread.sleep(100);
					}
					// Called after every pass, empty ones included, so while the queue is empty
					// the list is invalidated on the UI thread about every 100 ms.
					publishProgress(0);
				}
				catch (Exception e) {
					if (!isCancelled()) {
						Log.w(LOGTAG, "Loading a row's duration failed", e);
					}
				}
			} while (!isCancelled());
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (getListView() != null) {
				getListView().invalidate();
			}
		}
	}
    
    /**
     * An AsyncTask instance can run only once, so a new one is made each time; the null check
     * keeps a second task from starting while one runs, and exceptions from execute are dropped.
     */
    private void startAsyncThumbnailLoad() 
    {
			try
			{
			if (asyncThumbnailLoad == null)
			{
				asyncThumbnailLoad = (myViewItemAsync) new myViewItemAsync().execute();
			}
			}
			catch(Exception e)
			{
				
			}
	}
	
	/**
	 * cancel(true) interrupts the task's thread, which ends a pending sleep; the field is cleared
	 * so the next start makes a new task.
	 */
	private void StopAsyncThumbnailLoad()
	{
		try
		{
			if (asyncThumbnailLoad != null) 
			{
				asyncThumbnailLoad.cancel(true);
				asyncThumbnailLoad = null;
			}
		}
		catch(Exception e)
		{
			
		}
	}
    
    @SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fa = this;
		CastGlobals.getInstance().setIsAudiolist(true);
		myPlayListNames = new ArrayList<String>();
		playlistDB = MyGlobals.getInstance().getGlobalPlaylistDB();
		ListView lv = getListView();
	    ColorDrawable dv = new ColorDrawable(  
	            this.getResources().getColor(R.color.white) );
	    lv.setDivider(dv);  
	    // A zero divider height hides the white divider.
	    lv.setDividerHeight(0);
		Intent Intent = getIntent();
		// The UDN is read before binding because onServiceConnected browses the device it names.
		if(Intent != null){
			Log.d("*********get deviceUdn identifier and pass the same to create upnp service******", "success");
			deviceUdnIdentifierString = getIntent().getStringExtra("deviceUdnIdentifier");
		    bindToUpnpDevice();
			}
			
		    // The dialog is dismissed after a fixed 4 seconds on a background thread, whatever
		    // state the browse is in.
		    final ProgressDialog progressDialog = ProgressDialog.show(AudioList.this, "", "Loading...");
	        
	        new Thread() {
	            public void run() {
	                try{
	                  sleep(4000);
	                  
	                  
	                }catch (Exception e) {
	                    Log.e("tag", e.getMessage());
	                } 
	                // dismiss the progress dialog
	                progressDialog.dismiss();
	            }
	          }.start();
		// Force the overflow menu even on devices with a hardware menu key
		try 
		{
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reads a private ViewConfiguration field by reflection; if it is missing or can't be
            // set, the exception is ignored and the menu is left as the platform decides.
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) 
            {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) 
		{
        }
		
	}
	
	/**
	 * Expects myPlayListNames and playlistDB to have been set, as onCreate does.
	 */
	private void loadPlaylists() {
		// Clears and refills the same list object in the order the database returns names, so
		// holders of this list see the new contents.
		this.myPlayListNames.clear();

		ArrayList<String> myPlayLists = playlistDB.getAvailablePlaylists();

		for (String myplname : myPlayLists) {
			myPlayListNames.add(myplname);
		}

	}
	
	/**
	 * Each row is a new white TextView of size 22 with 10 px padding; convertView is not reused.
	 */
	private ArrayAdapter<String> playlistPopupAdaptor(
			final String[] dogsArray) {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, dogsArray) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				String item = getItem(position);
				TextView listItem;
				listItem = new TextView(AudioList.this);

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
	 * The clicked row's context is this activity, as the popup's list and rows are made with it.
	 */
	public class popupItemClickListener implements AdapterView.OnItemClickListener 
	{
		String TAG = "DropdownOnItemClickListener.java";

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Context mContext = v.getContext();
			AudioList audioListActivity = (AudioList) mContext;
			Animation fadeInAnimation = AnimationUtils.loadAnimation(
					v.getContext(), android.R.anim.fade_in);
			fadeInAnimation.setDuration(10);

			v.startAnimation(fadeInAnimation);

			// Dismisses the window held in popupWindowPlaylist, so that field must point at the
			// popup being shown.
			audioListActivity.popupWindowPlaylist.dismiss();

			String curPlaylist = ((TextView) v).getText().toString();

			// Load the selected playlist.
			Playlist playlist = playlistDB.loadPlaylist(curPlaylist);
			// The current track is appended with the default duration and an empty Album, then the
			// playlist is saved back under the same name.
			Track tr = new Track();
			tr.setName(myPlayTitle);
			tr.setUrl(myPlayURI);
			tr.setDuration(MyCastSampleGlobals.defaultVideoDuration);
			Album al = new Album();
			playlist.addTrack(tr, al);
			playlistDB.savePlaylist(playlist, curPlaylist);
		}
	}
	/**
	 * Builds the popup but neither shows nor stores it; callers assign it to popupWindowPlaylist
	 * so the click listener can dismiss it, and popUpContents must hold the names first.
	 */
	public PopupWindow popupWindowPlaylist() {

		// initialize a pop up window type
		PopupWindow popupWindow = new PopupWindow(this);

		// the drop down list is a list view
		ListView listViewDogs = new ListView(this);

		// set our adapter and pass our pop up window contents
		listViewDogs.setAdapter(playlistPopupAdaptor(popUpContents));

		// set the item click listener
		listViewDogs.setOnItemClickListener(new popupItemClickListener());

		// some other visual settings
		popupWindow.setFocusable(true);

		// The width is in pixels, not density-independent units.
		popupWindow.setWidth(250);

		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// set the list view as pop up window content
		popupWindow.setContentView(listViewDogs);

		return popupWindow;
	}
	
	/**
	 * BIND_AUTO_CREATE starts WireUpnpService if it isn't running; onServiceConnected is called
	 * later on the main thread.
	 */
	private void bindToUpnpDevice() 
	{
		bindService(new Intent(this, WireUpnpService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Path is sized from the cursor's count, so the loop below never writes past its end.
	 */
	public void VideothumbnailList() 
	{

		// Every column is requested, though only DATA is read below.
		String[] projection = { "*" };
		Cursor cursor = managedQuery(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		if (cursor != null) {
			Path = new String[cursor.getCount()];
			int count = 0;

			if (cursor.moveToFirst()) {
				do {
					String filePath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.DATA));
					Log.i("Path", filePath);
					Path[count] = filePath;
					count++;
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
	    	super.onListItemClick(l, v, position, id);
	        // Expects the clicked row to hold a MusicTrack; a container item would fail this cast.
	        @SuppressWarnings("unchecked")
	    	MusicTrack item = (MusicTrack)contentListAdapter.getItem(position).getItem();
		   
	       Intent playIntent = new Intent();
	    
	       playIntent.setClass(AudioList.this, CastMusicActivity.class);
	   
           // The first resource's value is the track URL built in prepareMediaServer or returned
           // by the browse; the position is passed as a string.
           playIntent.putExtra("playURI", item.getFirstResource().getValue());
           playIntent.putExtra("playTitle", item.getTitle());
           playIntent.putExtra("playPosition", String.valueOf(position));
           
           
           // The cast MediaInfo uses the same URL and title as the intent, as buffered audio/mp3
           // music; here its content ID and title are written to the log.
           MediaInfo.Builder builder = new MediaInfo.Builder(item.getFirstResource().getValue());
           
           builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
           builder.setContentType("audio/mp3");
          
           
           MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
           mediaMetadata.putString(MediaMetadata.KEY_TITLE, item.getTitle());
           
           builder.setMetadata(mediaMetadata);
           
           
           
           MediaInfo minfo = builder.build();
           Log.d("REALLY IMP", "playMedia: "+minfo.getContentId());
           Log.d("REALLY IMP", "playMedia: "+minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
           // Request code 1 marks results coming back from the player activity.
           startActivityForResult(playIntent, 1);
    }	
    
    /**
     * Adapter of browsed ContentItems; besides drawing rows, its getView feeds the background
     * duration loader through myViewItemQueue.
     */
    public class MyThumbnailContentItemAdapter extends ArrayAdapter<ContentItem> {

    	public MyThumbnailContentItemAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            View row = convertView;
            if (row == null) 
            {
            	// A recycled row keeps its earlier text and duration until they are overwritten.
            	row = getLayoutInflater().inflate(R.layout.musicnewrow,parent, false);
            }

            // Reads through the contentListAdapter field, which is this same adapter once
            // ConnectToDeviceAndBrowseDeviceDirectory has assigned it.
            ContentItem contentItemBrowsed = contentListAdapter.getItem(position);
            // Container rows get no title and are not queued for a duration.
            if (contentItemBrowsed.isContainer() == false) 
            {
            	String fontPath = "fonts/Roboto-Condensed.ttf";
	            Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
            	
		        TextView textfilePath = (TextView) row.findViewById(R.id.FilePath);
		        textfilePath.setTypeface(tf);
	            textfilePath.setText(((MusicTrack)contentListAdapter.getItem(position).getItem()).getTitle());
                   
                // Each draw queues the row again, so scrolling can queue one recycled row many
                // times; the loader handles each entry on its own.
                MyViewItem viewItem = new MyViewItem(row,position);
		        myViewItemQueue.add(viewItem);
	        }
            
            return row;
        }
           
    }

}
