package com.gi.playinglibrary.core.data;

import java.util.List;

/**
 * A song of the plist (TEPianoSongs, TEMusicSongs): its file, the animation played with it and,
 * once the file is parsed, its notes.
 */
public class Song {

	/**
	 * Boxed, so it stays null when never set.
	 */
	private Integer songNum;
	private String songPath;
	private String songAnimation;
	private AnimationConfig.LocationResources soundLocation;
	/**
	 * Null until the song file is parsed and setSounds is called, so callers must check for null
	 * first.
	 */
	private List<PianoSongKey> sounds;

	public void setSongNum(Integer songNum) {
		this.songNum = songNum;
	}

	public String getSongPath() {
		return songPath;
	}

	public void setSongPath(String songPath) {
		this.songPath = songPath;
	}

	public String getSongAnimation() {
		return songAnimation;
	}

	public void setSongAnimation(String songAnimation) {
		this.songAnimation = songAnimation;
	}

	public AnimationConfig.LocationResources getSoundLocation() {
		return soundLocation;
	}

	public void setSoundLocation(AnimationConfig.LocationResources soundLocation) {
		this.soundLocation = soundLocation;
	}

	public List<PianoSongKey> getSounds() {
		return sounds;
	}

	public void setSounds(List<PianoSongKey> sounds) {
		this.sounds = sounds;
	}
}
