package com.example.castsample.mediaroutedialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialogFragment;

/**
 *
 * The {@link android.support.v4.app.DialogFragment} to show the RemoteControl screen for a remote MediaRoute.
 * Some temporary implementations might not fit your needs.
 */
public class MusicMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {

    private static final String TAG = SampleMediaRouteControllerDialogFragment.class.getSimpleName();

    private MusicMediaRouteControllerDialog mSampleControllerDialog;

    /**
     * Builds the controller dialog with volume control turned off, so the route dialog shows no
     * volume slider.
     */
    @Override
    public MusicMediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {

        mSampleControllerDialog = new MusicMediaRouteControllerDialog(context);

        mSampleControllerDialog.setVolumeControlEnabled(false);

        return mSampleControllerDialog;
    }
}
