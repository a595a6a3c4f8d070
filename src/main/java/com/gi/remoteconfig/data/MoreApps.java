package com.gi.remoteconfig.data;

/**
 * "moreApps" of the remote config: the page listing the maker's other apps.
 */
public class MoreApps {

	/**
	 * Null until setUrl is called; the value is stored unchecked.
	 */
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}
}
