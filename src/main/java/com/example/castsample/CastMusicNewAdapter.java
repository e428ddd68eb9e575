/*
 * Backs a list of audio tracks read from the shared MyCastSampleGlobals audio list and binds each
 * row's title. getView places every bound row on a thread-safe queue. A background AsyncTask
 * drains that queue until it is cancelled, looks up each row's track by its shown title, reads the
 * media duration and posts it to the row on the UI thread. After each pass the task publishes
 * progress, which invalidates the host CastMusicActivity's list view. No duration appears until
 * startAsyncThumbnailLoad runs, and stopAsyncThumbnailLoad ends the task.
 */
package com.example.castsample;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.stream.priyankmandalia.vbio.R;
import com.lanravo.activity.Track;

import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CastMusicNewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Must be a CastMusicActivity, because UpdateUIThumbnailView casts it to reach its listView.
	 */
	private ActionBarActivity parentActivity = null;

	/**
	 * Null means no task is running, so start launches at most one task until stop clears this.
	 */
	private myCastSampleNewAdapterViewItemAsync asyncThumbnailLoad = null;

	/**
	 * Filled by getView on the UI thread and drained by the background task and
	 * UpdateThumbnailImageForListItem on other threads, so it is a thread-safe queue.
	 */
	private Queue myViewItemQueue = new ConcurrentLinkedQueue();

	/**
	 * Applied only when a row is first inflated; recycled rows keep the face they already have.
	 */
	private Typeface tf;

	public CastMusicNewAdapter(ActionBarActivity context, Typeface tf) {
		this.mInflater = LayoutInflater.from(context);
		parentActivity = context;
		this.tf = tf;
	}

	/**
	 * Any exception from creating or starting the task is swallowed, and callers get no sign of
	 * it.
	 */
	public void startAsyncThumbnailLoad() {
		try {
			if (asyncThumbnailLoad == null) {
				asyncThumbnailLoad = new myCastSampleNewAdapterViewItemAsync();
				asyncThumbnailLoad.execute();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * cancel(true) interrupts the worker, so a pending two-second sleep ends at once. The loop
	 * then sees isCancelled and returns.
	 */
	public void stopAsyncThumbnailLoad() {
		try {
			if (asyncThumbnailLoad != null) {
				asyncThumbnailLoad.cancel(true);
				asyncThumbnailLoad = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the duration in milliseconds from the media metadata. For example, a stored value of
	 * "215000" gives 215000. It returns 0 when the source can't be opened or the value is missing
	 * or not a number.
	 */
	public static long getVideoDuration(String inputFile) {
		long duration = 0;
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			// The header-map overload also accepts a network URL, not just a local file path.
			mediaMetadataRetriever.setDataSource(inputFile,
					new HashMap<String, String>());
			String strDuration;
			strDuration = mediaMetadataRetriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (strDuration != null && strDuration != "") {
				try {
					duration = Long.parseLong(strDuration);
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
			}
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			// Release runs in finally, so the native retriever is freed even when opening or
			// reading fails.
			try {
				mediaMetadataRetriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		return duration;
	}

	/**
	 * invalidate must run on the UI thread; onProgressUpdate and
	 * RunOnUIThreadUpdateUIThumbnailView both call this from there.
	 */
	public void UpdateUIThumbnailView() {
		if (parentActivity != null) {
			if (((CastMusicActivity) parentActivity).listView != null) {
				((CastMusicActivity) parentActivity).listView.invalidate();
			}
		}
	}

	/**
	 * Lets code on a worker thread ask for a redraw by posting it to the activity's UI thread.
	 */
	public void RunOnUIThreadUpdateUIThumbnailView() {
		if (parentActivity != null) {
			parentActivity.runOnUiThread(new Runnable() {
				public void run() {
					UpdateUIThumbnailView();
				}
			});
		}
	}

	/**
	 * Takes one queued row off the queue, so the background task never handles that row. It then
	 * always posts a redraw, and any exception is swallowed.
	 */
	public void UpdateThumbnailImageForListItem() {
		try {
			MyViewItem myViewItem = (MyViewItem) myViewItemQueue.poll();
			if (myViewItem != null) {
				if (myViewItem.getView() != null) {
					ViewHolder holder = (ViewHolder) myViewItem.getView()
							.getTag();

					List<Track> videoListItems = MyCastSampleGlobals
							.getInstance().getAudioListItems();
					if (videoListItems != null) {
						if (holder != null) {
							String viewTitle = getAudioTitle(holder);

							Track vItem = getAudioListItemForTitle(viewTitle);
							if (vItem != null) {
								vItem.getUrl();
							}
						}
					}
				}
			}
			RunOnUIThreadUpdateUIThumbnailView();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds or reuses a holder as getView does, but without typefaces. A newly inflated view is
	 * local to this method, so only its holder comes back.
	 */
	private ViewHolder getViewHolderFromView(View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.musicrow, null);

			holder = new ViewHolder();
			holder.text2 = (TextView) convertView.findViewById(R.id.TextView02);
			holder.videoDuration = (TextView) convertView
					.findViewById(R.id.TextViewVideoDuration);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.newThumbnail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return holder;
	}

	/**
	 * Returns the title getView wrote into the row, or null when the holder or its text view is
	 * missing.
	 */
	private String getAudioTitle(ViewHolder holder) {
		String filePath = null;
		if (holder != null) {
			TextView textfilePath = holder.text2;

			if (textfilePath != null) {
				// convert TextView to String
				filePath = (String) textfilePath.getText();
			}
		}
		return filePath;
	}

	/**
	 * Re-reads the shared list on each step, scans it in order and stops at the first hit. It
	 * returns null when no track matches.
	 */
	private Track getAudioListItemForTitle(String videoTitle) {
		Track vListItem = null;
		for (int i = 0; i < MyCastSampleGlobals.getInstance()
				.getAudioListItems().size(); i++) {
			Track vItem = MyCastSampleGlobals
					.getInstance().getAudioListItems().get(i);
			if (videoTitle == vItem.getName()) {
				vListItem = vItem;
				break;
			}
		}
		return vListItem;
	}

	/**
	 * Hands back the position itself rather than the track.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call queues the row again, so a recycled row can wait in the queue several times. Each
	 * entry reads the row's title only when it is processed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.musicrow, null);

			holder = new ViewHolder();
			holder.text2 = (TextView) convertView.findViewById(R.id.TextView02);
			holder.text2.setTypeface(tf);
			holder.videoDuration = (TextView) convertView
					.findViewById(R.id.TextViewVideoDuration);

			holder.videoDuration.setTypeface(tf);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.newThumbnail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount bounds position to the list size, so this index is valid as long as the list
		// hasn't shrunk since.
		Track vListItemTitleAndDuration = MyCastSampleGlobals
				.getInstance().getAudioListItems().get(position);

		String title = vListItemTitleAndDuration.getName();
		
		holder.text2.setText(title);
		// a recycled row keeps no duration of the track it showed before
		holder.videoDuration.setText("");

		// queue the row so the background task can fill in its duration
		MyViewItem myViewItem = new MyViewItem(convertView, position);
		myViewItemQueue.add(myViewItem);
		return convertView;
	}

	static class ViewHolder {
		TextView text2;
		TextView videoDuration;
		ImageView imageview;
	}

	private Bitmap getVideoFrame(String inputFile) {
		Bitmap frame = null;
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			mediaMetadataRetriever.setDataSource(inputFile,
					new HashMap<String, String>());
			frame = mediaMetadataRetriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				mediaMetadataRetriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		return frame;
	}

	/**
	 * Returns 0 when the shared list is null, so the list view then never asks getView for a row.
	 */
	@Override
	public int getCount() {
		int filesSize = 0;
		if (MyCastSampleGlobals.getInstance().getAudioListItems() != null) {
			filesSize = MyCastSampleGlobals.getInstance().getAudioListItems()
					.size();
		}
		return filesSize;
	}

	private class myCastSampleNewAdapterViewItemAsync extends
			AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Polls until cancelled, sleeping 2 seconds when the queue is empty; exceptions are
			// printed and the loop keeps going.
			do {
				try {
					MyViewItem myViewItem = (MyViewItem) myViewItemQueue.poll();
					if (myViewItem != null) {
						if (myViewItem.getView() != null) {
							ViewHolder holder = (ViewHolder) myViewItem
									.getView().getTag();
							List<Track> videoListItems = MyCastSampleGlobals
									.getInstance().getAudioListItems();
							if (videoListItems != null) {
								if (holder != null) {
									String viewTitle = getAudioTitle(holder);
									Track vItem = getAudioListItemForTitle(viewTitle);
									if (vItem != null) {
										String path = vItem.getUrl();

										// get the duration of the track here and show it on
										// the UI thread
										final String duration = MyCastSampleGlobals
												.getTimeDisplayString(getVideoDuration(path));
										// Copied into final locals so the anonymous Runnable can
										// capture them. If the row was recycled meanwhile, the
										// text lands on whatever track it now shows.
										final TextView durationView = holder.videoDuration;
										parentActivity.runOnUiThread(new Runnable() {
											public void run() {
												durationView.setText(duration);
											}
										});
									}
								}
							}
						}
					} else {
						// Sleeps only when the queue is empty, so a backlog is drained without
						// pause.
						Thread.sleep(2000);
					}
					// Runs on every pass, empty ones included, so the list is invalidated at least
					// every two seconds while the task lives.
					publishProgress(0);
				} catch (Exception e) {
					// This also catches the InterruptedException raised by cancel(true); the loop
					// condition then ends the task.
					e.printStackTrace();
				}

			} while (isCancelled() == false);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			UpdateUIThumbnailView();
		}
	}
}
