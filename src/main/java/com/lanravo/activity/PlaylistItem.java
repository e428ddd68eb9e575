/*
 * Holds a playlist entry's display name, URI and duration text. The constructor overwrites the
 * default duration, and setVideoDuration can replace it later.
 */
package com.lanravo.activity;

import com.example.castsample.MyCastSampleGlobals;

public class PlaylistItem {

    private String _name;
    private String _url;
    private String _duration = MyCastSampleGlobals.defaultVideoDuration;
    
public PlaylistItem(String name, String url, String duration) {
	_name = name;
	_url = url;
	_duration = duration;
}

public String getName() {
    return _name;
}
    
public String getURI() {
    return _url;
}
 
/**
 * Returning the name lets list widgets that call toString display the entry by name.
 */
public String toString() {
    return _name;
}

public String getVideoDuration() {
	return _duration;
}

public void setVideoDuration(String duration) {
	_duration = duration;
}

}
