/*
 * Read-only holder of one exit-collection entry: with no setters, Gson fills the @Expose fields by
 * reflection, and every field is boxed or a String, so a key missing from the JSON stays null.
 */
package com.gi.playinglibrary.core.data;

import com.google.gson.annotations.Expose;

/**
 * One entry of the exit-collection config: an app promoted when the user leaves.
 */
public class ExitCollection {

	@Expose
	private Boolean enabled;
	@Expose
	private Integer order;
	@Expose
	private String collectionPackage;
	@Expose
	private String img;
	@Expose
	private String text_es;
	@Expose
	private String text_en;
	@Expose
	private String url;

	/**
	 * Null when the key is absent, so unboxing it needs a check first.
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public Integer getOrder() {
		return order;
	}

	public String getCollectionPackage() {
		return collectionPackage;
	}

	public String getImg() {
		return img;
	}

	public String getText_es() {
		return text_es;
	}

	public String getText_en() {
		return text_en;
	}

	public String getUrl() {
		return url;
	}
}
