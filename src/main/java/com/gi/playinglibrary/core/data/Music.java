/*
 * Pairs a song number with its file path; the no-argument constructor sets number 0 and an empty
 * path.
 */
package com.gi.playinglibrary.core.data;

/**
 *
 * Clase que contiene la información de una canción.
 *
 */
public class Music {

	private int musicNum;
	private String musicPath;

	public Music() {
		this(0, "");
	}

	public Music(final int musicNum, final String musicPath) {
		this.musicNum = musicNum;
		this.musicPath = musicPath;
	}

	public int getMusicNum() {
		return musicNum;
	}

	public void setMusicNum(final int musicNum) {
		this.musicNum = musicNum;
	}

	public String getMusicPath() {
		return musicPath;
	}

	public void setMusicPath(final String musicPath) {
		this.musicPath = musicPath;
	}
}
