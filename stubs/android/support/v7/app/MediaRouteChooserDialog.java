/*
 * Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteChooserDialog (mediarouter-v7 is
 * not on Maven Central): lists by name the routes (other than the phone's own) that match the
 * selector; while it shows it asks the router to discover them. Tapping one selects it.
 */
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteChooserDialog extends AppCompatDialog {

	private final MediaRouter router;
	private final MediaRouter.Callback callback = new MediaRouter.Callback() {
	};
	private final List<MediaRouter.RouteInfo> routes = new ArrayList<MediaRouter.RouteInfo>();
	private MediaRouteSelector selector = MediaRouteSelector.EMPTY;
	private ArrayAdapter<String> adapter;

	public MediaRouteChooserDialog(Context context) {
		super(context, 0);
		router = MediaRouter.getInstance(context);
	}

	public void setRouteSelector(MediaRouteSelector selector) {
		this.selector = selector;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Cast to");
		ListView list = new ListView(getContext());
		list.setId(android.R.id.list);
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				routes.get(position).select();
				dismiss();
			}
		});
		setContentView(list);
	}

	@Override
	protected void onStart() {
		super.onStart();
		router.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
		refreshRoutes();
	}

	@Override
	protected void onStop() {
		router.removeCallback(callback);
		super.onStop();
	}

	/** Lists the routes that match the selector, except the default one. */
	private void refreshRoutes() {
		routes.clear();
		adapter.clear();
		for (MediaRouter.RouteInfo route : router.getRoutes()) {
			if (!route.isDefault() && route.matchesSelector(selector)) {
				routes.add(route);
				adapter.add(route.getName());
			}
		}
	}
}
