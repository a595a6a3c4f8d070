package com.gi.pushlibrary.data;

/**
 * One entry of the registration server's reply: a code and its description.
 */
public class JSONData {

	private String code;
	private String description;

	/**
	 * Both values are stored as given; neither is checked for null.
	 */
	public JSONData(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
