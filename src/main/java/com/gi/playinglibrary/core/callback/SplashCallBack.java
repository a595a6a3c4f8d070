package com.gi.playinglibrary.core.callback;

import com.gi.playinglibrary.core.video.VideoPlaySurfaceView;
import com.gi.playinglibrary.interfaces.IPlayingCallback;

public class SplashCallBack implements IPlayingCallback {

	/**
	 * Surface view to go when reproduce the last frame
	 */
	private VideoPlaySurfaceView videoPlaySurfaceView;
	
	/**
	 * Last frame of the splash video
	 */
	private int endFrame;
	
	/**
	* Constructor
	* 
	* @param videoPlaySurfaceView  Surface view to go when reproduce the last frame 
	* @param endFrame Last frame of the splash video
	*/
	public SplashCallBack(VideoPlaySurfaceView videoPlaySurfaceView, int endFrame){
		// Both fields are stored but callback does not read them; it does nothing besides
		// returning false.
		this.videoPlaySurfaceView = videoPlaySurfaceView;
		this.endFrame = endFrame;
	}
	
	
	@Override
	public boolean callback() {
		// Always false, so the callback has no effect on the caller.
		return false;
	}

}
