/*
 * Holds the TapJoy settings of the remote config; TapJoy stays disabled until setEnabled(true) is
 * called, and the app id and key have no getters.
 */
package com.gi.remoteconfig.data;

/**
 * "TapJoyData" of the remote config.
 */
public class TapJoyData {

	private Boolean enabled = false;
	private String appId;
	private String appKey;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
