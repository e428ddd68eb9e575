package org.teleal.cling.support.contentdirectory.ui;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.example.castsample.MyCastSampleGlobals;
import com.lanravo.activity.ContentItem;
import com.lanravo.activity.Track;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;
import org.teleal.cling.support.model.item.MusicTrack;

/**
 * Browses a container for the music list, and the containers under it in turn: on the UI thread,
 * each music track goes into the adapter and, in the same order, as a Track (title, URL of its
 * resource) into MyCastSampleGlobals' audio list. Containers are browsed, not listed. Failures are
 * logged as the video list's are.
 */
public class ContentBrowseActionMusicCallback extends ContentBrowseActionCallback {

	public ContentBrowseActionMusicCallback(Activity activity, Service service, Container container,
			ArrayAdapter<ContentItem> listAdapter) {
		super(activity, service, container, listAdapter);
	}

	@Override
	public void received(ActionInvocation actionInvocation, final DIDLContent didl) {
		for (Container container : didl.getContainers()) {
			getControlPoint().execute(new ContentBrowseActionMusicCallback(activity, service, container, listAdapter));
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				for (Item item : didl.getItems()) {
					if (item instanceof MusicTrack) {
						listAdapter.add(new ContentItem(item, service));
						Track track = new Track();
						track.setName(item.getTitle());
						track.setUrl(item.getFirstResource().getValue());
						MyCastSampleGlobals.getInstance().addAudioListItems(track);
					}
				}
			}
		});
	}
}
