/*
 * Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteControllerDialogFragment
 * (mediarouter-v7 is not on Maven Central): the fragment that shows the controller dialog of the
 * selected route; subclasses build their own dialog in onCreateControllerDialog.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MediaRouteControllerDialogFragment extends DialogFragment {

	public MediaRouteControllerDialogFragment() {
		setCancelable(true);
	}

	public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
		return new MediaRouteControllerDialog(context);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return onCreateControllerDialog(getContext(), savedInstanceState);
	}
}
