/*
 * Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteChooserDialogFragment
 * (mediarouter-v7 is not on Maven Central): the fragment that shows a MediaRouteChooserDialog for a
 * selector; the selector's categories are kept in the fragment's arguments.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.media.MediaRouteSelector;

import java.util.ArrayList;

public class MediaRouteChooserDialogFragment extends DialogFragment {

	private static final String ARGUMENT_CATEGORIES = "categories";

	public MediaRouteChooserDialogFragment() {
		setCancelable(true);
	}

	private MediaRouteSelector getRouteSelector() {
		MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
		Bundle args = getArguments();
		if (args != null) {
			for (String category : args.getStringArrayList(ARGUMENT_CATEGORIES)) {
				builder.addControlCategory(category);
			}
		}
		return builder.build();
	}

	/**
	 * Unlike the library, this stub does no null check and does not pass the new selector to a
	 * dialog already shown.
	 */
	public void setRouteSelector(MediaRouteSelector selector) {
		Bundle args = new Bundle();
		args.putStringArrayList(ARGUMENT_CATEGORIES, new ArrayList<String>(selector.getControlCategories()));
		setArguments(args);
	}

	public MediaRouteChooserDialog onCreateChooserDialog(android.content.Context context, Bundle savedInstanceState) {
		return new MediaRouteChooserDialog(context);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MediaRouteChooserDialog dialog = onCreateChooserDialog(getContext(), savedInstanceState);
		dialog.setRouteSelector(getRouteSelector());
		return dialog;
	}
}
