package com.gi.playinglibrary.core.data;

/**
 * A sound that starts playing at a given frame of a video.
 */
public class SoundFrame {

	/**
	 * There are no setters, so each value is fixed by the constructor. startFrame is a frame
	 * number within the video.
	 */
	private int startFrame;
	private String soundPath;
	private AnimationConfig.LocationResources soundLocation;

	public SoundFrame(int startFrame, String soundPath, AnimationConfig.LocationResources soundLocation) {
		this.startFrame = startFrame;
		this.soundPath = soundPath;
		this.soundLocation = soundLocation;
	}

	public int getStartFrame() {
		return startFrame;
	}

	public String getSoundPath() {
		return soundPath;
	}

	public AnimationConfig.LocationResources getSoundLocation() {
		return soundLocation;
	}
}
