/*
 * Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteControllerDialog (mediarouter-v7
 * is not on Maven Central): shows the selected route by name, with a volume slider for it unless
 * volume control is turned off, and a "Stop casting" button that unselects the route.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.widget.SeekBar;

public class MediaRouteControllerDialog extends AlertDialog {

	private final MediaRouter router;
	private final MediaRouter.RouteInfo route;
	private boolean volumeControlEnabled = true;

	public MediaRouteControllerDialog(Context context) {
		this(context, 0);
	}

	public MediaRouteControllerDialog(Context context, int theme) {
		super(context, theme);
		router = MediaRouter.getInstance(context);
		route = router.getSelectedRoute();
	}

	/** Whether the dialog shows a volume slider; set it before the dialog shows. */
	public void setVolumeControlEnabled(boolean enable) {
		volumeControlEnabled = enable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle(route.getName());
		if (volumeControlEnabled && route.getVolumeMax() > 0) {
			SeekBar volume = new SeekBar(getContext());
			volume.setMax(route.getVolumeMax());
			volume.setProgress(route.getVolume());
			volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (fromUser) {
						route.requestSetVolume(progress);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			setView(volume);
		}
		setButton(BUTTON_NEGATIVE, "Stop casting", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (route.isSelected()) {
					router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
				}
			}
		});
		super.onCreate(savedInstanceState);
	}
}
