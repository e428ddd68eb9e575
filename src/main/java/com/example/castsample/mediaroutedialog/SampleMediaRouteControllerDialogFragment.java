package com.example.castsample.mediaroutedialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialogFragment;

/** 
 * 
 * The {@link android.support.v4.app.DialogFragment} to show the RemoteControl screen for a remote MediaRoute. 
 * Some temporary implementations might not fit your needs.
 */
public class SampleMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {

    private static final String TAG = SampleMediaRouteControllerDialogFragment.class.getSimpleName();
    
    private SampleMediaRouteControllerDialog mSampleControllerDialog;
    
    /**
     * Same setup as the music variant: the controller dialog is created with volume control
     * disabled.
     */
    @Override
    public SampleMediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {

        mSampleControllerDialog = new SampleMediaRouteControllerDialog(context);

        mSampleControllerDialog.setVolumeControlEnabled(false);

        return mSampleControllerDialog;
    }
}
