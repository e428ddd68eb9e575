/*
 * Lists every entry of one fixed directory on removable storage and logs whether any were found.
 * It returns null when the path is not a directory or cannot be read.
 */
package com.lanravo.activity;

import android.util.Log;

import java.io.File;

public class LanraVoImageList {
	
private static final String MEDIA_PATH = new String("/storage/removable/sdcard1/Download/");


  
	public static File[] getVideoFiles()
	{
    File home = new File(MEDIA_PATH);
    Log.d("*********Value of videoFiles******", home.toString());
	File[] videoFiles = null;
	
	
    if (home.isDirectory()) {
    	videoFiles = home.listFiles();
        
    }
    // An empty directory yields an empty array, not null, so it still takes the found branch.
    if(videoFiles == null){
    	
    	System.out.println("File doesnot exit");
    	Log.d("*********No video file found******", "No video file found");
    }else{
    	
    	System.out.println("Video files found****************");
    }
	
	return videoFiles;
	}
}
