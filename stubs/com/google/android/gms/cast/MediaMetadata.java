/*
 * Stand-in for Google Play services' com.google.android.gms.cast.MediaMetadata: the kind of a
 * media item and its named string values (such as its title).
 */
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaMetadata {

	public static final int MEDIA_TYPE_GENERIC = 0;
	public static final int MEDIA_TYPE_MOVIE = 1;
	public static final int MEDIA_TYPE_MUSIC_TRACK = 3;

	public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";

	private final int mediaType;
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public MediaMetadata(int mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * Takes any key without a type check, unlike Play services, which throws
	 * IllegalArgumentException for a known key of another type.
	 */
	public void putString(String key, String value) {
		values.put(key, value);
	}

	public String getString(String key) {
		return values.get(key);
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("metadataType", mediaType);
		for (Map.Entry<String, String> e : values.entrySet()) {
			json.put(e.getKey(), e.getValue());
		}
		return json;
	}

	static MediaMetadata fromJson(JSONObject json) throws JSONException {
		MediaMetadata metadata = new MediaMetadata(json.getInt("metadataType"));
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.equals("metadataType")) {
				metadata.putString(key, json.getString(key));
			}
		}
		return metadata;
	}
}
