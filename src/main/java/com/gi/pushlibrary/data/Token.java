/*
 * A mutable pair of an id and a preferences file name, set in the constructor and changeable
 * through setters, with no validation of either value.
 */
package com.gi.pushlibrary.data;

public class Token {
	private String id;
	private String nameFilePreference;
	
	public Token(String id, String nameFilePreference){
		this.id = id;
		this.nameFilePreference = nameFilePreference;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNameFilePreference() {
		return nameFilePreference;
	}

	public void setNameFilePreference(String nameFilePreference) {
		this.nameFilePreference = nameFilePreference;
	}
	
	
	
}
