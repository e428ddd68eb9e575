/*
 * Plays a list of audio tracks either on a Cast receiver through RemoteMediaPlayer or on the phone
 * through MediaPlayer, choosing per track by whether the shared CastGlobals holds a cast device
 * and a connected GoogleApiClient. Picking a route builds and connects that client; the connection
 * callback launches the receiver app, attaches the remote player and loads the current track, and
 * teardown undoes these steps in reverse. Every track change rebuilds minfo from the shared audio
 * list at songIndex and then routes it to one player. A background StatusRunner refreshes times,
 * progress and thumbnails once a second. A notification's play and pause actions reach a static
 * receiver that drives the same static players and button.
 */
package com.example.castsample;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.castsample.mediaroutedialog.MusicMediaRouteDialogFactory;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.tordarel.floatingactionbutton.FloatingActionButton;
import com.stream.priyankmandalia.vbio.MyApplication;
import com.stream.priyankmandalia.vbio.R;
import com.lanravo.activity.AudioList;
import com.lanravo.activity.BrowsePlaylistActivity;
import com.lanravo.activity.VideoList;

import java.io.IOException;
import java.util.HashMap;

public class CastMusicActivity extends ActionBarActivity {

    /**
     * Static so the static NotificationReceiverMusic can reach it; onCreate assigns it from
     * CastGlobals.getInstance(), and it stays null until the first onCreate has run.
     */
    static CastGlobals g = null;
    private static final String TAG = CastMusicActivity.class.getSimpleName();
    /**
     * Switch read by logVIfEnabled; when false, every verbose lifecycle log in this class is
     * dropped.
     */
    public static final boolean ENABLE_LOGV = true;
    /**
     * Receiver application id used in three places that must agree: the route selector's control
     * category, launchApplication and joinApplication.
     */
    private static final String APP_KEY = "YOUR_CAST_APP_ID";
    /**
     * Step on the Cast volume scale of 0.0 to 1.0 for one volume key press; for example 0.40
     * becomes 0.45, and 0.98 is clamped to 1.0.
     */
    private static final double VOLUME_INCREMENT = 0.05;
    private static final int SEEK_INCREMENT = 5000;
    /**
     * Direction codes handed to onSeekClicked by the forward and backward buttons; they select the
     * next or previous track rather than moving within one.
     */
    private static final int SEEK_FORWARD = 1;
    private static final int SEEK_BACK = 2;
    /**
     * Static so the notification receiver can switch its icon; initButtons and onPlayClicked set
     * it on the UI side.
     */
    private static FloatingActionButton mPlayPauseButton;
    private ImageButton mStopButton;
    ImageButton backward, forward;
    private TextView mCurrentlyPlaying;
    Toolbar toolbar;
    private Typeface tf;
    /**
     * True while the button shows the play icon, that is, while playback is paused or stopped;
     * onPlayClicked flips it on every call and onStopClicked forces it to true.
     */
    private boolean mPlayButtonShowsPlay = false;
    /**
     * Set by onStopClicked and cleared by the resume branch of onPlayClicked; together with
     * mVideoIsPaused it decides whether a play click sends a remote play command.
     */
    private boolean mVideoIsStopped = false;
    private boolean mVideoIsPaused = false;
    /**
     * These three flags mark track changes the user caused, so the IDLE status the receiver
     * reports when a track is replaced does not trigger an automatic nextSong; the status listener
     * clears all three after each IDLE.
     */
    private boolean nextSongIsPressed = false;
    private boolean previousSongIsPressed = false;
    private boolean ListIsPressed = false;
    private String mCurrentItemId;
    private String routeId = null;
    private MediaInfo mMediaInfo;
    private MediaInfo minfo;
    /**
     * Start as the intent extras and are overwritten by list clicks and by nextSong and
     * previousSong; playPosition is read only once, in onCreate.
     */
    String playURI, playTitle, playPosition;
    String newplayURI, newplayTitle;
    private MediaRouter mMediaRouter;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter.RouteInfo mCurrentRoute;
    private MediaRouter.Callback mMediaRouterCallback;
    private CastDevice mSelectedDevice;
    private GoogleApiClient mApiClient;
    private ApplicationMetadata mAppMetadata;
    private CastListener mCastListener;
    private ConnectionCallbacks mConnectionCallbacks;
    private ConnectionFailedListener mConnectionFailedListener;
    /**
     * Static and created at most once by attachMediaPlayer; detachMediaPlayer and teardown set it
     * to null, and every remote branch checks it first, so null means local playback.
     */
    private static RemoteMediaPlayer mMediaPlayer;
    private MusicMediaRouteDialogFactory mDialogFactory;
    private MediaSelectionDialog mMediaSelectionDialog;
    LinearLayout playpauselinearlayout;
    protected static final double MAX_VOLUME_LEVEL = 20.0;
    /**
     * Position of the current track in MyCastSampleGlobals' audio list; nextSong and previousSong
     * move it within 0 to size-1.
     */
    private int currentSongIndex = 0;
    private int songIndex = 0;
    /**
     * Set when the connection is suspended, so the next onConnected only clears it instead of
     * launching the receiver app again.
     */
    private boolean mWaitingForReconnect = false;
    /**
     * Session from the last successful launch or join; the launch path also stores it in the
     * globals, which is what onCreate checks to rejoin.
     */
    String mSessionId = null;
    /**
     * Only when this is true does teardown call stopApplication and remove the message callbacks.
     */
    boolean mApplicationStarted = false;
    /**
     * Assigned in createNotification; onDestroy cancels notification 0 only if a notification was
     * ever posted.
     */
    NotificationManager notificationManager;

    /**
     * Shared by the home and back confirmation dialogs; only the positive button finishes the
     * activity, and the negative button just closes the dialog.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    /** Since its Music Activity , so user can close it anytime no need to add play condition**/
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logged before super.onCreate; nothing view-related may come before setContentView below.
        logVIfEnabled(TAG, "onCreate called");
        super.onCreate(savedInstanceState);
        // The result decides only this log line; when services are missing, the helper shows its
        // error dialog and setup continues regardless.
        if (checkGooglePlayServices(this)) {

            Log.d("GOOGLE PLAY SERVICE", "Installed");
        }
        setContentView(R.layout.music);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        mMediaRouter = MediaRouter.getInstance(getApplicationContext());
        // Limits routes to Cast devices able to run the APP_KEY receiver; the menu's route button
        // and the discovery requests in onStart and onResume both use this selector.
        mMediaRouteSelector = new MediaRouteSelector.Builder().addControlCategory(CastMediaControlIntent.categoryForCast(APP_KEY)).build();
        mMediaRouterCallback = new MyMediaRouterCallback();

