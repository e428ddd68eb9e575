package org.teleal.cling.support.contentdirectory.ui;

import android.app.Activity;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.example.castsample.MyCastSampleGlobals;
import com.example.castsample.VideoListItem;
import com.lanravo.activity.ContentItem;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * Browses the children of a container for the video list: on the UI thread, each item (the videos
 * sit in the root) goes into the adapter and, as a VideoListItem (its title, the URL of its
 * resource), into MyCastSampleGlobals' video list. Containers are not listed.
 */
public class ContentBrowseActionCallback extends Browse {

	private static final String LOGTAG = "ContentBrowseAction";

	protected final Activity activity;
	protected final Service service;
	protected final ArrayAdapter<ContentItem> listAdapter;

	public ContentBrowseActionCallback(Activity activity, Service service, Container container,
			ArrayAdapter<ContentItem> listAdapter) {
		super(service, container.getId(), BrowseFlag.DIRECT_CHILDREN);
		this.activity = activity;
		this.service = service;
		this.listAdapter = listAdapter;
	}

	@Override
	public void received(ActionInvocation actionInvocation, final DIDLContent didl) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				for (Item item : didl.getItems()) {
					listAdapter.add(new ContentItem(item, service));
					// the row shows this title, by which rows are matched to their items
					MyCastSampleGlobals.getInstance().addVideoListItems(
							new VideoListItem(item.getTitle(), item.getFirstResource().getValue()));
				}
			}
		});
	}

	@Override
	public void failure(ActionInvocation invocation, String defaultMsg) {
		Log.w(LOGTAG, "Browse failed: " + defaultMsg);
	}
}
