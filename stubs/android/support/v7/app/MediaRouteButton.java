/*
 * Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteButton (mediarouter-v7 is not on
 * Maven Central): the cast button. It draws a screen outline, filled while a route matching its
 * selector is selected; a tap shows the chooser of routes, or while such a route is selected, the
 * controller dialog, both made by its dialog factory.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {

	private static final String CHOOSER_FRAGMENT_TAG = "android.support.v7.mediarouter:MediaRouteChooserDialogFragment";
	private static final String CONTROLLER_FRAGMENT_TAG = "android.support.v7.mediarouter:MediaRouteControllerDialogFragment";

	private final MediaRouter router;
	private final MediaRouter.Callback callback = new MediaRouter.Callback() {
		@Override
		public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
			invalidate();
		}

		@Override
		public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
			invalidate();
		}
	};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MediaRouteSelector selector = MediaRouteSelector.EMPTY;
	private MediaRouteDialogFactory dialogFactory = MediaRouteDialogFactory.getDefault();

	public MediaRouteButton(Context context) {
		this(context, null);
	}

	public MediaRouteButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		router = MediaRouter.getInstance(context);
		int size = Math.round(48 * getResources().getDisplayMetrics().density);
		setMinimumWidth(size);
		setMinimumHeight(size);
		setClickable(true);
		setContentDescription("Cast button");
	}

	/**
	 * Unlike the library, which throws IllegalArgumentException on a null selector and
	 * re-registers its callback only when the selector changes, this stub takes any selector and
	 * registers even an empty one.
	 */
	public void setRouteSelector(MediaRouteSelector selector) {
		this.selector = selector;
		if (isAttachedToWindow()) {
			router.addCallback(selector, callback, 0);
		}
		invalidate();
	}

	public void setDialogFactory(MediaRouteDialogFactory factory) {
		dialogFactory = factory;
	}

	/** Whether a route that matches the selector is selected. */
	private boolean isRemoteRouteSelected() {
		MediaRouter.RouteInfo route = router.getSelectedRoute();
		return !route.isDefault() && route.matchesSelector(selector);
	}

	/** Shows the chooser, or the controller while a matching route is selected. */
	public boolean showDialog() {
		// Where the library throws IllegalStateException when the context is not a
		// FragmentActivity, this stub returns false; it also shows a dialog while detached, where
		// the library returns false.
		FragmentManager fm = getFragmentManager();
		if (fm == null) {
			return false;
		}
		if (isRemoteRouteSelected()) {
			if (fm.findFragmentByTag(CONTROLLER_FRAGMENT_TAG) == null) {
				dialogFactory.onCreateControllerDialogFragment().show(fm, CONTROLLER_FRAGMENT_TAG);
			}
		} else if (fm.findFragmentByTag(CHOOSER_FRAGMENT_TAG) == null) {
			MediaRouteChooserDialogFragment chooser = dialogFactory.onCreateChooserDialogFragment();
			chooser.setRouteSelector(selector);
			chooser.show(fm, CHOOSER_FRAGMENT_TAG);
		}
		return true;
	}

	private FragmentManager getFragmentManager() {
		Context context = getContext();
		while (context instanceof ContextWrapper) {
			if (context instanceof FragmentActivity) {
				return ((FragmentActivity) context).getSupportFragmentManager();
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		return showDialog() || handled;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		router.addCallback(selector, callback, 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		router.removeCallback(callback);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * Draws a plain rectangle, where the library draws its cast icon drawable.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight();
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(w / 16);
		paint.setStyle(isRemoteRouteSelected() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
		canvas.drawRect(w * 0.25f, h * 0.3f, w * 0.75f, h * 0.65f, paint);
	}
}
