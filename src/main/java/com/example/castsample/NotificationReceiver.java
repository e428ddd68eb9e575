/*
 * Handles play and pause broadcasts by driving the shared remote media player on a cast receiver.
 * Each action first shows a toast. Only when a session id exists and the shared API client is
 * connected does it ask the receiver for its current media status. It then acts in the callback:
 * play resumes only a paused player, and pause halts only a playing one. Any other action only
 * shows a toast, and errors from the status request or the command are logged, not rethrown.
 */
package com.example.castsample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class NotificationReceiver extends BroadcastReceiver {

	private static final String TAG = "NOTIFICATION CONTROL";
	CastGlobals g;
	RemoteMediaPlayer mediaplayer;

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// The player the video screen attached to the media channel: only an attached player
		// hears the receiver's answers, so its media status is known after requestStatus returns.
		// With none attached the request throws and is only logged.
		mediaplayer = CastGlobals.getInstance().getmMediaPlayer();
		g = CastGlobals.getInstance();

		if (action.equalsIgnoreCase("com.example.castsample.ACTION_PLAY")){
			Toast.makeText(context, "Play", Toast.LENGTH_SHORT).show();
			// The short-circuit && means isConnected is asked only once a session id exists.
			if (g.getSessionId() != null
					&& g.getmApiClient().isConnected()) {
				try {
					mediaplayer.requestStatus(g.getmApiClient()).setResultCallback(
							new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {

								@Override
								public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
									Status status = mediaChannelResult.getStatus();
									Log.d(TAG,
											"RemoteMediaPlayer requestStatus: Status="
													+ status.getStatus());
									// Read after requestStatus completes so the state reflects the
									// receiver as it is now.
									MediaStatus p = mediaplayer.getMediaStatus();

									// Checking the state first leaves a player that is already
									// playing, buffering or idle alone, so repeated play
									// broadcasts send no extra commands.
									if (p != null && (p.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED)) {
										try {
											mediaplayer.play(
													g
															.getmApiClient());
										} catch (Exception e) {
											Log.e(TAG,
													"Exception while stopping GoogleApiClient. ",
													e);
										}
									}
								}
							});
				} catch (IllegalStateException e) {
					Log.e(TAG,
							"Problem occurred while geting requestStatus", e);

				} catch (Exception e) {
					Log.e(TAG,
							"Exception while geting requestStatus. ", e);
				}
			}


		} else if(action.equalsIgnoreCase("com.example.castsample.ACTION_PAUSE")){
			Toast.makeText(context, "Paused", Toast.LENGTH_SHORT).show();
			if (g.getSessionId() != null
					&& g.getmApiClient().isConnected()) {
				try {
					mediaplayer.requestStatus(g.getmApiClient()).setResultCallback(
							new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {

								@Override
								public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
									Status status = mediaChannelResult.getStatus();
									Log.d(TAG,
											"RemoteMediaPlayer requestStatus: Status="
													+ status.getStatus());
									MediaStatus p = mediaplayer.getMediaStatus();

									// This mirrors the play branch: only a PLAYING state is
									// paused, so repeated pause broadcasts send no extra commands.
									if (p != null && (p.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING)) {
										try {
											mediaplayer.pause(
													g
															.getmApiClient());
										} catch (Exception e) {
											Log.e(TAG,
													"Exception while stopping GoogleApiClient. ",
													e);
										}
									}
								}
							});
				} catch (IllegalStateException e) {
					Log.e(TAG,
							"Problem occurred while geting requestStatus", e);

				} catch (Exception e) {
					Log.e(TAG,
							"Exception while geting requestStatus. ", e);
				}
			}


		} else{
			// Unrecognised actions send nothing to the receiver.
			Toast.makeText(context, "Another", Toast.LENGTH_SHORT).show();

		}
	}
}
