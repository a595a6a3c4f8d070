/*
 * Plain holder of the animation names that one playing mode uses for each role: idle, asking,
 * speaking, and listening in and out. Setters fill it after it is built.
 */
package com.gi.playinglibrary.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The animations of one playing mode (TEPlayingMode in the plist) that the character plays by role.
 */
public class PlayingMode {

	private String name;
	private String idleAnimation;
	/**
	 * Starts empty rather than null, so a mode given no ask animations can still be iterated;
	 * setAskAnimationList can still store null.
	 */
	private List<String> askAnimationList = new ArrayList<String>();
	private String speakingAnimation;
	private String listenInAnimation;
	private String listenOutAnimation;

	public void setName(String name) {
		this.name = name;
	}

	public String getIdleAnimation() {
		return idleAnimation;
	}

	public void setIdleAnimation(String idleAnimation) {
		this.idleAnimation = idleAnimation;
	}

	/**
	 * Returns the stored list itself, so a caller's changes alter this mode.
	 */
	public List<String> getAskAnimationList() {
		return askAnimationList;
	}

	public void setAskAnimationList(List<String> askAnimationList) {
		this.askAnimationList = askAnimationList;
	}

	public String getSpeakingAnimation() {
		return speakingAnimation;
	}

	public void setSpeakingAnimation(String speakingAnimation) {
		this.speakingAnimation = speakingAnimation;
	}

	public String getListenInAnimation() {
		return listenInAnimation;
	}

	public void setListenInAnimation(String listenInAnimation) {
		this.listenInAnimation = listenInAnimation;
	}

	public String getListenOutAnimation() {
		return listenOutAnimation;
	}

	public void setListenOutAnimation(String listenOutAnimation) {
		this.listenOutAnimation = listenOutAnimation;
	}
}
