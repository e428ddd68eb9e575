package com.example.castsample.mediaroutedialog;

import android.content.Context;
import android.support.v7.app.MediaRouteControllerDialog;

/**
 * The controller dialog SampleMediaRouteControllerDialogFragment builds for a selected Cast device:
 * the route's name and a button to stop casting.
 */
public class SampleMediaRouteControllerDialog extends MediaRouteControllerDialog {

    public SampleMediaRouteControllerDialog(Context context) {
        super(context);
    }
}
