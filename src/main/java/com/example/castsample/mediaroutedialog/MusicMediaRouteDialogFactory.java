package com.example.castsample.mediaroutedialog;

import android.support.v7.app.MediaRouteDialogFactory;

/**
 * A {@link MediaRouteDialogFactory} to create {@link MusicMediaRouteControllerDialogFragment}.
 * Some temporary implementations might not fit your needs.
 */
public class MusicMediaRouteDialogFactory extends MediaRouteDialogFactory {
    private static final String TAG = MusicMediaRouteDialogFactory.class.getSimpleName();
    /**
     * Single shared instance returned by getDefault; the factory holds no per-dialog state.
     */
    private final static MusicMediaRouteDialogFactory sDefault = new MusicMediaRouteDialogFactory();

    public static MusicMediaRouteDialogFactory getDefault() { return sDefault; }

    @Override
    public MusicMediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MusicMediaRouteControllerDialogFragment();
    };
}
