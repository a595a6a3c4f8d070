package com.gi.playinglibrary.core.data;

/**
 * A note of a song: the key identifier and its time in seconds from the song start.
 */
public class PianoSongKey {

	/**
	 * key is a string, unlike PianoKey's int number. time 0.5 means half a second after the song
	 * starts.
	 */
	private String key;
	private float time;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}
}