        // Resume an existing cast session
        g = CastGlobals.getInstance();
        // Rejoin path: a session id and route id kept in the globals from an earlier route
        // selection mean a receiver app may still be running.
        mSessionId = g.getSessionId();

        if ((mSessionId != null) && (g.getRouteId() != null)) {
            // connect() is asynchronous; onJoinApp acts only if the client already reports
            // isConnected() at this moment, otherwise the join is skipped.
            g.getmApiClient().connect();
            onJoinApp(mSessionId);
        }

        // Used only when a route is selected later and a new client is built, so creating them
        // after the rejoin block is enough.
        mConnectionCallbacks = new ConnectionCallbacks();
        mConnectionFailedListener = new ConnectionFailedListener();
        mCastListener = new CastListener();


        playpauselinearlayout = (LinearLayout) findViewById(R.id.mediabuttonslayout);
        currentlyplayingdevicename = (TextView) findViewById(R.id.castdevicename);
        timelapsed = (TextView) findViewById(R.id.timelapsed);
        totalduration = (TextView) findViewById(R.id.totalduration);
        forward = (ImageButton) findViewById(R.id.forwardbutton);
        backward = (ImageButton) findViewById(R.id.backwardbutton);
        String fontPath = "fonts/Roboto-Condensed.ttf";

        // The typeface is shared with the list adapter and reapplied to the title each time
        // updateCurrentlyPlaying shows a track name.
        tf=Typeface.createFromAsset(getAssets(), fontPath);

