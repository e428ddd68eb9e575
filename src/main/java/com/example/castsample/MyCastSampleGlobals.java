/*
 * Keeps one shared set of video and audio lists in a lazily created singleton, and formats
 * millisecond durations as hh:mm:ss text. The lists start null, so a setter must install a list
 * before either add method is called.
 */
package com.example.castsample;

import com.lanravo.activity.Track;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyCastSampleGlobals {

	private static MyCastSampleGlobals instance;
	private List<VideoListItem> videoListItems=null;
	private List<Track> audioListItems=null;
	public static String defaultVideoDuration="00:00:00";
	MyCastSampleGlobals()
	{
		
	}
	/**
	 * Synchronized so that threads racing on the first call all get the same instance.
	 */
	public static synchronized MyCastSampleGlobals getInstance(){
		if(instance==null){
			instance=new MyCastSampleGlobals();
		}
		return instance;
	}
	public List<VideoListItem> getVideoListItems() {
		return videoListItems;
	}
	public List<Track> getAudioListItems() {
		return audioListItems;
	}
	
	public void setVideoListItems(List<VideoListItem> videoListItems) {
		this.videoListItems = videoListItems;
	}
	public void setAudioListItems(List<Track> imagesList) {
		this.audioListItems = imagesList;
	}
	public void addVideoListItems(VideoListItem vlitem){
		videoListItems.add(vlitem);
	}
	public void addAudioListItems(Track vlitem){
		audioListItems.add(vlitem);
	}
	public static String getTimeDisplayString(double milliseconds) {
		
		String timeToDisplay=defaultVideoDuration;
		// For 3,725,000 ms, seconds is 3725, which gives hours 1, minutes 62-60=2 and seconds
		// 3725-3720=5, so the result is "01:02:05"; zero or negative input keeps the default
		// string.
		long seconds=(long) (milliseconds/1000);
		if(milliseconds>0){
			timeToDisplay=String.format("%02d:%02d:%02d", TimeUnit.SECONDS.toHours(seconds), TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(seconds)),TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));
		}
		return timeToDisplay;
	}
}
