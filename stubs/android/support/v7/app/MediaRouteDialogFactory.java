/*
 * Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteDialogFactory (mediarouter-v7 is
 * not on Maven Central): makes the dialog fragments a media route button shows, the chooser of
 * routes and the controller of the selected route. Subclasses give their own.
 */
package android.support.v7.app;

public class MediaRouteDialogFactory {

	private static final MediaRouteDialogFactory sDefault = new MediaRouteDialogFactory();

	public MediaRouteDialogFactory() {
	}

	public static MediaRouteDialogFactory getDefault() {
		return sDefault;
	}

	public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
		return new MediaRouteChooserDialogFragment();
	}

	public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
		return new MediaRouteControllerDialogFragment();
	}
}
