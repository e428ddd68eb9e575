/*
 * Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteActionProvider (mediarouter-v7 is
 * not on Maven Central): the action provider of a cast menu item; its action view is a
 * MediaRouteButton with the provider's selector and dialog factory.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {

	private MediaRouteSelector selector = MediaRouteSelector.EMPTY;
	private MediaRouteDialogFactory dialogFactory = MediaRouteDialogFactory.getDefault();
	private MediaRouteButton button;

	public MediaRouteActionProvider(Context context) {
		super(context);
	}

	public void setRouteSelector(MediaRouteSelector selector) {
		if (selector == null) {
			throw new IllegalArgumentException("selector must not be null");
		}
		this.selector = selector;
		if (button != null) {
			button.setRouteSelector(selector);
		}
	}

	public void setDialogFactory(MediaRouteDialogFactory factory) {
		if (factory == null) {
			throw new IllegalArgumentException("factory must not be null");
		}
		dialogFactory = factory;
		if (button != null) {
			button.setDialogFactory(factory);
		}
	}

	@Override
	public View onCreateActionView() {
		button = new MediaRouteButton(getContext());
		button.setRouteSelector(selector);
		button.setDialogFactory(dialogFactory);
		return button;
	}

	@Override
	public boolean onPerformDefaultAction() {
		return button != null && button.showDialog();
	}
}
