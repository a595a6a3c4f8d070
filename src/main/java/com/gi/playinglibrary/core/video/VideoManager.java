/*
 * Lazily created singleton whose two lists start empty and are returned by reference, so whatever
 * fills them through the getters shares the same frames and sounds with whatever reads them.
 */
package com.gi.playinglibrary.core.video;

import com.gi.playinglibrary.core.data.ImageFrame;
import com.gi.playinglibrary.core.data.SoundFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the frames and sound frames of the video that VideoPlayActivity plays.
 */
public class VideoManager {

	private static VideoManager instance = null;

	/**
	 * Never reassigned, so contents persist until a caller clears them.
	 */
	private List<ImageFrame> videoImages = new ArrayList<ImageFrame>();
	private List<SoundFrame> videoSoundFrames = new ArrayList<SoundFrame>();

	public static VideoManager getInstance() {
		if (instance == null) {
			instance = new VideoManager();
		}
		return instance;
	}

	public List<ImageFrame> getVideoImages() {
		return videoImages;
	}

	public List<SoundFrame> getVideoSoundFrames() {
		return videoSoundFrames;
	}
}
