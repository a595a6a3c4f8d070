package com.gi.remoteconfig.data;

/**
 * "FlurryData" of the remote config; analytics stay off unless it says enabled.
 */
public class FlurryData {

	/**
	 * False by default, so a config without the field leaves analytics off. The setter takes a
	 * primitive, so this never becomes null.
	 */
	private Boolean enabled = false;
	private String appId;

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
