package com.gi.playinglibrary.core.data;

import java.util.List;

/**
 * An instrument the piano can sound as (TEPianoMode), with the animations played for its keys.
 */
public class PianoMode {

	private String name;
	/**
	 * Null until setAnimations is called. The list given is stored as it is, not copied.
	 */
	private List<String> animations;

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getAnimations() {
		return animations;
	}

	public void setAnimations(List<String> animations) {
		this.animations = animations;
	}
}
