/*
 * Plays one video either locally in a VideoView or on a Cast receiver, depending on whether a cast
 * device is selected and its GoogleApiClient is connected. Choosing a route builds a client and
 * stores it in the CastGlobals singleton. Connecting launches or joins the receiver app, attaches
 * a RemoteMediaPlayer channel, and then loads the current MediaInfo. The play/pause, stop and seek
 * buttons, the notification actions and the volume keys all take the remote path when the player
 * exists and the client is connected, and otherwise act on the VideoView. A background thread
 * refreshes the time labels and progress bar every second, and static fields let the nested
 * NotificationReceiver reach the live player and views.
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
import android.graphics.Typeface;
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
import android.widget.VideoView;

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
import com.stream.priyankmandalia.vbio.R;
import com.lanravo.activity.BrowsePlaylistActivity;
import com.lanravo.activity.VideoList;

import java.io.IOException;

public class MovieCastActivity extends ActionBarActivity {
    public static final String TAG = MovieCastActivity.class.getSimpleName();
    /**
     * This is a compile-time true constant, so logVIfEnabled always writes its verbose log lines.
     */
    public static final boolean ENABLE_LOGV = true;
    /**
     * The button is static so that the static NotificationReceiver can change its icon. It holds
     * the button of whichever activity instance ran onCreate last.
     */
    private static ImageButton mPlayPauseButton;
    /**
     * Direction codes for onSeekClicked. Any other value only logs an error.
     */
    private static final int SEEK_FORWARD = 1;
    private static final int SEEK_BACK = 2;
    /**
     * The seek step in milliseconds, used for both the remote stream position and the VideoView
     * position. 5000 ms moves 5 seconds each way.
     */
    private static final int SEEK_INCREMENT = 5000;
    /**
     * The step on the Cast volume scale of 0.0 to 1.0. dispatchKeyEvent clamps the result, so 0.98
     * plus 0.05 becomes 1.0.
     */
    private static final double VOLUME_INCREMENT = 0.05;
    protected static final double MAX_VOLUME_LEVEL = 20.0;
    /**
     * Created by attachMediaPlayer and set back to null by teardown and detachMediaPlayer.
     * Together with a connected client, a non-null value is the test every control uses to pick
     * the remote path over the VideoView.
     */
    private static RemoteMediaPlayer mMediaPlayer;
    private TextView mCurrentlyPlaying;
    /**
     * Mirrors the play/pause icon, starting false to match the pause drawable set by initButtons.
     * The click handler passes its negation, so false means the next click pauses. onPlayClicked
     * flips it after each call.
     */
    private boolean mPlayButtonShowsPlay = false;
    /**
     * Set by onStopClicked and cleared by the resume branch of onPlayClicked. The remote resume
     * sends play only when this flag or mVideoIsPaused is set.
     */
    private boolean mVideoIsStopped = false;
    /**
     * Set inside the remote pause result callback and cleared inside the remote play callback, so
     * it changes only once the receiver has answered the status request.
     */
    private boolean mVideoIsPaused = false;
    private ImageButton mStopButton;
    private String routeId = null;
    private GoogleApiClient mApiClient;
    private CastListener mCastListener;
    private ConnectionCallbacks mConnectionCallbacks;
    private ConnectionFailedListener mConnectionFailedListener;
    /**
     * Set when the connection is suspended, so that the next onConnected only clears it and does
     * not launch the receiver app again.
     */
    private boolean mWaitingForReconnect = false;
    /**
     * Non-null only after a launch or join has succeeded. startnewvideo will not load media
     * without it, and CastListener clears it when the receiver app disconnects.
     */
    private ApplicationMetadata mAppMetadata;
    private MediaInfo mMediaInfo;
    /**
     * The item that is shown and loaded. It is rebuilt from the intent extras in onCreate and from
     * the list on each item click, and it feeds the title, the notification and loadMedia.
     */
    private MediaInfo minfo;
    String playURI;
    String playTitle;
    String newplayURI;
    String newplayTitle;
    String playPosition;
    ListView listView;
    int itemPosition;
    static VideoView videoview;
    LinearLayout playpauselinearlayout;
    TextView currentlyplayingdevicename;
    TextView timelapsed;
    TextView totalduration;
    ImageButton forward;
    ImageButton backward;
    ProgressBar mProgressBar;
    private Typeface tf;
    View row;

    private static MediaPlayer mp;
    private Thread myThread;

    MediaRouter.Callback mMediaRouterCallback;

    MediaRouter mediaRouter;
    MediaRouteSelector mediaRouteSelector;
    private CastSampleNewAdapter castSampleNewAdapter;
    CastDevice mCastDevice;
    NotificationManager notificationManager;

    static CastGlobals castGlobals = null;
    Toolbar toolbar;
    /**
     * The same id is used for the route selector category, launchApplication and joinApplication,
     * so all three point at one receiver app.
     */
    String APP_ID = "YOUR_CAST_APP_ID";

    String mSessionId=null;
    /**
     * Set when a launch or join succeeds. teardown calls stopApplication only while it is true.
     */
    boolean mApplicationStarted=false;

    /**
     * Shared by the up-button dialog and the back-key dialog. Yes ends the cast session through
     * teardown and then finishes the activity, while No leaves everything unchanged.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    teardown();
                    MovieCastActivity.this.finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_video_player);
        toolbar = (Toolbar)findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The selector limits discovered routes to devices that can run the receiver for APP_ID.
        // The same selector is handed to the cast menu button in onCreateOptionsMenu.
        mediaRouter = MediaRouter.getInstance(this);
        mediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(APP_ID)).build();
        mConnectionCallbacks = new ConnectionCallbacks();
        mConnectionFailedListener = new ConnectionFailedListener();
        mCastListener=new CastListener();

        // Fires only after registration in onStart or onResume. By then castGlobals has been
        // assigned later in this method, so the globals used inside the callback are not null.
        mMediaRouterCallback=new MediaRouter.Callback(){
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                super.onRouteSelected(router, route);
                Log.d(TAG, "Connected to "+route.getName());
                // The CastDevice comes from the route extras. The route id is kept so a later
                // instance can tell that a route is still in use.
                mCastDevice=CastDevice.getFromBundle(route.getExtras());
                routeId = route.getId();
                // Writes the device, the route id and resume state 1 into the shared globals
                // before connecting, so other screens and later activity instances can see the
                // selection.
                castGlobals.setResumeState(1);
                castGlobals.setGlobalCastDevice(mCastDevice);
                castGlobals.setRouteId(routeId);
                Log.d(TAG, "acquiring controller for "+ mCastDevice);
                // A new client is built for each selected route and stored globally before
                // connect(). The connection result arrives in ConnectionCallbacks or
                // ConnectionFailedListener, and an IllegalStateException from the builder only
                // shows a toast.
                try{
                    Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(castGlobals.getGlobalCastDevice(), mCastListener);
                    mApiClient=new GoogleApiClient.Builder(MovieCastActivity.this).addApi(Cast.API,apiOptionsBuilder.build()).addConnectionCallbacks(mConnectionCallbacks).addOnConnectionFailedListener(mConnectionFailedListener).build();
                    castGlobals.setmApiClient(mApiClient);
                    castGlobals.getmApiClient().connect();
                } catch (IllegalStateException e) {
                    Log.w(TAG, "error while creating a device controller", e);
                    Toast.makeText(getApplicationContext(), "Device controller issue", Toast.LENGTH_SHORT).show();
                }
            }

            // Losing the route clears the local device and runs teardown, which stops the receiver
            // app, drops the media channel and disconnects the client.
            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                super.onRouteUnselected(router, route);
                mCastDevice=null;
                teardown();
            }
        };

        // Reads the session id that a previous launch stored in the globals. A non-null id
        // together with a route id means a receiver session may still be running.
        castGlobals=CastGlobals.getInstance();
        mSessionId=castGlobals.getSessionId();
        // Reconnects the shared client and tries to rejoin that session. onJoinApp acts only if
        // the client already reports connected at the moment it is called.
        if(mSessionId!=null&&castGlobals.getRouteId()!=null) {
            castGlobals.getmApiClient().connect();
            onJoinApp(mSessionId);
        }
        videoview = (VideoView) findViewById(R.id.video_player_material);
        playpauselinearlayout = (LinearLayout) findViewById(R.id.mediabuttonslayout);
        currentlyplayingdevicename = (TextView) findViewById(R.id.castdevicename);
        timelapsed = (TextView) findViewById(R.id.timelapsed);
        totalduration = (TextView) findViewById(R.id.totalduration);
        forward = (ImageButton) findViewById(R.id.forwardbutton);
        backward = (ImageButton) findViewById(R.id.backwardbutton);
        // The typeface is shared with the list adapter and reapplied to the title in
        // updateCurrentlyPlaying.
        String fontPath = "fonts/Roboto-Condensed.ttf";
        tf = Typeface.createFromAsset(getAssets(), fontPath);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSeekClicked(SEEK_FORWARD);
            }
        });
        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSeekClicked(SEEK_BACK);
            }
        });

        // The bar is the container's first child and shows playback as a percentage from 0 to 100,
        // which updateProgressBar computes.
        LinearLayout container = (LinearLayout) findViewById(R.id.Progressbar);
        mProgressBar = (ProgressBar) container.getChildAt(0);
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        listView = (ListView)findViewById(R.id.videolist);
        castSampleNewAdapter = new CastSampleNewAdapter(this,tf);
        listView.setAdapter(castSampleNewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // A click is ignored unless the global list exists and the position is inside it.
                // For example, position 3 in a list of size 3 does nothing.
                if ((MyCastSampleGlobals.getInstance().getVideoListItems() != null) && (MyCastSampleGlobals.getInstance().getVideoListItems().size() > position)) {

                    playTitle=MyCastSampleGlobals.getInstance().getVideoListItems().get(position).getTitle();
                    playURI = MyCastSampleGlobals.getInstance().getVideoListItems().get(position).getFilePath();
                    // The content id is the item's file path. The stream type is buffered, the
                    // content type is video/mp4, and the title goes into movie metadata that the
                    // title label and the notification read back.
                    MediaInfo.Builder builder=new MediaInfo.Builder(playURI);
                    builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
                    builder.setContentType("video/mp4");
                    MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                    mediaMetadata.putString(MediaMetadata.KEY_TITLE, playTitle);
                    builder.setMetadata(mediaMetadata);
                    minfo=builder.build();
                    Log.d("REALLY IMP", "playMedia: " + minfo.getContentId());
                    Log.d("REALLY IMP","playMedia: " + minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
                    initButtons();
                    // Casting is used only when a global device exists and its client is
                    // connected. Otherwise the same content id is parsed into a Uri and played in
                    // the VideoView.
                    if(castGlobals.getGlobalCastDevice()!=null&&castGlobals.getmApiClient().isConnected()) {
                        startnewvideo();
                        createNotification();
                    } else {
                        videoview.setVideoURI(Uri.parse(minfo.getContentId()));
                        videoview.start();
                        createNotification();
                        updateCurrentlyPlaying();
                    }
                }
            }
        });
        Intent intent = getIntent();
        // The first video comes from the launching intent's playURI and playTitle extras and is
        // built into a MediaInfo the same way as a list item.
        playURI = intent.getStringExtra("playURI");
        playTitle = intent.getStringExtra("playTitle");
        MediaInfo.Builder builder=new MediaInfo.Builder(playURI);
        builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        builder.setContentType("video/mp4");
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, playTitle);
        builder.setMetadata(mediaMetadata);
        minfo=builder.build();
        Log.d("REALLY IMP", "playMedia: " + minfo.getContentId());
        Log.d("REALLY IMP","playMedia: " + minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
        //video selected from intent call
        if(castGlobals.getGlobalCastDevice()!=null&&castGlobals.getmApiClient().isConnected()) {

            // startnewvideo stops any local playback and loads on the receiver only once the app
            // metadata is present, meaning a launch or join has already succeeded.
            startnewvideo();
            createNotification();
        } else {
            // Local playback errors are printed and swallowed, so onCreate continues and the title
            // and buttons are still set up.
            try {
                videoview.setVideoURI(Uri.parse(minfo.getContentId()));
                videoview.start();
                createNotification();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // These views are looked up only here, after the list listener is installed. initButtons
        // dereferences the play/pause, stop and title views, so it must run after these lookups.
        mCurrentlyPlaying = (TextView) findViewById(R.id.currently_playing);
        mCurrentlyPlaying.setText(minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
        mPlayPauseButton = (ImageButton) findViewById(R.id.play_pause_button);
        mStopButton = (ImageButton) findViewById(R.id.stop_button);
        initButtons();

        // Start status updates every second
        Runnable runnable = new StatusRunner();
        // The StatusRunner loop refreshes the labels and the progress bar once per second until
        // onDestroy interrupts the thread.
        myThread = new Thread(runnable);
        logVIfEnabled(TAG, "Starting statusRunner thread");
        myThread.start();

        // When the globals flag that the video list or playlist screen opened this one, that
        // activity is finished through its static reference so it does not stay on the back stack.
        if(castGlobals.getIsVideoList()) {
            VideoList.fa.finish();
        }
        if(castGlobals.getIsBrowseplaylist()) {
            BrowsePlaylistActivity.fa.finish();
        }
        // Enables the up arrow. Tapping it reaches onHomeBrowseClicked through
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Registers the router callback with discovery requested. onStart registers the same callback
     * and onStop removes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        mediaRouter.addCallback(mediaRouteSelector,mMediaRouterCallback,MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    /**
     * Removes the router callback only when the activity is finishing. In every other case onStop
     * removes it.
     */
    @Override
    protected void onPause(){
        Log.d(TAG, "onPause");
        if(isFinishing()) {
            mediaRouter.removeCallback(mMediaRouterCallback);
        }
        super.onPause();
    }

    /**
     * Gives the media route action provider the same selector, so the cast menu button lists only
     * routes that match APP_ID.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cast_menu, menu);
        MenuItem media_route_menu_item = menu.findItem( R.id.media_route_menu_item);
        MediaRouteActionProvider provider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(media_route_menu_item);
        provider.setRouteSelector(mediaRouteSelector);
        return true;
    }

    /**
     * Only the home item has an action, which opens the confirmation dialog. The method returns
     * false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                onHomeBrowseClicked();
        }
        return false;
    }

    /**
     * Rejoins a receiver session by id on the shared client. On success it records the session id
     * and metadata, marks the app as started and attaches the media channel. On failure it runs
     * teardown, and any thrown exception is only logged.
     */
    protected void onJoinApp(String sessionId){
        if(castGlobals.getmApiClient().isConnected()) {
                try {
                Cast.CastApi.joinApplication(castGlobals.getmApiClient(), APP_ID,sessionId).setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
                            @Override
                            public void onResult(Cast.ApplicationConnectionResult result) {
                                Status status = result.getStatus();
                                if (status.isSuccess()) {
                                    ApplicationMetadata applicationMetadata = result.getApplicationMetadata();
                                    mSessionId = result.getSessionId();
                                    String applicationStatus = result.getApplicationStatus();
                                    boolean wasLaunched = result.getWasLaunched();
                                    mAppMetadata = applicationMetadata;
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

    /**
     * Builds the remote player only once. If one already exists it is kept and its message
     * callbacks are not registered again.
     */
    private void attachMediaPlayer(){
        if(mMediaPlayer == null){
            mMediaPlayer=new RemoteMediaPlayer();
            // Toasts "Done playing" whenever an update reports the receiver in the idle state. A
            // status that has not arrived yet, which is null, is skipped.
            mMediaPlayer.setOnStatusUpdatedListener(new RemoteMediaPlayer.OnStatusUpdatedListener() {
                @Override
                public void onStatusUpdated() {
                    Log.d(TAG, "MediaControlChannel.onStatusUpdated");
                    MediaStatus mediaStatus = mMediaPlayer.getMediaStatus();
                    if (mediaStatus != null&&mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
                        Toast.makeText(getApplicationContext(), "Done playing",Toast.LENGTH_SHORT).show();
                    }
                }

            });
            // Registers the player as the handler for its own namespace on the shared client.
            // Status updates reach the listener above only after this registration.
            try {
                Cast.CastApi.setMessageReceivedCallbacks(castGlobals.getmApiClient(),mMediaPlayer.getNamespace(),mMediaPlayer);
                // The notification's NotificationReceiver sends through this attached player.
                castGlobals.setmMediaPlayer(mMediaPlayer);
                Log.d("SUPERB","Media channel created");
            } catch(IOException e){
                Log.e(TAG, "Exception while creating media channel", e);
            }
        }
    }

    /**
     * Ends any cast session and clears the shared cast state. It is used by the dialogs, by route
     * unselection, by failed connections and by failed launches or joins.
     */
    private void teardown(){
        Log.d(TAG, "teardown");
        // The receiver app is stopped and the media channel callbacks removed while the client is
        // still connected. These calls need the connection, so they must come before disconnect.
        if(castGlobals.getmApiClient() !=null){
            if(mApplicationStarted){
                if(castGlobals.getmApiClient().isConnected()){
                    try {
                        Cast.CastApi.stopApplication(castGlobals.getmApiClient());
                        if(mMediaPlayer != null){
                            Cast.CastApi.removeMessageReceivedCallbacks(castGlobals.getmApiClient(),mMediaPlayer.getNamespace());
                            mMediaPlayer=null;
                        }
                    } catch(IOException e){
                        Log.e(TAG, "Exception while removing channel", e);
                    }
                }
                mApplicationStarted=false;
            }
            // The client is disconnected after the app stop and the channel removal have been
            // attempted, even if one of them threw an IOException, and also when no app was
            // started yet, so no connection is left open.
            castGlobals.getmApiClient().disconnect();
            // The global client, session id and device are cleared whether or not the app was
            // started or connected, so later isConnected checks and onCreate see a fresh state.
            castGlobals.setmApiClient(null);
            castGlobals.setSessionId(null);
        }
        if(castGlobals.getGlobalCastDevice() !=null){
            castGlobals.setGlobalCastDevice(null);
        }
        mWaitingForReconnect=false;
    }


    /**
     * Seeks 5 s forward or back, either on the receiver or in the VideoView. Any exception in
     * either branch is caught and only logged.
     */
    public void onSeekClicked(int direction) {
        try {
            if(mMediaPlayer != null&&castGlobals.getmApiClient().isConnected()){
                // The remote position is the approximate one (the last status's position plus the
                // time since, while playing) and defaults to 0. For example, a position of 12000
                // seeks forward to 17000, while no status yet makes forward seek to 5000 and back
                // to -5000.
                long cPosition=0;
                MediaStatus mediaStatus=mMediaPlayer.getMediaStatus();
                if(mediaStatus!=null) {
                    double currentVolume = mediaStatus.getStreamVolume();
                    boolean isMute = mediaStatus.isMute();
                    cPosition = mMediaPlayer.getApproximateStreamPosition();
                }
                // The remote seek goes through the shared client and its result is not checked.
                if(direction == SEEK_FORWARD){
                    mMediaPlayer.seek(castGlobals.getmApiClient(), cPosition + SEEK_INCREMENT);
                } else if (direction == SEEK_BACK) {
                    mMediaPlayer.seek(castGlobals.getmApiClient(), cPosition - SEEK_INCREMENT);
                } else {
                    Log.e(TAG,"onSeekClicked was not FWD or BACK");
                }
            } else {
                // The fallback when not casting uses the VideoView's own position. For example,
                // 30000 ms moves back to 25000 ms.
                Log.e(TAG,"onSeekClicked - mMPMS==null");
                if(direction == SEEK_FORWARD){
                    videoview.seekTo(videoview.getCurrentPosition()+SEEK_INCREMENT);
                } else if (direction == SEEK_BACK) {
                    videoview.seekTo(videoview.getCurrentPosition()-SEEK_INCREMENT);
                } else {
                    Log.e(TAG,"onSeekClicked was not FWD or BACK");
                }
            }
        } catch (Exception e){
            Log.e(TAG,"Failed to send pause comamnd.");
        }
    }

    /**
     * Sets the pause icon and rebinds the play/pause, stop and title click listeners. It runs in
     * onCreate, on each list click, and after a successful launch while a device is set.
     */
    public void initButtons() {

        mPlayPauseButton.setBackgroundResource(R.drawable.materialpause);
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true, meaning pause, while the flag is false. A fresh screen therefore
                // pauses on the first click and resumes on the second.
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

    private void logVIfEnabled(String tag,String message) {
        if (ENABLE_LOGV) {
            Log.v(tag, message);
        }
    }

    /**
     * When playState is true the video is paused, and when it is false playback resumes. Both
     * paths update the icon, and the display flag is flipped at the end even if a command threw.
     */
    public void onPlayClicked(boolean playState) {
        if(playState) {
            try {
                if(mMediaPlayer != null&&castGlobals.getmApiClient().isConnected()){
                    try {
                        // The pause is sent only inside the status-request callback, so
                        // mVideoIsPaused turns true after the receiver answers, not when the
                        // button is pressed.
                        mMediaPlayer.requestStatus(castGlobals.getmApiClient()).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                            @Override
                            public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                                Status status = mediaChannelResult.getStatus();
                                Log.d(TAG, "RemoteMediaPlayer requestStatus: Status=" + status.getStatus());
                                try {
                                    mMediaPlayer.pause(castGlobals.getmApiClient());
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
                    // The device label changes at once, before the asynchronous pause has
                    // completed.
                    currentlyplayingdevicename.setText("Streaming stoped");
                } else {
                    Log.e(TAG,"onClick-Play - mMPMS==null");
                    videoview.pause();
                }
            } catch (Exception e){
                Log.e(TAG,"Failed to send stop comamnd.");
            }
            mPlayPauseButton.setBackgroundResource(R.drawable.playarrow);
        } else {
            // Resuming on the receiver sends play only when a pause or stop is recorded. Otherwise
            // it just refreshes the "Playing on" label with the device's friendly name.
            try {
                if(mMediaPlayer != null&&castGlobals.getmApiClient().isConnected()){
                    if (mVideoIsPaused || mVideoIsStopped) {
                        try {
                            mMediaPlayer.requestStatus(castGlobals.getmApiClient()).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                                @Override
                                public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                                    Status status = mediaChannelResult.getStatus();
                                    Log.d(TAG, "RemoteMediaPlayer requestStatus: Status=" + status.getStatus());
                                    try {
                                        mMediaPlayer.play(castGlobals.getmApiClient());
                                        mVideoIsPaused = false;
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
                        mVideoIsStopped = false;
                        currentlyplayingdevicename.setText("Playing on " + castGlobals.getGlobalCastDevice().getFriendlyName());
                    } else {
                        currentlyplayingdevicename.setText("Playing on "+castGlobals.getGlobalCastDevice().getFriendlyName());
                    }
                } else {
                    Log.e(TAG,"onClick-Play - mMPMS==null");
                    videoview.start();
                }
            } catch (Exception e){
                Log.e(TAG,"Failed to send play/resume comamnd.");
            }
            // Shows the pause icon again, whether the resume went to the receiver or to the
            // VideoView.
            mPlayPauseButton.setBackgroundResource(R.drawable.materialpause);
        }
        // Keeps the flag in step with the icon. It starts false, becomes true after a pause and
        // returns to false after a resume.
        mPlayButtonShowsPlay = !mPlayButtonShowsPlay;
    }

    /**
     * On the receiver it requests status and then sends stop in the callback, and it switches the
     * button to the play state. When not casting it stops the VideoView only if it is playing, sets
     * the video again and switches the button to the play state.
     */
    public void onStopClicked() {
        try {
            if(mMediaPlayer != null&&castGlobals.getmApiClient().isConnected()){
                try {
                    mMediaPlayer.requestStatus(castGlobals.getmApiClient()).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                        @Override
                        public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                            Status status = mediaChannelResult.getStatus();
                            Log.d(TAG, "RemoteMediaPlayer requestStatus: Status=" + status.getStatus());
                            try {
                                mMediaPlayer.stop(castGlobals.getmApiClient());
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
                // The flag is set at once, not inside the callback, so it records that stop
                // was requested even if the stop call later fails.
                mVideoIsStopped = true;
                mPlayPauseButton.setBackgroundResource(R.drawable.playarrow);
                // Forces the flag to true so the next play/pause click passes false and takes the
                // resume branch.
                mPlayButtonShowsPlay = true;
                currentlyplayingdevicename.setText("Streaming stoped");
            } else {
                Log.e(TAG,"onStopClicked - mMPMS==null");
                if(videoview.isPlaying()) {
                    videoview.stopPlayback();
                    // stopPlayback releases the player, so the video is set again for the next
                    // play click, which then starts it from the beginning.
                    videoview.setVideoURI(Uri.parse(minfo.getContentId()));
                    mPlayPauseButton.setBackgroundResource(R.drawable.playarrow);
                    mPlayButtonShowsPlay = true;
                }
            }
        } catch (Exception e){
            Log.e(TAG,"Failed to send pause comamnd.");
        }
    }
    /**
     * Stops local playback first so the video does not play locally and on the receiver at the
     * same time. The receiver load happens only when a device, a connected client and app metadata
     * are all present. If they are missing the method does nothing, and the launch callback calls
     * it again once the app is up.
     */
    public void startnewvideo() {

        if(videoview.isPlaying()) {
            videoview.stopPlayback();
        }
        if(castGlobals.getGlobalCastDevice()!=null&&castGlobals.getmApiClient().isConnected()) {
            if(mAppMetadata!=null) {
                mediaSelected(minfo);
            }
        }

    }
    /**
     * Records the media, refreshes the title, and loads it only while the client is connected and
     * the media is not null.
     */
    protected void mediaSelected(MediaInfo media) {
        mMediaInfo = media;
        updateCurrentlyPlaying();
        if(castGlobals.getmApiClient().isConnected()&& mMediaInfo!=null) loadMedia();
    }

    /**
     * Expects mMediaPlayer to exist. The launch and join callbacks set mAppMetadata and call
     * attachMediaPlayer together, and startnewvideo checks that metadata first.
     */
    protected void loadMedia(){
        logVIfEnabled(TAG, "Loading selected media on device");
        Log.d("REALLY IMP","playMedia: "+minfo.getContentId());
        Log.d("REALLY IMP","playMedia: "+minfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
        // This status request runs alongside the load, and only its failure is logged. It does not
        // gate the load below.
        mMediaPlayer.requestStatus(castGlobals.getmApiClient()).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
            @Override
            public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                Status status = mediaChannelResult.getStatus();
                if(!status.isSuccess()) {
                    Log.e(TAG,"Failed to request status.");
                }
            }
        });
        try {
            // Loads minfo with autoplay on, starting at position 0. Success is only logged, and
            // exceptions thrown by the call are caught and logged.
            mMediaPlayer.load(castGlobals.getmApiClient(),minfo,true, 0L).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                @Override
                public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                    if (mediaChannelResult.getStatus().isSuccess()) {
                        Log.d("MESSAGE", "Media loaded successfully");
                    }
                }
            });
        }   catch (IllegalStateException e){
            Log.e(TAG,"Problem occurred with media during loading",e);
        }catch (Exception e){
            Log.e(TAG, "Problem opening media during loading",e);
        }
    }

    /**
     * Reads the title from minfo every time, so the label follows the last item built.
     * StatusRunner calls this every second through updateStatus.
     */
    protected void updateCurrentlyPlaying(){
        String selected = minfo.getMetadata().getString(MediaMetadata.KEY_TITLE);
        if (selected != null) {
            String playing = " "+selected;
            mCurrentlyPlaying.setText(Html.fromHtml(playing));
            mCurrentlyPlaying.setTypeface(tf);
        } else {
            // With no title, the label shows the tap_to_select string wrapped in a red font tag,
            // which Html.fromHtml turns into colored text.
            String castString = "<font color=#FF0000>";
            castString = castString + getResources().getString(R.string.tap_to_select);
            castString = castString + "</font>";
            mCurrentlyPlaying.setText(Html.fromHtml(castString));
        }
    }

    /**
     * Posts notification id 0 with Play and Pause actions, and each call replaces the previous
     * one. The two broadcast PendingIntents share request code 0 but carry different actions, so
     * they stay distinct, and NotificationReceiver matches those action strings.
     */
    public void createNotification() {
        if(Build.VERSION.SDK_INT>=16) {

            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes its extras instead
            // of creating another one.
            Intent switchIntent = new Intent("com.example.castsample.ACTION_PLAY");
            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent switchIntent2 = new Intent("com.example.castsample.ACTION_PAUSE");
            PendingIntent pendingSwitchIntent2 = PendingIntent.getBroadcast(this, 0, switchIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

            // On API 16 and later the framework builder is used, because priority and action
            // buttons exist there. The title is read from minfo's metadata.
            Notification mNotification = new Notification.Builder(this)
                    .setContentTitle(minfo.getMetadata().getString(MediaMetadata.KEY_TITLE))
                    .setSmallIcon(R.drawable.ic_media_route_off_holo_dark)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setWhen(0)
                    .addAction(R.drawable.notiplay, "Play", pendingSwitchIntent)
                    .addAction(R.drawable.notipause, "Pause", pendingSwitchIntent2)
                    .build();

            notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Id 0 is the same id that onDestroy cancels.
            notificationManager.notify(0, mNotification);
        } else {
            // Below API 16 the support builder builds the same notification with the same two
            // broadcast actions.
            Intent switchIntent = new Intent("com.example.castsample.ACTION_PLAY");
            PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent switchIntent2 = new Intent("com.example.castsample.ACTION_PAUSE");
            PendingIntent pendingSwitchIntent2 = PendingIntent.getBroadcast(this, 0, switchIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification mNotification = new NotificationCompat.Builder(this)
                    .setContentTitle(minfo.getMetadata().getString(MediaMetadata.KEY_TITLE))
                    .setSmallIcon(R.drawable.ic_media_route_off_holo_dark)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setWhen(0)
                    .addAction(R.drawable.notiplay, "Play", pendingSwitchIntent)
                    .addAction(R.drawable.notipause, "Pause", pendingSwitchIntent2)
                    .build();

            notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.notify(0, mNotification);
        }

    }

    /**
     * Posts its work to the UI thread, because StatusRunner calls it from a background thread and
     * views may only change on the main thread.
     */
    public void updateStatus(){
        MovieCastActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    CastGlobals globals=CastGlobals.getInstance();
                    updateCurrentlyPlaying();
                    if (mMediaPlayer != null && globals.getmApiClient().isConnected()) {
                        MediaStatus mediaStatus = mMediaPlayer.getMediaStatus();
                        if(mediaStatus != null) {
                            double currentVolume = mediaStatus.getStreamVolume();
                            boolean isMute = mediaStatus.isMute();

                            // When casting, the approximate position and the duration come from
                            // the player and are formatted by getTimeDisplayString. The labels
                            // stay unchanged until a status exists.
                            long cPosition = mMediaPlayer.getApproximateStreamPosition();
                            long cduration = mMediaPlayer.getStreamDuration();
                            timelapsed.setText("" + MyCastSampleGlobals.getTimeDisplayString(cPosition));
                            totalduration.setText("" + MyCastSampleGlobals.getTimeDisplayString(cduration));
                        }

                    } else {
                        // When local, the labels change only while the VideoView is playing, so
                        // they freeze on pause or stop.
                        if(videoview.isPlaying()) {
                            timelapsed.setText(""+ MyCastSampleGlobals.getTimeDisplayString(videoview.getCurrentPosition()));
                            totalduration.setText(""+MyCastSampleGlobals.getTimeDisplayString(videoview.getDuration()));
                        } else {
                            Log.d("WAIT", "Waiting to update");
                        }

                    }
                } catch(Exception e) {
                    Log.e(TAG, "Status request failed: " + e);
                }
            }
        });

    }

    /**
     * Sets the bar to a percentage of elapsed time, using the VideoView while it plays and
     * otherwise the receiver's approximate position.
     */
    public void updateProgressBar() {
        if(videoview.isPlaying()) {
            double duration = videoview.getDuration();
            double current = videoview.getCurrentPosition();
            try {
                if (mProgressBar.getProgress() <= 100) {
                    // Local math is done in doubles. For example, 30000 of 120000 ms gives 25.
                    mProgressBar.setProgress((int) (100 * current / duration));

                }
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            if (mMediaPlayer != null && castGlobals.getmApiClient().isConnected()) {
                MediaStatus mediaStatus=mMediaPlayer.getMediaStatus();
                if(mediaStatus != null) {

                    long cPosition = mMediaPlayer.getApproximateStreamPosition();
                    long cduration = mMediaPlayer.getStreamDuration();
                    try {
                        if (mProgressBar.getProgress() <= 100) {
                            // Remote math uses long integer division. For example, 45000 of 180000
                            // ms gives 25, while a duration of 0 throws an ArithmeticException
                            // that is caught here.
                            mProgressBar.setProgress((int) (100 * cPosition / cduration));

                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

            } else {
                Log.d("WAITING", "Waiting to update progress bar");
            }
        }

    }
    private void doThumbnailLoad(){
        if(castSampleNewAdapter!=null){
           castSampleNewAdapter.UpdateThumbnailImageForListItem();
        }

    }
    /**
     * Stores resume state 1, and the device this instance selected if any, in the globals before
     * asking. The Yes answer then runs teardown and finishes the activity.
     */
    public void onHomeBrowseClicked() {
        castGlobals.setResumeState(1);
        if(mCastDevice!=null) castGlobals.setGlobalCastDevice(mCastDevice);
        new AlertDialog.Builder(this).setMessage("Media server will stop!").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    public void onMuteClicked(){

    }

    /**
     * While casting, the volume keys change the receiver's volume and are consumed. Otherwise a
     * volume key press goes to the superclass and changes the phone's volume, as every other key
     * does.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if(action==KeyEvent.ACTION_DOWN){
                    if(mMediaPlayer != null && castGlobals.getGlobalCastDevice()!=null && castGlobals.getmApiClient().isConnected()){
                        // Reads the receiver's volume and raises it by 0.05, capped at 1.0.
                        // Nothing is sent once the volume is already 1.0.
                        double currentVolume = Cast.CastApi.getVolume(castGlobals.getmApiClient());
                        if(currentVolume < 1.0){
                            try {
                                Cast.CastApi.setVolume(castGlobals.getmApiClient(), Math.min(currentVolume + VOLUME_INCREMENT, 1.0));
                            } catch (Exception e){
                                Log.e(TAG,"unable to set volume",e);
                            }
                        }
                    } else {
                        Log.e(TAG,"dispatchKeyEvent - volume up");
                        handled = super.dispatchKeyEvent(event);
                    }
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if(action==KeyEvent.ACTION_DOWN){
                    if(mMediaPlayer != null && castGlobals.getGlobalCastDevice()!=null && castGlobals.getmApiClient().isConnected()){
                        double currentVolume = Cast.CastApi.getVolume(castGlobals.getmApiClient());
                        if(currentVolume > 0.0){
                            try {
                                // Lowers the volume by 0.05, floored at 0.0. For example, 0.03
                                // becomes max(-0.02, 0.0), which is 0.0.
                                Cast.CastApi.setVolume(castGlobals.getmApiClient(), Math.max(currentVolume - VOLUME_INCREMENT, 0.0));
                            } catch (Exception e){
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
                return super.dispatchKeyEvent(event);
        }
        return handled;
    }


    /**
     * Device discovery runs only between onStart and onStop, because the callback is registered
     * here and removed in onStop.
     */
    @Override
    protected void onStart(){
        super.onStart();

        mediaRouter.addCallback(mediaRouteSelector,mMediaRouterCallback,MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
        logVIfEnabled(TAG, "onStart called and callback added");
    }

    @Override
    protected void onStop(){
        mediaRouter.removeCallback(mMediaRouterCallback);
        super.onStop();
        logVIfEnabled(TAG, "onStop called and callback removed");
    }
    /**
     * Ends the status thread, removes notification id 0 and stops local playback. The cast session
     * is not ended here; that happens only through teardown.
     */
    @Override
    protected void onDestroy(){
        logVIfEnabled(TAG, "onDestroy called, ending session if session exists");
        myThread.interrupt();
        notificationManager.cancel(0);
        if(videoview.isPlaying()) {
            videoview.stopPlayback();
        }
        super.onDestroy();
    }
    /**
     * Unregisters the media channel while a client exists, and always sets the player to null. All
     * controls then take the local path until attachMediaPlayer runs again.
     */
    private void detachMediaPlayer(){
        if(mMediaPlayer != null && castGlobals.getmApiClient()!=null){
            try {
                Cast.CastApi.removeMessageReceivedCallbacks(castGlobals.getmApiClient(),mMediaPlayer.getNamespace());
            } catch (IOException e){
                Log.w(TAG,"Exception while detaching media player",e);
            }
        }
        mMediaPlayer=null;
    }
    /**
     * Each pass refreshes the labels and the progress bar and then sleeps 1000 ms. An interrupt
     * ends the loop; other exceptions are logged and the loop keeps going.
     */
    private class StatusRunner implements Runnable {

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    updateStatus();
                    updateProgressBar();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    Log.e(TAG,"Thread interrupted: "+e);
                }
            }
        }

    }

    /**
     * A failed connection shows a toast and runs teardown, which clears the client and device from
     * the globals.
     */
    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Toast.makeText(getApplicationContext(), "Unable to connect to device", Toast.LENGTH_SHORT).show();
            teardown();
        }

    }

    /**
     * Handles the client's connection events. A normal connect launches the receiver app, and a
     * reconnect after a suspension only clears the waiting flag.
     */
    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(Bundle connectionHint) {
            // A reconnect after a suspension does not relaunch or rejoin the app. It only clears
            // the flag that onConnectionSuspended set.
            if (mWaitingForReconnect) {
                mWaitingForReconnect = false;
            } else {
                try {
                    // With the relaunch flag set to false, an app already running on the receiver
                    // is joined rather than restarted. On success the session id is also written
                    // to the globals, which lets a new instance rejoin it in onCreate.
                    Cast.CastApi.launchApplication(castGlobals.getmApiClient(), APP_ID, false).setResultCallback(
                                   new ResultCallback<Cast.ApplicationConnectionResult>() {
                                        @Override
                                        public void onResult(Cast.ApplicationConnectionResult result) {
                                            Status status = result.getStatus();
                                            if (status.isSuccess()) {
                                                ApplicationMetadata applicationMetadata = result.getApplicationMetadata();
                                                mSessionId = result.getSessionId();
                                                castGlobals.setSessionId(mSessionId);
                                                String applicationStatus = result.getApplicationStatus();
                                                boolean wasLaunched = result.getWasLaunched();
                                                mAppMetadata = applicationMetadata;
                                                mApplicationStarted = true;
                                                attachMediaPlayer();
                                                // Loads the current video and resets the buttons
                                                // only if a device is still set. A teardown that ran
                                                // in the meantime skips this step.
                                                if(castGlobals.getGlobalCastDevice()!=null) {
                                                    startnewvideo();
                                                    initButtons();
                                                }
                                            } else {
                                                teardown();
                                            }
                                        }
                                    });
                } catch(Exception e){
                    Log.e(TAG, "Failed to launch application", e);
                }
            }
        }

        /**
         * Marks that a reconnect is expected and drops the media channel, so the controls fall
         * back to the VideoView.
         */
        @Override
        public void onConnectionSuspended(int cause){
            mWaitingForReconnect = true;
            detachMediaPlayer();
        }
    }
    /**
     * Returns true only when Play Services report success. Otherwise it shows the library's error
     * dialog and returns false.
     */
    public static boolean checkGooglePlayServices(final Activity activity) {
        final int googlePlayServicesCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        switch (googlePlayServicesCheck) {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                // Request code 0 is used for the dialog. Cancelling the dialog finishes the given
                // activity.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(googlePlayServicesCheck, activity, 0);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        activity.finish();
                    }
                });
                dialog.show();
        }
        return false;
    }
    /**
     * Listens to receiver app events for the client built in onRouteSelected.
     */
    private class CastListener extends Cast.Listener {

        @Override
        public void onApplicationDisconnected(int errorCode) {
            Log.d(TAG,"onApplicationDisconnected: statusCode="+errorCode);
            // Clearing the metadata stops startnewvideo from loading until a new launch or join
            // succeeds.
            mAppMetadata = null;
            detachMediaPlayer();
        }

        /**
         * Volume changes on the receiver are only logged, and only while a global client exists.
         */
        @Override
        public void onVolumeChanged(){
            if(castGlobals.getmApiClient() != null){
                Log.d(TAG,"onVolumeChanged: "+Cast.CastApi.getVolume(castGlobals.getmApiClient()));
            }
        }
    }
    /**
     * The receiver is static, so it reaches the player, the button and the VideoView only through
     * the static fields of the activity. The action strings must match the ones in
     * createNotification, and other actions only show a toast.
     */
    public static class NotificationReceiver extends BroadcastReceiver {
        private static final String TAG = "NOTIFICATION CONTROL";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions are compared ignoring case.
            if(action.equalsIgnoreCase("com.example.castsample.ACTION_PLAY")) {
                Toast.makeText(context,"Play",Toast.LENGTH_SHORT).show();
                // Casting is assumed when a session id is stored and the client is connected.
                // Otherwise the VideoView is used.
                if(castGlobals.getSessionId()!=null&&castGlobals.getmApiClient().isConnected()){
                    try {
                        mMediaPlayer.requestStatus(castGlobals.getmApiClient()).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                            @Override
                            public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                                Status status = mediaChannelResult.getStatus();
                                Log.d(TAG, "RemoteMediaPlayer requestStatus: Status=" + status.getStatus());
                                MediaStatus mediaStatus=mMediaPlayer.getMediaStatus();
                                // Sends play only when the receiver reports the paused state, so
                                // pressing Play while already playing changes nothing.
                                if (mediaStatus != null&&mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                                    try {
                                        mMediaPlayer.play(castGlobals.getmApiClient());

                                    } catch (Exception e) {
                                        Log.e(TAG, "Exception while stopping GoogleApiClient. ", e);
                                    }
                                }
                            }
                        });
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "Problem occurred while geting requestStatus", e);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while geting requestStatus. ", e);
                    }
                    mPlayPauseButton.setBackgroundResource(R.drawable.materialpause);

                } else {
                    // Locally it starts only if not already playing, and the icon changes only in
                    // that case.
                    if(!videoview.isPlaying())
                    {
                        videoview.start();
                        mPlayPauseButton.setBackgroundResource(R.drawable.materialpause);

                    }
                }
            } else if (action.equalsIgnoreCase("com.example.castsample.ACTION_PAUSE")) {
                Toast.makeText(context,"Paused",Toast.LENGTH_SHORT).show();
                // Mirrors the play branch: pause is sent only when the receiver reports the
                // playing state. Locally it pauses only a playing VideoView.
                if(castGlobals.getSessionId()!=null&&castGlobals.getmApiClient().isConnected()) {
                    try {
                        mMediaPlayer.requestStatus(castGlobals.getmApiClient()).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                            @Override
                            public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                                Status status = mediaChannelResult.getStatus();
                                Log.d(TAG, "RemoteMediaPlayer requestStatus: Status=" + status.getStatus());
                                MediaStatus mediaStatus=mMediaPlayer.getMediaStatus();
                                if (mediaStatus != null&&mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                                    try {
                                        mMediaPlayer.pause(castGlobals.getmApiClient());

                                    } catch (Exception e) {
                                        Log.e(TAG, "Exception while stopping GoogleApiClient. ", e);
                                    }
                                }
                            }
                        });
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "Problem occurred while geting requestStatus", e);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while geting requestStatus. ", e);
                    }
                    mPlayPauseButton.setBackgroundResource(R.drawable.playarrow);
                } else {
                    if(videoview.isPlaying()) {
                        videoview.pause();
                        mPlayPauseButton.setBackgroundResource(R.drawable.playarrow);

                    }
                }
            } else {
                // Any other action only shows a toast.
                Toast.makeText(context,"Another",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Back opens the same Yes/No dialog as the up button and is consumed, so only the answer
     * decides whether the activity closes. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
    switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            new AlertDialog.Builder(this).setMessage("Confirm?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
            return true;
    }
    return super.onKeyDown(keyCode, event);
}
}
