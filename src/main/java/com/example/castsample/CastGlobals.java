/*
 * Holds one process-wide set of shared Cast state: the API client, remote media player, chosen
 * cast device, media router, route and session ids, the current activity and list-mode flags.
 * Separate screens read and write the same values through these getters and setters. getInstance
 * creates the single object on first call under a class-level lock. Most fields start null, so a
 * value must be set before anyone reads it. A static helper shows a long, vertically centred toast
 * built from a custom layout.
 */
package com.example.castsample;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.media.MediaRouter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.stream.priyankmandalia.vbio.R;

public class CastGlobals {
	
	
	/**
	 * Keeps whichever activity last called setGlobalVariableActivity; nothing in this class clears
	 * it.
	 */
	private ActionBarActivity gActivity;
	
	private CastMedia globalVariable = null;
	/**
	 * These fields are public as well as behind getters and setters, so callers may write them
	 * directly; both routes change the same value.
	 */
	public GoogleApiClient mApiClient = null;
	public RemoteMediaPlayer mMediaPlayer = null;
	private CastDevice castDevice = null;
	public String routeId = null;
	public String sessionId = null;
	public String deviceidentifierstring;
	private MediaRouter gMediaRouter;
	private String deviceidentifier = null;
	/**
	 * Boxed flags start as false; a setter given null stores null, and a caller that unboxes the
	 * getter's result would then throw NullPointerException.
	 */
	private Boolean isVideoList = false;
	private Boolean isBrowseplaylist = false;
	private Boolean isAudiolist = false;
	private int resumeState;
	
	public String getDeviceidentifier() {
		return deviceidentifier;
	}

	public void setDeviceidentifier(String deviceidentifier) {
		this.deviceidentifier = deviceidentifier;
	}
	
	public Boolean getIsAudiolist() {
		return isAudiolist;
	}

	public void setIsAudiolist(Boolean isAudiolist) {
		this.isAudiolist = isAudiolist;
	}
	
	public Boolean getIsVideoList() {
		return isVideoList;
	}

	public void setIsVideoList(Boolean isVideoList) {
		this.isVideoList = isVideoList;
	}
	
	public Boolean getIsBrowseplaylist() {
		return isBrowseplaylist;
	}

	public void setIsBrowseplaylist(Boolean isBrowseplaylist) {
		this.isBrowseplaylist = isBrowseplaylist;
	}
	
	public int getResumeState() {
		return resumeState;
	}

	public void setResumeState(int resumeState) {
		this.resumeState = resumeState;
	}

	// Singleton: use getInstance()
	private CastGlobals() { 
		castDevice = null;
		resumeState = 0;
	}

	public CastMedia getGlobalVariable() {
		return globalVariable;
	}

	public void setGlobalVariable(CastMedia globalVariable) {
		this.globalVariable = globalVariable;
	}
	
	
	
	public String getDeviceidentifierstring() {
		return deviceidentifierstring;
	}

	public void setDeviceidentifierstring(String deviceidentifierstring) {
		this.deviceidentifierstring = deviceidentifierstring;
	}

	public CastDevice getGlobalCastDevice() {
		return castDevice;
	}
	
	public void setGlobalCastDevice(CastDevice globalVariable) {
		this.castDevice = globalVariable;
	}
	
	public GoogleApiClient getmApiClient() {
		return mApiClient;
	}

	public void setmApiClient(GoogleApiClient mApiClient) {
		this.mApiClient = mApiClient;
	}
	
	public RemoteMediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	public void setmMediaPlayer(RemoteMediaPlayer mMediaPlayer) {
		this.mMediaPlayer = mMediaPlayer;
	}
	
	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}
	
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public MediaRouter getGlobalVariableMediaRouter() {
		return gMediaRouter;
	}

	public void setGlobalVariableMediaRouter(MediaRouter mediaRouter) {
		this.gMediaRouter = mediaRouter;
	}
	
	
	
	public ActionBarActivity getGlobalVariableActivity() {
		return gActivity;
	}

	public void setGlobalVariableActivity(ActionBarActivity activity) {
		this.gActivity = activity;
	}

	/**
	 * The lock on the class stops two threads that call this for the first time at once from each
	 * building their own instance.
	 */
	public static synchronized CastGlobals getInstance() {
		if (instance == null) {
			instance = new CastGlobals();
		}

		return instance;
	}

	private static CastGlobals instance;
	
	/**
	 * The context must really be an ActionBarActivity; an application or service context makes the
	 * cast throw ClassCastException.
	 */
	public static void GetCustomToast(Context context, String toastMessage) {
        /*
         * context is Activity
         */
        ActionBarActivity activity = (ActionBarActivity) context;

        LayoutInflater inflater = activity.getLayoutInflater();
        // The two-argument inflate attaches to the root when the activity layout has a view with
        // this id; otherwise the root is null and the toast layout is inflated on its own.
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) activity.findViewById(R.id.custom_toast_layout_id));

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.drawable.correct1);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(toastMessage);

        Toast toast = new Toast(context);
        // Centred vertically with zero x and y offsets; the icon is always the same drawable.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
