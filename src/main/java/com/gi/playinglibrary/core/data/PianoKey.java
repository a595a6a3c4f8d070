/*
 * Holds one key's layout on the key image, its pixel geometry and its sound and animation names
 * per piano mode, each keyed by the mode name in its own map. Setters fill the factors and the
 * per-mode entries, while the four pixel fields are public and have no setter here.
 */
package com.gi.playinglibrary.core.data;

import java.util.HashMap;
import java.util.Map;

/**
 * A piano key (TEPianoKeys): its place on the key image, and its sound and animation per piano mode.
 */
public class PianoKey {

	/**
	 * Number that PianoData.getKey compares with; nothing enforces uniqueness, so the first key in
	 * the list with that number wins.
	 */
	private int numTecla;
	/** Divisors of the image width/height giving the key's offset from the image's left/top. */
	public float keyLeft;
	public float keyTop;
	/** Fractions of the image width/height. */
	public float keyWidthFactor;
	public float keyHeightFactor;
	/**
	 * Pixel geometry, written directly as public fields; nothing in this class derives it from the
	 * factors above.
	 */
	public float keyLeftPixels;
	public float keyTopPixels;
	public float keyWidthPixels;
	public float keyHeightPixels;
	private AnimationConfig.LocationResources soundLocation;
	/**
	 * Mode name to sound path: a mode with no entry gives null from getSoundPath, and setting the
	 * same mode again replaces the earlier path.
	 */
	private Map<String, String> soundPaths = new HashMap<String, String>();
	/**
	 * Mode name to animation name, under the same rules; getAnimations hands out this map itself,
	 * so changes made through it change the key.
	 */
	private Map<String, String> animations = new HashMap<String, String>();
	private String pressedImageName;
	private String notPressedImageName;

	public int getNumTecla() {
		return numTecla;
	}

	public void setNumTecla(int numTecla) {
		this.numTecla = numTecla;
	}

	public void setKeyLeft(float keyLeft) {
		this.keyLeft = keyLeft;
	}

	public void setKeyTop(float keyTop) {
		this.keyTop = keyTop;
	}

	public void setKeyWidthFactor(float keyWidthFactor) {
		this.keyWidthFactor = keyWidthFactor;
	}

	public void setKeyHeightFactor(float keyHeightFactor) {
		this.keyHeightFactor = keyHeightFactor;
	}

	public AnimationConfig.LocationResources getSoundLocation() {
		return soundLocation;
	}

	public void setSoundLocation(AnimationConfig.LocationResources soundLocation) {
		this.soundLocation = soundLocation;
	}

	public String getSoundPath(String pianoMode) {
		return soundPaths.get(pianoMode);
	}

	public void setSoundPath(String pianoMode, String soundPath) {
		soundPaths.put(pianoMode, soundPath);
	}

	public Map<String, String> getAnimations() {
		return animations;
	}

	public void setAnimation(String pianoMode, String animationName) {
		animations.put(pianoMode, animationName);
	}

	public String getPressedImageName() {
		return pressedImageName;
	}

	public void setPressedImageName(String pressedImageName) {
		this.pressedImageName = pressedImageName;
	}

	public String getNotPressedImageName() {
		return notPressedImageName;
	}

	public void setNotPressedImageName(String notPressedImageName) {
		this.notPressedImageName = notPressedImageName;
	}
}
