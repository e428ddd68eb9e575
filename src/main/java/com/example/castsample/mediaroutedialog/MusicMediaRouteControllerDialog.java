package com.example.castsample.mediaroutedialog;

import android.content.Context;
import android.support.v7.app.MediaRouteControllerDialog;

/**
 * The controller dialog the music player's route button shows while a Cast device is selected:
 * the route's name and a button to stop casting.
 */
public class MusicMediaRouteControllerDialog extends MediaRouteControllerDialog {

    public MusicMediaRouteControllerDialog(Context context) {
        super(context);
    }
}
