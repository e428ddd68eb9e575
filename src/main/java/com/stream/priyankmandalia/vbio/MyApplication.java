package com.stream.priyankmandalia.vbio;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lanravo.activity.DatabaseImpl;
import com.lanravo.activity.MyGlobals;

/**
 * The application: one Volley request queue and image loader for every screen, and the playlist
 * database that the media screens share through MyGlobals.
 */
public class MyApplication extends Application {

	private static MyApplication mInstance;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		MyGlobals.getInstance().setGlobalPlaylistDB(new DatabaseImpl(this));
	}

	public static synchronized MyApplication getInstance() {
		return mInstance;
	}

	public static Context getContext() {
		return mInstance.getApplicationContext();
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// An eighth of the memory the VM may use, counted in kilobytes
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
					(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount() / 1024;
				}
			};
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}
}
