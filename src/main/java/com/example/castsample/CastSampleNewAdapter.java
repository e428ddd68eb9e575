/*
 * Backs a list of videos read from the shared MyCastSampleGlobals video list and binds each row's
 * title. Each getView call starts a thread that grabs a frame from the video file and scales it to
 * a 150 by 100 thumbnail. A Handler on the UI thread then sets that thumbnail only if the row
 * still shows the same position. A queue-draining AsyncTask and UpdateThumbnailImageForListItem
 * can also fill a queued row's thumbnail and duration. The host activity must be a
 * MovieCastActivity, whose list view is invalidated after each task pass.
 */
package com.example.castsample;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.stream.priyankmandalia.vbio.R;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

public class CastSampleNewAdapter extends BaseAdapter {

	/**
	 * Rows waiting for a thumbnail and duration, taken first-in first-out by poll.
	 */
	private Queue myViewItemQueue = new ArrayDeque();

	/**
	 * Cast to MovieCastActivity for redraws; it also supplies resources for drawables and the
	 * isFinishing check that ends the task loop.
	 */
	private ActionBarActivity parentActivity = null;

	private myCastSampleNewAdapterViewItemAsync asyncThumbnailLoad = null;

	private Typeface tf;

	private LayoutInflater mInflater;

	public CastSampleNewAdapter(ActionBarActivity context, Typeface tf) {
		this.mInflater = LayoutInflater.from(context);
		this.parentActivity = context;
		this.tf = tf;
	}

