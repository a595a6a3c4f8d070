package com.gi.playinglibrary.core.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A touchable zone of the character, read from the plist: centre at view size / factor, half-size
 * of 10% of the view times the width/height factor.
 */
public class TouchZone {

	/**
	 * One generator is shared by every zone.
	 */
	private static final Random random = new Random();

	public String touchType;
	public String animationName;
	public float xFactor;
	public float yFactor;
	public float widthFactor;
	public float heightFactor;
	public float xPixel;
	public float yPixel;
	public String animationAngry;
	/** Taps that play animationName before animationAngry plays; 0 means never angry. */
	public int maxTouches;
	/** Tap count towards maxTouches, or the index into animationSequence. */
	public int currentTouches;
	public List<String> listNameAnimationsCallback = new ArrayList<String>();
	/** Regular expressions of the current animations for which animationSequence plays. */
	public List<String> validAnimationPatterns;
	public List<String> animationSequence;
	public boolean randomSequence;
	/**
	 * Defaults to 0, which getSwipeDirection reads as left.
	 */
	private int swipeDirection;

	public TouchZone() {
		// Zones built without a type get "touch_default".
		this("touch_default");
	}

	public TouchZone(String type) {
		this.touchType = type;
	}

	public boolean isValid(String currentAnimationName) {
		// With no patterns or no current animation, the zone is never valid. String.matches must
		// match the whole name, so "idle" does not match "idle_2".
		if (validAnimationPatterns != null && currentAnimationName != null) {
			for (String pattern : validAnimationPatterns) {
				if (currentAnimationName.matches(pattern)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Moves currentTouches to the next index of animationSequence: the following one, wrapping
	 * round, or a random one.
	 */
	public void calculateNextIndex() {
		// With 3 animations the index goes 0, 1, 2, 0. In random mode it can repeat the same
		// index. A null or empty sequence leaves currentTouches unchanged.
		int size = animationSequence != null ? animationSequence.size() : 0;
		if (size > 0) {
			currentTouches = randomSequence ? random.nextInt(size) : (currentTouches + 1) % size;
		}
	}

	public boolean isRandomSequence() {
		return randomSequence;
	}

	public String getTouchType() {
		return touchType;
	}

	public String getAnimationName() {
		return animationName;
	}

	public float getxFactor() {
		return xFactor;
	}

	public float getyFactor() {
		return yFactor;
	}

	public float getWidthFactor() {
		return widthFactor;
	}

	public float getHeightFactor() {
		return heightFactor;
	}

	public List<String> getListNameAnimationsCallback() {
		return listNameAnimationsCallback;
	}

	public List<String> getValidAnimationPatterns() {
		return validAnimationPatterns;
	}

	/** 0 left, 1 right, 2 down, 3 up. */
	public int getSwipeDirection() {
		return swipeDirection;
	}

	public void setSwipeDirection(int swipeDirection) {
		this.swipeDirection = swipeDirection;
	}
}