        // Both buttons go through onSeekClicked, which changes track on either player instead of
        // seeking.
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeekClicked(SEEK_FORWARD);
            }
        });

        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeekClicked(SEEK_BACK);
            }
        });


        // The bar is the first child of the Progressbar layout; with max 100 its value is the
        // percentage played.
        mProgressBar = (ProgressBar) ((LinearLayout) findViewById(R.id.Progressbar)).getChildAt(0);
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);

        listView = (ListView) findViewById(R.id.videolist);
        castMusicNewAdapter= new CastMusicNewAdapter(this,tf);
        listView.setAdapter(castMusicNewAdapter);

        // A list tap checks the position against the shared audio list, builds a buffered
        // "audio/mp3" MediaInfo titled with the item name, records songIndex and sets
        // ListIsPressed so the IDLE caused by replacing a remote track does not also advance.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                /****** Common for both local and ChromeCast *****/
                if (MyCastSampleGlobals.getInstance().getAudioListItems() !=null){
                    if (MyCastSampleGlobals.getInstance().getAudioListItems().size()>position) {
                        playTitle = MyCastSampleGlobals.getInstance().getAudioListItems().get(position).getName();
                        playURI = MyCastSampleGlobals.getInstance().getAudioListItems().get(position).getUrl();
                        minfo = new MediaInfo.Builder(playURI)
                                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                                .setContentType("audio/mp3")
                                .setMetadata(new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK))
                                .build();

                        minfo.getMetadata().putString(MediaMetadata.KEY_TITLE, playTitle);

                        Log.d("REALLY IMP", "playMedia: " + minfo.getContentId());
                        Log.d("REALLY IMP", "playMedia: " + minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
                        songIndex = position;
                        ListIsPressed = true;
                        // Resets the icon to pause and registers the button listeners again,
                        // because a new track starts playing straight away.
                        initButtons();
                        /*****  Chromecast media streaming should start *****/
                        if ((g.getGlobalCastDevice() != null) && (g.getmApiClient().isConnected())) {
                            startnewvideo();
                            createNotification();

                        } else
                            /****************** Start of Local media player ***************/
                        {
                            try {
                                // reset returns the player to idle so setDataSource is legal even
                                // while a track plays; prepare is synchronous and waits for the
                                // stream on the UI thread before start.
                                mp.reset();
                                mp.setDataSource(getApplicationContext(), Uri.parse(minfo.getContentId()));
                                mp.prepare();
                                mp.start();

                                createNotification();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            /****************** End of Local media player***************************************/

                        }
                    }
                }
            }

        });

        /****** Object for local media playing*****/
        // The player an earlier instance left behind is released before it is replaced.
        if (mp != null) mp.release();
        mp = new MediaPlayer();
        Intent intent = getIntent();
        playURI = intent.getStringExtra("playURI");
        playTitle = intent.getStringExtra("playTitle");
        playPosition = intent.getStringExtra("playPosition");

        // playPosition must be a decimal string; a missing or non-numeric extra makes parseInt
        // throw NumberFormatException and ends onCreate here.
        songIndex = Integer.parseInt(playPosition);

        /*** Metadata for Google Cast SDK *****/
        minfo = new MediaInfo.Builder(playURI)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("audio/mp3")
                .setMetadata(new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK))
                .build();

        minfo.getMetadata().putString(MediaMetadata.KEY_TITLE, playTitle);

        Log.d("REALLY IMP", "playMedia: " + minfo.getContentId());
        Log.d("REALLY IMP", "playMedia: " + minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));

        /*****  Chromecast media streaming should start *****/
        if ((g.getGlobalCastDevice() != null) && (g.getmApiClient().isConnected())) {
            startnewvideo();
            createNotification();

        } else
            /****************** Start of Local media player ***************/
        {
            try {
                mp.reset();
                mp.setDataSource(getApplicationContext(), Uri.parse(minfo.getContentId()));
                mp.prepare();
                mp.start();

                createNotification();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            /****************** End of Local media player***************************************/

        }


        /********************** Buttons for mini player **************************/
        mDialogFactory = new MusicMediaRouteDialogFactory();

        mCurrentlyPlaying = (TextView) findViewById(R.id.currently_playing);

        // Shows the title stored in minfo's metadata; updateCurrentlyPlaying later refreshes the
        // same view once a second.
        mCurrentlyPlaying.setText(minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));

        mPlayPauseButton = (FloatingActionButton) findViewById(R.id.play_pause_button);

        mStopButton = (ImageButton) findViewById(R.id.stop_button);


        // Must come after mPlayPauseButton, mStopButton and mCurrentlyPlaying are looked up,
        // because it attaches listeners to all three.
        initButtons();

        // Polling thread that loops until onDestroy interrupts it and drives updateStatus,
        // updateProgressBar and doThumbnailLoad once a second.
        Runnable r = new StatusRunner();
        myThread = new Thread(r);
        logVIfEnabled(TAG, "Starting statusRunner thread");
        myThread.start();

        // Each flag in the globals selects a list screen that is finished here, so those screens
        // are closed once this player opens.
        if(g.getIsVideoList()){


            VideoList.fa.finish();
        }

        if(g.getIsBrowseplaylist()){
            BrowsePlaylistActivity.fa.finish();
        }


        if(g.getIsAudiolist()){

            AudioList.fa.finish();
        }

        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and opens the stop
        // confirmation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the media route button; attaching the selector lets it list matching Cast
        // devices, and picking one calls MyMediaRouterCallback.onRouteSelected.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.cast_menu, menu);

        // Set up the media route button
        MenuItem mediaRouteMenuItem =  menu.findItem(R.id.media_route_menu_item);
        MediaRouteActionProvider mediaRouteActionProvider =
                (MediaRouteActionProvider) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
        mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
        mediaRouteActionProvider.setDialogFactory(mDialogFactory);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled, and false is returned in every case, so the selection also goes on
        // to default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onHomeBrowseClicked();
                break;

        }
        return false;
    }

           /******************** Start of Next Prev song changing *****************/

    public void nextSong() {
        // check if next song is there or not

        if(songIndex < ( MyCastSampleGlobals.getInstance().getAudioListItems().size() - 1))
        {
            // Advances only when a later track exists; on the last track the index stays, so that
            // track is rebuilt and restarted. For example with 5 items and index 4, 4 < 4 fails
            // and track 4 plays again.
            songIndex = songIndex + 1;
        }

        // The shared list must be non-null and non-empty here: with size 0 the bound is -1, the
        // index is not changed, and get(0) throws.
        playTitle = MyCastSampleGlobals.getInstance().getAudioListItems().get(songIndex).getName();
        playURI = MyCastSampleGlobals.getInstance().getAudioListItems().get(songIndex).getUrl();
        /*** Metadata for Google Cast SDK *****/
        minfo = new MediaInfo.Builder(playURI)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("audio/mp3")
                .setMetadata(new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK))
                .build();

        minfo.getMetadata().putString(MediaMetadata.KEY_TITLE, playTitle);

        Log.d("REALLY IMP", "playMedia: " + minfo.getContentId());
        Log.d("REALLY IMP", "playMedia: " + minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));

        // Same player choice as in onCreate; the remote branch goes through startnewvideo, which
        // loads only once the receiver app has been launched or joined.
        if ((g.getGlobalCastDevice() != null) && (g.getmApiClient().isConnected())) {
            startnewvideo();
            createNotification();
        } else {
            try {
                // Reset before setDataSource lets a local track change happen from any player
                // state.
                mp.reset();
                mp.setDataSource(getApplicationContext(), Uri.parse(minfo.getContentId()));
                mp.prepare();
                mp.start();
                createNotification();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Mirror of nextSong: steps back one track but never below index 0, so at the first track it
     * restarts that track on the current player.
     */
    public void previousSong() {
        // check if previous song is there or not

        if(songIndex > 0)
        {
            // For example index 3 becomes 2; index 0 fails the guard and stays 0.
            songIndex = songIndex -1;
        }

        playTitle = MyCastSampleGlobals.getInstance().getAudioListItems().get(songIndex).getName();
        playURI = MyCastSampleGlobals.getInstance().getAudioListItems().get(songIndex).getUrl();

        /*** Metadata for Google Cast SDK *****/

        minfo = new MediaInfo.Builder(playURI)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("audio/mp3")
                .setMetadata(new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK))
                .build();

        minfo.getMetadata().putString(MediaMetadata.KEY_TITLE, playTitle);

        Log.d("REALLY IMP", "playMedia: " + minfo.getContentId());
        Log.d("REALLY IMP", "playMedia: " + minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));

        if ((g.getGlobalCastDevice() != null) && (g.getmApiClient().isConnected())) {
            startnewvideo();
            createNotification();

        } else {
            try {
                mp.reset();
                mp.setDataSource(getApplicationContext(), Uri.parse(minfo.getContentId()));
                mp.prepare();
                mp.start();

                createNotification();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

            /******************** End of Next Prev song changing *****************/

    public void showmediacontrol() {
        // These helpers only change the visibility of the device name label; the media buttons
        // themselves are never hidden here.
        currentlyplayingdevicename.setVisibility(View.VISIBLE);
    }

    public void hidemediacontrol() {
        currentlyplayingdevicename.setVisibility(View.INVISIBLE);
    }

    public void switchmediabuttons() {
        // Only INVISIBLE counts as hidden, so a label that is GONE is treated as shown and is set
        // to INVISIBLE.
        if (currentlyplayingdevicename.getVisibility() == View.INVISIBLE) {
            showmediacontrol();
        } else {
            hidemediacontrol();

        }
    }

    private void stopAsyncThumbnailLoad() {
        // Thumbnail helpers forward to the adapter and do nothing when it is absent;
        // doThumbnailLoad is also called from the StatusRunner thread every second.
        if (castMusicNewAdapter != null)
            castMusicNewAdapter
                    .stopAsyncThumbnailLoad();
    }

    private void startAsyncThumbnailLoad() {
        if (castMusicNewAdapter != null)
            castMusicNewAdapter
                    .startAsyncThumbnailLoad();
    }

    private void doThumbnailLoad() {
        if (castMusicNewAdapter != null)
            castMusicNewAdapter
                    .UpdateThumbnailImageForListItem();
    }

    @Override
    protected void onPause() {
        // The route callback is removed here only when the activity is finishing; onStop removes
        // it in every case, and onStart and onResume register it again with discovery.
        if (isFinishing()) {
            mMediaRouter.removeCallback(mMediaRouterCallback);
            Log.d("isFinishing", "CALLED ");
        }
        super.onPause();
        stopAsyncThumbnailLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);

    }

    /**
     * Returns a frame from the stream at the retriever's default time, or null if the source
     * cannot be read; the retriever is released in every case and errors from release are ignored.
     */
    private Bitmap getVideoFrame(String uri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(uri, new HashMap<String, String>());
            return mediaMetadataRetriever.getFrameAtTime();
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

    /**
     * Stops any local playback first so audio does not come from both the phone and the receiver
     * at once.
     */
    public void startnewvideo() {

        /*****If already playing stop it******/
        if (mp.isPlaying()) {
            mp.stop();
        }

        //****** Check if chrome cast device is connected and app is started******//
        if (g.getGlobalCastDevice() != null && g.getmApiClient().isConnected() && mAppMetadata != null) {
            // mAppMetadata is non-null only after a launch or join succeeded, so before that
            // nothing is loaded; the launch callback calls this method again once the app runs.
            mediaSelected(minfo);
        }
    }


    /**
     * Joins a receiver session that already runs; on success it stores the metadata, marks the app
     * as started and attaches the media channel, and on failure it tears the connection down.
     */
    protected void onJoinApp(String sessionId) {
        if (g.getmApiClient().isConnected()) {
            try {
                Cast.CastApi.joinApplication(g.getmApiClient(), APP_KEY, sessionId).setResultCallback(
                        new ResultCallback<Cast.ApplicationConnectionResult>() {

                            @Override
                            public void onResult(Cast.ApplicationConnectionResult result) {
                                Status status = result.getStatus();
                                if (status.isSuccess()) {
                                    // This local variable shadows the field, so the field is
                                    // assigned explicitly through CastMusicActivity.this below.
                                    ApplicationMetadata mAppMetadata = result.getApplicationMetadata();
                                    mSessionId = result.getSessionId();
                                    String applicationStatus = result.getApplicationStatus();
                                    boolean wasLaunched = result.getWasLaunched();
                                    CastMusicActivity.this.mAppMetadata = mAppMetadata;
                                    mApplicationStarted = true;

                                    attachMediaPlayer();

                                } else {
                                    teardown();

                                }
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, "Failed to Join application", e);
            }
        }
    }

    public void initButtons() {
        // The icon is set to pause without changing mPlayButtonShowsPlay; the click handler passes
        // the negated flag, so true asks onPlayClicked to pause.
        mPlayPauseButton.setIconDrawable(getResources().getDrawable(R.drawable.musicpause));
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {// For play and pause the song

            @Override
            public void onClick(View v) {
                /**** If playing - pause it or else play it******/
                onPlayClicked(!mPlayButtonShowsPlay);
            }
        });

        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopClicked();
            }
        });

        mCurrentlyPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logVIfEnabled(TAG, "Selecting Media");
            }
        });
    }

    public void onSeekClicked(int direction) {
        try {
            // The remote branch sets both skip flags so the IDLE the receiver reports when its
            // track is replaced does not run nextSong a second time.
            if ((mMediaPlayer != null) && (g.getmApiClient().isConnected())) {
                MediaStatus status = mMediaPlayer.getMediaStatus();
                double volume = status != null ? status.getStreamVolume() : 0;
                boolean isMute = status != null ? status.isMute() : false;
                long mStreamPos = status != null ? status.getStreamPosition() : 0;

                if (direction == SEEK_FORWARD) {
                    // For example on index 2 of 5, forward loads track 3; the IDLE for track 2
                    // sees the flags, skips auto-advance and clears them.
                    nextSong();
                    nextSongIsPressed = true;
                    previousSongIsPressed=true;
                } else if (direction == SEEK_BACK) {
                    previousSong();
                    previousSongIsPressed = true;
                    nextSongIsPressed=true;

                } else {
                    Log.e(TAG, "onSeekClicked was not FWD or BACK");
                }
            } else {
                // No remote player or connection: the same track change happens on the local
                // player, and no flags are needed because only the remote status listener reads
                // them.
                Log.e(TAG, "onSeekClicked - mMPMS==null");

                if (direction == SEEK_FORWARD) {
                    nextSong();
                } else if (direction == SEEK_BACK) {
                    previousSong();
                } else {
                    Log.e(TAG, "onSeekClicked was not FWD or BACK");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to send pause comamnd.");
        }
    }

    public void onStopClicked() {
        try {
            // Remote stop asks for status first and sends stop inside the result callback; the
            // button, flags and label below change at once without waiting for that result.
            if ((mMediaPlayer != null) && (g.getmApiClient().isConnected())) {
                try {
                    mMediaPlayer.requestStatus(g.getmApiClient()).setResultCallback(
                            new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                                @Override
                                public void onResult(
                                        RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                                    Status status = mediaChannelResult.getStatus();
                                    Log.d(TAG,
                                            "RemoteMediaPlayer requestStatus: Status="
                                                    + status.getStatus());
                                    try {
                                        /**************** Stop the content here *********************************/
                                        mMediaPlayer.stop(g.getmApiClient());
                                    } catch (Exception e) {
                                        Log.e(TAG, "Exception while stopping GoogleApiClient. ", e);
                                    }
                                }
                            });
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Problem occurred while geting requestStatus", e);
                } catch (Exception e) {
                    Log.e(TAG, "Exception while geting requestStatus. ", e);
                }
                // Setting this lets a later play click take the resume branch of onPlayClicked
                // and send play to the receiver.
                mVideoIsStopped = true;
                mPlayPauseButton.setIconDrawable(getResources().getDrawable(R.drawable.musicplay));

                mPlayButtonShowsPlay = true;
                currentlyplayingdevicename.setText("Streaming stoped");
            } else {
                Log.e(TAG, "onStopClicked - mMPMS==null");
                // A stopped player must be prepared again before it can start; the button then
                // shows play, so the next click starts the track from the beginning.
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.prepare();
                    mPlayPauseButton.setIconDrawable(getResources().getDrawable(R.drawable.musicplay));
                    mPlayButtonShowsPlay = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to send pause comamnd.");
        }
    }

    public void onHomeBrowseClicked() {

        // Resume state, and the device if a route was picked while this activity existed and is
        // still selected, are written to the globals before the dialog.
        g.setResumeState(1);
        if (mSelectedDevice != null) g.setGlobalCastDevice(mSelectedDevice);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Media server will stop!").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    public void onMuteClicked() {
    }

    /**
     * playState true means pause and false means play, matching how the button passes
     * !mPlayButtonShowsPlay; both players are handled, and the flag flips at the end either way.
     */
    public void onPlayClicked(boolean playState) {
        if (playState) {
            try {
                if ((mMediaPlayer != null) && (g.getmApiClient().isConnected())) {
                    try {
                        // Pause is sent only after the status request answers, and mVideoIsPaused
                        // is set only if sending pause did not throw.
                        mMediaPlayer.requestStatus(g.getmApiClient()).setResultCallback(
                                new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                                    @Override
                                    public void onResult(
                                            RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                                        Status status = mediaChannelResult.getStatus();
                                        Log.d(TAG,
                                                "RemoteMediaPlayer requestStatus: Status="
                                                        + status.getStatus());
                                        try {
                                            /**************** Pause the content here *********************************/
                                            mMediaPlayer.pause(g.getmApiClient());
                                            mVideoIsPaused = true;
                                        } catch (Exception e) {
                                            Log.e(TAG, "Exception while stopping GoogleApiClient. ", e);
                                        }
                                    }
                                });
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "Problem occurred while geting requestStatus", e);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while geting requestStatus. ", e);
                    }
                    currentlyplayingdevicename.setText("Streaming stoped");

                } else {
                    /*****Local device**************************************************************************/
                    Log.e(TAG, "onClick-Play - mMPMS==null");
                    // Local pause; mp.start() in the play branch resumes from the same position.
                    mp.pause();


                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to send stop comamnd.");
            }
            mPlayPauseButton.setIconDrawable(getResources().getDrawable(R.drawable.musicplay));
        } else {
            //if want to play
            try {
                if ((mMediaPlayer != null) && (g.getmApiClient().isConnected())) {
                    // A remote play command is sent only after a pause or stop; otherwise only the
                    // label changes, because the track is already playing.
                    if (mVideoIsPaused || mVideoIsStopped) {
                        try {
                            mMediaPlayer.requestStatus(g.getmApiClient()).setResultCallback(
                                    new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                                        @Override
                                        public void onResult(
                                                RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                                            Status status = mediaChannelResult.getStatus();
                                            Log.d(TAG,
                                                    "RemoteMediaPlayer requestStatus: Status="
                                                            + status.getStatus());
                                            try {
                                            /**************** Resume the content here *********************************/
                                                mMediaPlayer.play(g.getmApiClient());
                                                mVideoIsPaused = false;
                                            } catch (Exception e) {
                                                Log.e(TAG, "Exception while stopping GoogleApiClient. ",
                                                        e);
                                            }
                                        }
                                    });
                        } catch (IllegalStateException e) {
                            Log.e(TAG, "Problem occurred while geting requestStatus", e);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception while geting requestStatus. ", e);
                        }
                        mVideoIsStopped = false;
                        // getGlobalCastDevice() must be non-null here; if it is null,
                        // getFriendlyName throws and the outer catch logs the play failure.
                        currentlyplayingdevicename.setText("" + "Playing on Chromecast "
                                + g.getGlobalCastDevice().getFriendlyName());
                    } else {
                        currentlyplayingdevicename.setText("" + "Playing on Chromecast "
                                + g.getGlobalCastDevice().getFriendlyName());
                    }
                } else {
                    /****************Local device*****************************************************/
                    Log.e(TAG, "onClick-Play - mMPMS==null");
                    mp.start();

                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to send play/resume comamnd.");
            }
            mPlayPauseButton.setIconDrawable(getResources().getDrawable(R.drawable.musicpause));
        }
        // Example: the flag starts false, the first click pauses and sets it true, the second
        // click plays and sets it false again.
        mPlayButtonShowsPlay = !mPlayButtonShowsPlay;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // While casting, volume keys change the receiver's volume and are reported as handled;
        // otherwise a volume key press, like every other key, gets default handling.
        boolean handled = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Only key-down changes the volume, so one press moves it by one step and the
                // matching key-up does nothing.
                if (action == KeyEvent.ACTION_DOWN) {
                    if ((mMediaPlayer != null) && (g.getGlobalCastDevice() != null) && (g.getmApiClient().isConnected())) {
                        double currentVolume = Cast.CastApi.getVolume(g.getmApiClient());
                        // Adjusts the receiver's volume, not the phone's; for example 0.50 becomes
                        // 0.55, and at 1.0 no request is sent.
                        if (currentVolume < 1.0) {
                            try {
                                Cast.CastApi.setVolume(g.getmApiClient(),
                                        Math.min(currentVolume + VOLUME_INCREMENT, 1.0));
                            } catch (Exception e) {
                                Log.e(TAG, "unable to set volume", e);
                            }
                        }
                    } else {
                        Log.e(TAG, "dispatchKeyEvent - volume up");
                        handled = super.dispatchKeyEvent(event);
                    }
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    if ((mMediaPlayer != null) && (g.getGlobalCastDevice() != null) && (g.getmApiClient().isConnected())) {
                        double currentVolume = Cast.CastApi.getVolume(g.getmApiClient());
                        // For example 0.03 becomes max(-0.02, 0.0) = 0.0; at 0.0 no request is
                        // sent.
                        if (currentVolume > 0.0) {
                            try {
                                Cast.CastApi.setVolume(g.getmApiClient(),
                                        Math.max(currentVolume - VOLUME_INCREMENT, 0.0));
                            } catch (Exception e) {
                                Log.e(TAG, "unable to set volume", e);
                            }
                        }
                    } else {
                        Log.e(TAG, "dispatchKeyEvent - volume down");
                        handled = super.dispatchKeyEvent(event);
                    }
                }
                break;
            default:
                handled = super.dispatchKeyEvent(event);
                break;
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Discovery is requested while the activity is visible, so the route button can list
        // devices; onStop removes the callback.
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        logVIfEnabled(TAG, "onStart called and callback added");
    }

    @Override
    protected void onStop() {
        // Be sure to remove the callback here
        mMediaRouter.removeCallback(mMediaRouterCallback);
        // Thumbnail loading stops with the activity; onPause stops it as well.
        stopAsyncThumbnailLoad();
        super.onStop();
        logVIfEnabled(TAG, "onStop called and callback removed");
    }

    @Override
    protected void onDestroy() {
        logVIfEnabled(TAG, "onDestroy called, ending session if session exists");
        myThread.interrupt();
        // Stops the receiver app and disconnects the shared client, so leaving this screen also
        // ends remote playback.
        teardown();

        if (notificationManager != null) notificationManager.cancel(0);
        // Stops local playback too, because mp is static and would otherwise keep playing after
        // the activity is gone.
        if (mp.isPlaying()) mp.stop();


        super.onDestroy();
    }


    /**
     * Requires mMediaPlayer and a connected client; callers reach it only through mediaSelected
     * after startnewvideo's checks.
     */
    protected void loadMedia() {
        /* This will load media on Cast */
        logVIfEnabled(TAG, "Loading selected media on device");

        Log.d("REALLY IMP", "playMedia: " + minfo.getContentId());
        Log.d("REALLY IMP", "playMedia: " + minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
        // The status request is only logged on failure; load is sent right after without waiting
        // for it.
        mMediaPlayer.requestStatus(g.getmApiClient()).setResultCallback(
                new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                    @Override
                    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                        if (!result.getStatus().isSuccess()) {
                            Log.e(TAG, "Failed to request status.");
                        }
                    }
                });
        try {
            // Autoplay is true and the start position is 0 ms, so each load starts the track from
            // the beginning on the receiver.
            mMediaPlayer.load(g.getmApiClient(), minfo, true, 0).setResultCallback(
                    new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
                            if (result.getStatus().isSuccess()) {
                                Log.d("MESSAGE", "Media loaded successfully");
                            }
                        }
                    });
        } catch (IllegalStateException e) {
            Log.e(TAG, "Problem occurred with media during loading", e);
        } catch (Exception e) {
            Log.e(TAG, "Problem opening media during loading", e);
        }
    }

    /**
     * Creates the remote player only once and registers it for its namespace on the client held in
     * the globals at that time; if a player already exists, nothing is registered again.
     */
    private void attachMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new RemoteMediaPlayer();

            mMediaPlayer.setOnStatusUpdatedListener(
                    new RemoteMediaPlayer.OnStatusUpdatedListener() {
                        @Override
                        public void onStatusUpdated() {
                            Log.d(TAG, "MediaControlChannel.onStatusUpdated");
                            MediaStatus mediaStatus = mMediaPlayer.getMediaStatus();

                            if (mediaStatus != null) {
                                // Any IDLE counts, whether the track ended or was replaced by a
                                // new load, except one from the stop button (idle reason CANCELED).
                                if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
                                    /* When playback goes idle, advance to the next song
                                     * unless a skip or a list selection caused it
                                     * */

                                    Toast.makeText(getApplicationContext(), "Done playing", Toast.LENGTH_SHORT).show();

                                    // Example: a track ends by itself with all flags false, so the
                                    // next track loads; after a skip or list tap a flag is set and
                                    // only the reset below happens.
                                    if(!(nextSongIsPressed)&& (!previousSongIsPressed) && (!ListIsPressed ) && mediaStatus.getIdleReason() != MediaStatus.IDLE_REASON_CANCELED) {
                                        nextSong();
                                    }

                                    // Cleared after every IDLE so that only the one IDLE caused by
                                    // a user's change is suppressed.
                                    nextSongIsPressed=false;
                                    previousSongIsPressed=false;
                                    ListIsPressed=false;

                                }
                            }
                        }
                    });

            try {
                Cast.CastApi.setMessageReceivedCallbacks(
                        g.getmApiClient(),
                        mMediaPlayer.getNamespace(),
                        mMediaPlayer);
                Log.d("SUPERB", "Media channel created");
            } catch (IOException e) {
                Log.e(TAG, "Exception while creating media channel", e);
            }
        }
    }

    /**
     * Records the media, updates the title and loads it only while the shared client is connected;
     * a null media is never loaded.
     */
    protected void mediaSelected(MediaInfo media) {
        mMediaInfo = media;

      /* Show the selected media name */
        updateCurrentlyPlaying();

        if (g.getmApiClient().isConnected()) {
            if (mMediaInfo != null) {
                loadMedia();
            }
        }
    }

    /**
     * Runs on the StatusRunner thread, not through runOnUiThread; local playback takes priority
     * over the remote status.
     */
    public void updateProgressBar() {

        if (mp.isPlaying()) {
            double duration = mp.getDuration();
            double current = mp.getCurrentPosition();

            try {
                if (mProgressBar.getProgress() <= 100) {

                    // Percentage played, for example 57000 ms of 180000 ms gives 31.
                    mProgressBar.setProgress((int) ((current * 100) / duration));
                    // Local auto-advance: the value must reach 96, so a 180000 ms track moves on
                    // at about 172800 ms; on the last track nextSong restarts it.
                    if (mProgressBar.getProgress() > 95) {
                        // The track changes on the UI thread, where the controls use the same
                        // player and fields.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nextSong(); /*call next Song*/
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } else if ((mMediaPlayer != null) && (g.getmApiClient().isConnected())) {

            MediaStatus status = mMediaPlayer.getMediaStatus();
            if (status != null) {
                long cPosition = mMediaPlayer.getApproximateStreamPosition();
                long cduration = mMediaPlayer.getStreamDuration();
                try {
                    if (mProgressBar.getProgress() <= 100) {

                        // Long arithmetic, for example 90000 * 100 / 240000 = 37; a zero duration
                        // throws ArithmeticException, which the catch ignores.
                        mProgressBar.setProgress((int) ((cPosition * 100) / cduration));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else {
            Log.d("WAITING", "Waiting to update progress bar");
        }

    }

    public void updateStatus() {
        // Posted to the UI thread because it is called from StatusRunner and changes views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Shadows the static field with the value getInstance returns.
                    CastGlobals g = CastGlobals.getInstance();

                    // Update Metadata
                    updateCurrentlyPlaying();
                    // Update elapsed and total time
                    if ((mMediaPlayer != null) && (g.getmApiClient().isConnected())) {
                        MediaStatus status = mMediaPlayer.getMediaStatus();
                        if (status != null) {
                            double volume = status.getStreamVolume();
                            boolean isMute = status.isMute();
                            long cPosition = mMediaPlayer.getApproximateStreamPosition();
                            long cduration = mMediaPlayer.getStreamDuration();


                            timelapsed.setText("" + MyCastSampleGlobals.getTimeDisplayString(cPosition));

                            totalduration.setText("" + MyCastSampleGlobals.getTimeDisplayString(cduration));
                        }

                    } else if (mp.isPlaying()) {

                        timelapsed.setText("" + MyCastSampleGlobals.getTimeDisplayString(mp.getCurrentPosition()));

                        totalduration.setText("" + MyCastSampleGlobals.getTimeDisplayString(mp.getDuration()));

                    } else {
                        Log.d("WAIT", "Waiting to update");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Status request failed: " + e);
                }
            }
        });
    }

  /* Show the playing song name, or a "tap to select" hint when there is none
   * */


    protected void updateCurrentlyPlaying() {
        // Reads the title from minfo, the track last built, not from mMediaInfo.
        String selected = minfo.getMetadata().getString(MediaMetadata.KEY_TITLE);

        if (selected != null) {
            String playing = " " + selected;
            // Html.fromHtml parses the title, so markup in a track name is rendered rather than
            // shown as text.
            mCurrentlyPlaying.setText(Html.fromHtml(playing));
            mCurrentlyPlaying.setTypeface(tf );

        } else {
            // With no title the hint string from resources is wrapped in a red font tag for
            // Html.fromHtml.
            String castString = "<font color=#FF0000>";
            castString += getResources().getString(R.string.tap_to_select);
            castString += "</font>";
            mCurrentlyPlaying.setText(Html.fromHtml(castString));

        }
    }

    private void logVIfEnabled(String tag, String logstring) {
        if (ENABLE_LOGV)
            Log.v(tag, logstring);
    }

    private void detachMediaPlayer() {
        // Unregisters the channel only when both objects exist, but always drops the player, so
        // later remote checks fall through to the local branches.
        if ((mMediaPlayer != null) && (g.getmApiClient() != null)) {
            try {
                Cast.CastApi.removeMessageReceivedCallbacks(g.getmApiClient(), mMediaPlayer.getNamespace());
            } catch (IOException e) {
                Log.w(TAG, "Exception while detaching media player", e);
            }
        }
        mMediaPlayer = null;
    }

    /**
     * Receives Cast device events for the client built in onRouteSelected.
     */
    private class CastListener extends Cast.Listener {

        @Override
        public void onApplicationDisconnected(int statusCode) {
            Log.d(TAG, "onApplicationDisconnected: statusCode=" + statusCode);
            // Clearing the metadata makes startnewvideo skip remote loading until a new launch or
            // join succeeds.
            mAppMetadata = null;
            detachMediaPlayer();
        }

        @Override
        public void onVolumeChanged() {
            if (g.getmApiClient() != null) {
                Log.d(TAG, "onVolumeChanged: " + Cast.CastApi.getVolume(g.getmApiClient()));
            }
        }

        @Override
        public void onApplicationStatusChanged() {
        }

    }

    private class MyMediaRouterCallback extends MediaRouter.Callback {

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            // The CastDevice comes from the route's extras and is stored in the globals with the
            // route id, which onCreate later uses to decide on rejoining.
            mSelectedDevice = CastDevice.getFromBundle(route.getExtras());
            routeId = route.getId();
            g.setResumeState(1);
            g.setGlobalCastDevice(mSelectedDevice);
            g.setRouteId(routeId);

            Log.d(TAG, "acquiring controller for " + mSelectedDevice);

            try {

                Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(g.getGlobalCastDevice(), mCastListener);
                // A new client is built on every route selection and replaces the one in the
                // globals; connecting continues in ConnectionCallbacks.onConnected or in
                // ConnectionFailedListener.
                mApiClient = new GoogleApiClient.Builder(CastMusicActivity.this)
                        .addApi(Cast.API, apiOptionsBuilder.build())
                        .addConnectionCallbacks(mConnectionCallbacks)
                        .addOnConnectionFailedListener(mConnectionFailedListener)
                        .build();
                g.setmApiClient(mApiClient);
                g.getmApiClient().connect();

            } catch (IllegalStateException e) {
                Log.w(TAG, "error while creating a device controller", e);
                Toast.makeText(getApplicationContext(), "Device controller issue", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            // Unselecting the route stops the receiver app and clears the shared client and
            // device, and this activity's device.
            mSelectedDevice = null;
            teardown();
        }
    }

    public static boolean checkGooglePlayServices(final Activity activity) {
        // Returns true only on SUCCESS; any other code shows the library's error dialog with
        // request code 0, and cancelling it finishes the given activity.
        final int googlePlayServicesCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

        switch (googlePlayServicesCheck) {
            case ConnectionResult.SUCCESS:
                return true;
            default:

                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(googlePlayServicesCheck, activity, 0);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        activity.finish();
                    }
                });
                dialog.show();

        }
        return false;
    }

    /*
    * Launches the receiver application once connected to the device
    * */
    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(Bundle connectionHint) {
            // A reconnect after suspension keeps the receiver app running, so it is not launched
            // again here.
            if (mWaitingForReconnect) {
                mWaitingForReconnect = false;

            } else {
                try {

                    // The false argument asks not to relaunch the app if it already runs, so an
                    // existing session is reused.
                    Cast.CastApi.launchApplication(g.getmApiClient(), CastMusicActivity.APP_KEY, false)
                            .setResultCallback(
                                    new ResultCallback<Cast.ApplicationConnectionResult>() {
                                        @Override
                                        public void onResult(Cast.ApplicationConnectionResult result) {

                                            Status status = result.getStatus();
                                            if (status.isSuccess()) {

                                                ApplicationMetadata mAppMetadata = result.getApplicationMetadata();
                                                mSessionId = result.getSessionId();
                                                // Storing the session id in the globals is what lets
                                                // a later onCreate rejoin through onJoinApp.
                                                g.setSessionId(mSessionId);
                                                String applicationStatus = result.getApplicationStatus();
                                                boolean wasLaunched = result.getWasLaunched();
                                                CastMusicActivity.this.mAppMetadata = mAppMetadata;

                                                mApplicationStarted = true;

                                                // Attach must come before startnewvideo, because
                                                // loadMedia sends requests through mMediaPlayer.
                                                attachMediaPlayer();

                                                if (g.getGlobalCastDevice() != null) {
                                                    startnewvideo();
                                                    initButtons();
                                                }


                                            } else {
                                                teardown();
                                            }
                                        }
                                    });
                } catch (Exception e) {
                    Log.e(TAG, "Failed to launch application", e);
                }
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // Dropping the player here means remote commands use the local branches until it is
            // attached again.
            mWaitingForReconnect = true;
            detachMediaPlayer();
        }
    }

    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            Toast.makeText(getApplicationContext(), "Unable to connect to device", Toast.LENGTH_SHORT).show();
            teardown();
        }
    }


    /**
     * Order matters: stopApplication and callback removal need a connected client, so disconnect
     * comes last; the client, session id and device in the globals are then cleared.
     */
    private void teardown() {
        Log.d(TAG, "teardown");
        if (g.getmApiClient() != null) {
            if (mApplicationStarted) {
                if (g.getmApiClient().isConnected()) {
                    try {
                        Cast.CastApi.stopApplication(g.getmApiClient());
                        if (mMediaPlayer != null) {
                            Cast.CastApi.removeMessageReceivedCallbacks(
                                    g.getmApiClient(),
                                    mMediaPlayer.getNamespace());
                            mMediaPlayer = null;
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "Exception while removing channel", e);
                    }
                }
                // Reset even when the client was already disconnected, so a later teardown does
                // not try to stop the app again.
                mApplicationStarted = false;
            }
            // Disconnected also when no app was started yet, so no connection is left open.
            g.getmApiClient().disconnect();
            g.setmApiClient(null);
            g.setSessionId(null);
        }
        if (g.getGlobalCastDevice() != null) {
            g.setGlobalCastDevice(null);
        }
        mWaitingForReconnect = false;
    }

    public void createNotification() {

        // Android 4.1+
        if (Build.VERSION.SDK_INT >= 16) {
            Intent switchIntent = new Intent("com.example.castsample.ACTION_PLAY_MUSIC");
            // Both PendingIntents use request code 0 but different actions, so they stay separate;
            // FLAG_UPDATE_CURRENT refreshes their extras on each call.
            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT );
            Intent switchIntent2 = new Intent("com.example.castsample.ACTION_PAUSE_MUSIC");
            PendingIntent pendingSwitchIntent2 = PendingIntent.getBroadcast(this, 0, switchIntent2, PendingIntent.FLAG_UPDATE_CURRENT );

            Notification mNotification = new Notification.Builder(this)
                    .setContentTitle(minfo.getMetadata().getString(MediaMetadata.KEY_TITLE))
                    .setSmallIcon(R.drawable.ic_media_route_off_holo_dark)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setWhen(0)
                    .addAction(R.drawable.notiplay, "Play", pendingSwitchIntent)
                    .addAction(R.drawable.notipause, "Pause", pendingSwitchIntent2)
                    .build();
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // A fixed id of 0 means each track change replaces the previous notification, and
            // onDestroy cancels that same id.
            notificationManager.notify(0, mNotification);
        }
        else {
            Intent switchIntent = new Intent("com.example.castsample.ACTION_PLAY_MUSIC");
            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT );
            Intent switchIntent2 = new Intent("com.example.castsample.ACTION_PAUSE_MUSIC");
            PendingIntent pendingSwitchIntent2 = PendingIntent.getBroadcast(this, 0, switchIntent2, PendingIntent.FLAG_UPDATE_CURRENT );
            Notification mNotification = new NotificationCompat.Builder(this)
                    .setContentTitle(minfo.getMetadata().getString(MediaMetadata.KEY_TITLE))
                    .setSmallIcon(R.drawable.ic_media_route_off_holo_dark)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setWhen(0)
                    .addAction(R.drawable.notiplay, "Play", pendingSwitchIntent)
                    .addAction(R.drawable.notipause, "Pause", pendingSwitchIntent2)
                    .build();
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(0, mNotification);

        }
    }

    /**
     * Static, so it uses the activity's static g, mMediaPlayer, mp and mPlayPauseButton rather
     * than an activity instance.
     */
    public static class NotificationReceiverMusic extends BroadcastReceiver {
        private static final String TAG = "NOTIFICATION CONTROL";

        @Override
        public void onReceive(Context context, Intent intent) {


            String action = intent.getAction();
            // Action names are compared case-insensitively; any other action only shows the
            // "Another" toast.
            if (action.equalsIgnoreCase("com.example.castsample.ACTION_PLAY_MUSIC")) {
                Toast.makeText(context, "Play", Toast.LENGTH_SHORT).show();

            /*
            * Play the global player
            * */
                if (g.getSessionId() != null && g.getmApiClient().isConnected()) {
                    try {
                        mMediaPlayer.requestStatus(g.getmApiClient()).setResultCallback(
                                new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                                    @Override
                                    public void onResult(
                                            RemoteMediaPlayer.MediaChannelResult mediaChannelResult
                                    ) {
                                        Status status =
                                                mediaChannelResult.getStatus();
                                        Log.d(TAG,
                                                "RemoteMediaPlayer requestStatus: Status="
                                                        + status.getStatus()
                                        );
                                        MediaStatus mediaStatus = mMediaPlayer.getMediaStatus();

                                        if (mediaStatus != null) {
                                            // Play is sent only when the receiver reports PAUSED,
                                            // so a repeated tap while playing changes nothing
                                            // remotely.
                                            if (mediaStatus.getPlayerState()
                                                    ==
                                                    MediaStatus
                                                            .PLAYER_STATE_PAUSED
                                                    ) {

                                                try {
                            /**************** play the content here *********************************/
                                                    mMediaPlayer.play(
                                                            g.getmApiClient()
                                                    );
                                                } catch (Exception e) {
                                                    Log.e(TAG,
                                                            "Exception while stopping GoogleApiClient. "
                                                            , e
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }
                        );
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "Problem occurred while geting requestStatus",
                                e
                        );
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while geting requestStatus. ", e);
                    }
                    // The icon changes at once and does not wait for the asynchronous status
                    // result.
                    mPlayPauseButton.setIconDrawable(MyApplication.getContext().getResources().getDrawable(R.drawable.musicpause));


                } else {
                    // Local start is skipped while already playing, so repeated taps do not
                    // restart the track.
                    if (!mp.isPlaying()) {
                        mp.start();
                        mPlayPauseButton.setIconDrawable(MyApplication.getContext().getResources().getDrawable(R.drawable.musicpause));
                    }

                }

            } else if (action.equalsIgnoreCase("com.example.castsample.ACTION_PAUSE_MUSIC")) {
                Toast.makeText(context, "Paused", Toast.LENGTH_SHORT).show();
                if (g.getSessionId() != null && g.getmApiClient().isConnected()) {
                    try {
                        mMediaPlayer.requestStatus(g.getmApiClient()).setResultCallback(
                                new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                                    @Override
                                    public void onResult(
                                            RemoteMediaPlayer.MediaChannelResult mediaChannelResult
                                    ) {
                                        Status status =
                                                mediaChannelResult.getStatus();
                                        Log.d(TAG,
                                                "RemoteMediaPlayer requestStatus: Status="
                                                        + status.getStatus()
                                        );
                                        MediaStatus mediaStatus = mMediaPlayer.getMediaStatus();

                                        if (mediaStatus != null) {
                                            // Pause is sent only while the receiver reports
                                            // PLAYING.
                                            if (mediaStatus.getPlayerState()
                                                    ==
                                                    MediaStatus
                                                            .PLAYER_STATE_PLAYING
                                                    ) {

                                                try {
                            /**************** pause the content here *********************************/
                                                    mMediaPlayer.pause(g.getmApiClient());
                                                } catch (Exception e) {
                                                    Log.e(TAG,
                                                            "Exception while stopping GoogleApiClient. "
                                                            , e
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }
                        );
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "Problem occurred while geting requestStatus",
                                e
                        );
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while geting requestStatus. ", e);
                    }
                    mPlayPauseButton.setIconDrawable(MyApplication.getContext().getResources().getDrawable(R.drawable.musicplay));
                } else {
                    if (mp.isPlaying()) {
                        mp.pause();
                        mPlayPauseButton.setIconDrawable(MyApplication.getContext().getResources().getDrawable(R.drawable.musicplay));

                    }
                }

            } else {
                Toast.makeText(context, "Another", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class StatusRunner implements Runnable {
        @Override
        public void run() {
            // Each tick posts updateStatus to the UI thread but runs updateProgressBar and
            // doThumbnailLoad on this thread; sleep(1000) sets the one-second pace.
            while (!Thread.currentThread().isInterrupted()) {

                try {
                    updateStatus();
                    updateProgressBar();
                    doThumbnailLoad();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Keeps the interrupt from onDestroy, so the loop ends.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    // Any other exception from one tick is logged, and the loop checks its
                    // condition again.
                    Log.e(TAG, "Thread interrupted: " + e);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back shows a confirmation dialog and is consumed, so only its answer closes the
            // activity.
            case KeyEvent.KEYCODE_BACK:
                new AlertDialog.Builder(this).setMessage("Confirm?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The elapsed and total time labels are written only by updateStatus, on the UI thread.
     */
    TextView timelapsed, totalduration;
    ProgressBar mProgressBar;
    private CastMusicNewAdapter castMusicNewAdapter;
    /**
     * Shows the playback state text, such as the device name or "Streaming stoped"; show and hide
     * change only its visibility.
     */
    TextView currentlyplayingdevicename;
    /**
     * Static so the notification receiver can start and pause local playback; onCreate releases it
     * and replaces it with a new MediaPlayer each time.
     */
    private static MediaPlayer mp;
    private Thread myThread;
    int itemPosition;
    View row;
    ListView listView;
}
