package com.lanravo.activity;

/**
 * A playable track: its name, the URL it streams from and its duration as shown (HH:MM:SS).
 */
public class Track {

	private String name;
	private String url;
	private String duration;

	public Track() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDuration() {
		return duration;
	}
}
