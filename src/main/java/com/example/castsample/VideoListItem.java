package com.example.castsample;

/**
 * A video of the shared list: its title (the very String a row shows, since rows are matched to
 * items by reference), the URL or path it plays from, and its duration once measured.
 */
public class VideoListItem {

	private final String title;
	private final String filePath;
	private String duration = MyCastSampleGlobals.defaultVideoDuration;

	public VideoListItem(String title, String filePath) {
		this.title = title;
		this.filePath = filePath;
	}

	public String getTitle() {
		return title;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
