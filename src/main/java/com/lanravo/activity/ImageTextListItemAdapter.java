/*
 * Backs a list of videos taken from the shared MyCastSampleGlobals list, showing each row's title
 * and filling in its thumbnail in the background. Each getView call queues the row's view. The
 * owning activity starts and stops a single AsyncTask that drains that queue. For each view the
 * task reads the title back from the view, finds the matching video, grabs a frame from its file
 * and posts a 150 by 100 thumbnail to the view on the UI thread. After each pass it asks the
 * activity's list view to redraw.
 */
package com.lanravo.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.castsample.MyCastSampleGlobals;
import com.example.castsample.MyViewItem;
import com.example.castsample.VideoListItem;
import com.stream.priyankmandalia.vbio.R;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ImageTextListItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * getView fills this queue on the UI thread and the background task drains it, hence the
     * concurrent queue; a view is queued again each time it is bound, so duplicates are normal.
     */
    private Queue myViewItemQueue = new ConcurrentLinkedQueue();
    private ActionBarActivity parentActivity = null;
    /**
     * This is non-null only while a load task exists; start and stop use it to keep at most one
     * task.
     */
    private myImageTextListItemViewItemAsync asyncThumbnailLoad = null;

    public ImageTextListItemAdapter(ActionBarActivity context) {
        mInflater = LayoutInflater.from(context);
        parentActivity = context;
    }

    /**
     * The row count follows the shared list's size, and is zero while that list is not yet set.
     */
    public int getCount() {
    	if(MyCastSampleGlobals.getInstance().getVideoListItems() != null)
    		return MyCastSampleGlobals.getInstance().getVideoListItems().size();
    	else
    		return 0;
    }

    /**
     * This returns the position itself rather than a video item; callers look the video up in the
     * shared list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView;
		   // A row is inflated only when no recycled view is offered; a recycled view keeps its
		   // old thumbnail until the task replaces it.
		   if (v == null) {
		       v = mInflater.inflate(R.layout.newrow, null);
		   }
		String title = MyCastSampleGlobals.getInstance().getVideoListItems().get(position).getTitle();
		TextView txtView = (TextView)v.findViewById(R.id.TextView02);
		txtView.setText(title);
		MyViewItem vi = new MyViewItem(v, position);
		// Views are queued on every bind, so a recycled view may appear several times; each entry
		// only triggers a lookup by the title shown when it is processed.
		myViewItemQueue.add(vi);
        return v;
    }
    
    public void startAsyncThumbnailLoad() {
        try {
            // Calling this again while a task exists does nothing.
            if (asyncThumbnailLoad == null) {
                asyncThumbnailLoad = new myImageTextListItemViewItemAsync();
                asyncThumbnailLoad.execute();
            }
        } catch (Exception e) {
            // nothing to do...
        }
    }

    public void stopAsyncThumbnailLoad() {
        try {
            if (asyncThumbnailLoad != null) {
                // cancel(true) interrupts the worker, so a pending Thread.sleep throws. The catch
                // then skips logging because the task is cancelled, and the loop breaks.
                asyncThumbnailLoad.cancel(true);
                // The field is cleared so a later start creates a fresh task, since an AsyncTask
                // can be executed only once.
                asyncThumbnailLoad = null;
            }
        } catch (Exception e) {
            // nothing to do...
        }
    }

    private class myImageTextListItemViewItemAsync extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The loop runs until cancelled, polling the queue and sleeping 20 ms whenever it is
            // empty.
            while (true) {
                try {
                    MyViewItem myViewItem = (MyViewItem)myViewItemQueue.poll();
                    if ((myViewItem != null) && (myViewItem.getView() != null)) {
                        MyCastSampleGlobals.getInstance().getVideoListItems();
                        if ( (myViewItem.getView()) != null){
                          // The title is read from the view now, not taken from the queued
                          // position, so a view rebound to another row gets that row's thumbnail.
                          String viewTitle = getVideoTitle(myViewItem.getView());
                          VideoListItem  vItem = getVideoListItemForTitle(viewTitle);
                          if(vItem != null){
                        	 String path = vItem.getFilePath();
                        	 Bitmap mFullBitmap = getVideoFrame(path);
                        	 // extractThumbnail scales and center-crops the frame to exactly 150
                        	 // by 100 pixels.
                        	 Bitmap mThumbnail = ThumbnailUtils.extractThumbnail(mFullBitmap, 150, 100);
                             ImageView iView = ((ImageView) ((myViewItem.getView()).findViewById(R.id.newThumbnail)));
                             // Views may only be touched on the UI thread
                             parentActivity.runOnUiThread(new Runnable() {
                                 public void run() {
                                     iView.setImageBitmap(mThumbnail);
                                 }
                             });
                         }
                        }
                       
                       }
                    else
                    	Thread.sleep(20);                               
                    // This fires after every pass, idle ones included, so the list view is
                    // invalidated about every 20 ms while the task runs.
                    publishProgress(0);
                } catch (Exception e) {
                    if (!isCancelled()) {
                        Log.w("ImageTextListItemAdapter", "Loading a row's thumbnail failed", e);
                    }
                }
                // Checked after every pass, including one where an exception was caught, so
                // cancellation still ends the loop.
                if(isCancelled()) break;
            }
            return null;
        }
        
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (parentActivity != null) 
            {
                // The owning activity is cast to BrowsePlaylistActivity here; its contentListView
                // may still be null early on.
                if (((BrowsePlaylistActivity) parentActivity).contentListView != null) 
                {
                    ((BrowsePlaylistActivity) parentActivity).contentListView.invalidate();
                }
            }
        }
    }
    
    
    private String getVideoTitle(View view)
    {
        String videoTitle = null;
        if (view != null) 
        {
            TextView titleView = (TextView)(view.findViewById(R.id.TextView02));
            if (titleView != null) 
            {
            	// The result is null when the view or its title TextView is absent.
            	videoTitle = (String)(titleView.getText());
            }
        }
        return videoTitle;
}
    
    /**
     * A linear scan returns the first item with an equal title, or null; two videos sharing a
     * title get the same thumbnail.
     */
    private VideoListItem getVideoListItemForTitle(String videoTitle){
   	 for( int  idx = 0; (idx < MyCastSampleGlobals.getInstance().getVideoListItems().size()); idx++ )
	 {
	     VideoListItem  item =  MyCastSampleGlobals.getInstance().getVideoListItems().get(idx);
	     // Compares the titles' contents.
	     if(videoTitle.equals(item.getTitle()) )
             	            	 return item;
		    	  
	 }
	 return null;

   }
    /**
     * It returns a representative frame, or null when the source cannot be opened or decoded; the
     * retriever is released on every path.
     */
    private Bitmap getVideoFrame(String uri) {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever(); 
      try {
          retriever.setDataSource(uri, new HashMap<String, String>());
          return retriever.getFrameAtTime();
      }
      catch (IllegalArgumentException ex) {
    	  ex.printStackTrace();
      }
      catch (RuntimeException ex) {
    	  ex.printStackTrace();
     }
      finally {
          try {
              retriever.release();
          }
          catch (Exception ex) {
              // Ignore failures while cleaning up.
          }
      }
      return null;
  }
    
}
