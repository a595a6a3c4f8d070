package com.gi.playinglibrary.core.settings;

import com.gi.playinglibrary.core.cacheo.PlayingData;

/**
 * A video plays at the frame rate of the animations it was taken from (0 before the plist is
 * parsed, which VideoPlaySurfaceView takes as its default).
 */
public class PlaybackSettings {

	public static int getVideoFrameRate() {
		Integer fps = PlayingData.getMaxFPS();
		// A null rate from PlayingData becomes 0.
		return fps != null ? fps : 0;
	}
}
