package com.gi.playinglibrary.core.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A piano of the plist (TEPlayingSounds of type TEPiano): its keys, modes and songs.
 */
public class PianoData {

	private String name;
	private List<PianoKey> keysList;
	/**
	 * Keyed by mode name. There is no setter, so modes are added through the map that
	 * getPianoModes returns.
	 */
	private Map<String, PianoMode> pianoModes = new HashMap<String, PianoMode>();
	private List<Song> songs;

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return The key with that number, or null if the piano has none.
	 */
	public PianoKey getKey(int numTecla) {
		// keysList is null until setKeysList is called. If key numbers repeat, the first matching
		// key in the list wins.
		if (keysList != null) {
			for (PianoKey key : keysList) {
				if (key.getNumTecla() == numTecla) {
					return key;
				}
			}
		}
		return null;
	}

	public List<PianoKey> getKeysList() {
		return keysList;
	}

	public void setKeysList(List<PianoKey> keysList) {
		this.keysList = keysList;
	}

	public Map<String, PianoMode> getPianoModes() {
		return pianoModes;
	}

	public List<Song> getSongs() {
		return songs;
	}

	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}
}