	/**
	 * Starts at most one task until the field is cleared; exceptions are swallowed.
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
	 * Returns the duration in milliseconds, or 0 when the source can't be opened or the value is
	 * missing or not a number.
	 */
	public static long getVideoDuration(String inputFile) {
		long duration = 0;
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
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
			// Freed in finally, so the retriever is released on every path.
			try {
				mediaMetadataRetriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		return duration;
	}

	/**
	 * Must run on the UI thread; onProgressUpdate calls it from there.
	 */
	public void UpdateUIThumbnailView() {
		if (parentActivity != null) {
			if (((MovieCastActivity) parentActivity).listView != null) {
				((MovieCastActivity) parentActivity).listView.invalidate();
			}
		}
	}

	/**
	 * Takes one queued row, builds its thumbnail and sets it on the calling thread. Any failure is
	 * swallowed and leaves the row unchanged.
	 */
	public void UpdateThumbnailImageForListItem() {
		try {
			MyViewItem myViewItem = (MyViewItem) myViewItemQueue.poll();
			if (myViewItem != null) {
				if (myViewItem.getView() != null) {
					ViewHolder holder = (ViewHolder) myViewItem.getView()
							.getTag();

					List<VideoListItem> videoListItems = MyCastSampleGlobals
							.getInstance().getVideoListItems();
					if (videoListItems != null) {
						if (holder != null) {
							String viewTitle = getVideoTitle(holder);

							VideoListItem vItem = getVideoListItemForTitle(viewTitle);
							if (vItem != null) {
								String path = vItem.getFilePath();

								// load the thumbnail
								Bitmap thumbnailImage = ThumbnailUtils
										.extractThumbnail(
												getVideoFrame(path), 150,
												100);

								holder.imageview
										.setImageBitmap(thumbnailImage);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the title shown in the row, or null when the holder or its text view is missing.
	 */
	private String getVideoTitle(ViewHolder holder) {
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
	 * Scans the shared list in order and returns the first hit, or null.
	 */
	private VideoListItem getVideoListItemForTitle(String videoTitle) {
		VideoListItem vListItem = null;
		for (int i = 0; i < MyCastSampleGlobals.getInstance()
				.getVideoListItems().size(); i++) {
			VideoListItem vItem = MyCastSampleGlobals
					.getInstance().getVideoListItems().get(i);
			if (videoTitle == vItem.getTitle()) {
				vListItem = vItem;
				break;
			}
		}
		return vListItem;
	}

	/**
	 * Hands back the position itself rather than the video item.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false gives the row the parent's layout params without
			// attaching it; the list view attaches it.
			convertView = mInflater.inflate(R.layout.newrow, parent, false);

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
		VideoListItem vListItemTitleAndDuration = MyCastSampleGlobals
				.getInstance().getVideoListItems().get(position);

		String title = vListItemTitleAndDuration.getTitle();
		holder.text2.setText(title);
		// Recording the bound position lets the handler drop stale results. For example, a row
		// bound to 3 is reused for 10; the thread for 3 finishes later, finds 10 here and its
		// image is dropped.
		holder.position = position;

		// sets the thumbnail on the UI thread once the worker thread has built it
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// A late message for a row that has since been bound to another position is
				// dropped, so no thumbnail lands on the wrong row.
				if (holder.position == position) {
					ImageView iconView = holder.imageview;
					iconView.setImageDrawable((Drawable) message.obj);
				}
			}
		};

		// A new thread starts for every bind, recycled rows included, so fast scrolling starts
		// many threads at once.
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Re-reads the shared list by index on the worker thread, so it sees the list as
				// it is then.
				VideoListItem vListItemTitle = MyCastSampleGlobals
						.getInstance().getVideoListItems().get(position);

				String filePath = vListItemTitle.getFilePath();

				// load the thumbnail
				Bitmap image = ThumbnailUtils.extractThumbnail(
						getVideoFrame(filePath), 150, 100);

				// Passing the resources lets the drawable scale the bitmap for the screen density.
				Drawable drawable = new BitmapDrawable(
						parentActivity.getResources(), image);

				// handleMessage reads only obj, so the what value given here is never checked.
				Message message = handler.obtainMessage(1, drawable);
				handler.sendMessage(message);
			}
		};
		thread.start();
		return convertView;
	}

	/**
	 * position is written on each bind and read by the handler to match results to rows.
	 */
	public static class ViewHolder {
		ImageView imageview;
		TextView text2;
		TextView videoDuration;
		int position;
	}

	/**
	 * Returns null when the source can't be opened or no frame can be read.
	 */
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
	 * Returns 0 when the shared list is null.
	 */
	@Override
	public int getCount() {
		int filesSize = 0;
		if (MyCastSampleGlobals.getInstance().getVideoListItems() != null) {
			filesSize = MyCastSampleGlobals.getInstance().getVideoListItems()
					.size();
		}
		return filesSize;
	}

	/**
	 * Each pass takes at most one row; a hit gets both a thumbnail and a formatted duration.
	 */
	public class myCastSampleNewAdapterViewItemAsync extends
			AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Polls until cancelled or the activity finishes, sleeping 2 seconds when the queue
			// is empty; each found row gets a thumbnail and a duration.
			do {
				try {
					MyViewItem myViewItem = (MyViewItem) myViewItemQueue.poll();
					if (myViewItem != null) {
						if (myViewItem.getView() != null) {
							ViewHolder holder = (ViewHolder) myViewItem
									.getView().getTag();
							List<VideoListItem> videoListItems = MyCastSampleGlobals
									.getInstance().getVideoListItems();
							if (videoListItems != null) {
								if (holder != null) {
									String viewTitle = getVideoTitle(holder);
									VideoListItem vItem = getVideoListItemForTitle(viewTitle);
									if (vItem != null) {
										String path = vItem.getFilePath();

										// load the thumbnail
										Bitmap thumbnailImage = ThumbnailUtils
												.extractThumbnail(
														getVideoFrame(path),
														150, 100);

										// set the thumbnail to the
										// imageview
										holder.imageview
												.setImageBitmap(thumbnailImage);
										// get the duration of the video
										holder.videoDuration
												.setText(MyCastSampleGlobals
														.getTimeDisplayString(getVideoDuration(path)));
									}
								}
							}
						}
					} else {
						// Sleeps only when nothing is queued, so queued rows are handled back to
						// back.
						Thread.sleep(2000);
					}
					// Publishes after every pass, so the list redraws at least every two seconds.
					// Exceptions, including the interrupt from cancellation, are swallowed
					// silently and the loop goes on.
					publishProgress(0);
				} catch (Exception e) {
				}

			} while (isCancelled() == false && !parentActivity.isFinishing());
			return null;
		}

		/**
		 * Runs on the UI thread after each publishProgress.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			UpdateUIThumbnailView();
		}
	}
}
