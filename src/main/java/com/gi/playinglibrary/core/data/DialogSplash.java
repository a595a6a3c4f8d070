package com.gi.playinglibrary.core.data;

/**
 * "SplashDialog" of the remote config: the notice shown at start when a newer version is out.
 * The fields carry the JSON key names, so Gson fills them as the parsers do.
 */
public class DialogSplash {

	/**
	 * Gson matches these field names to the JSON keys, including the spelling of dialogBloquing,
	 * so renaming a field stops it being filled. The setters and getters use other names.
	 */
	private boolean dialogEnable;
	private boolean dialogBloquing;
	private String urlLink;
	private String versionName;
	private String message;
	private String button_ok;
	private String button_cancel;

	public void setEnable(boolean enable) {
		this.dialogEnable = enable;
	}

	public void setBlocking(boolean blocking) {
		this.dialogBloquing = blocking;
	}

	public void setUrl(String url) {
		this.urlLink = url;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setButton_ok(String button_ok) {
		this.button_ok = button_ok;
	}

	public void setButton_cancel(String button_cancel) {
		this.button_cancel = button_cancel;
	}

	public boolean isEnable() {
		return dialogEnable;
	}

	public boolean isBlocking() {
		return dialogBloquing;
	}

	public String getUrl() {
		return urlLink;
	}

	public String getVersionName() {
		return versionName;
	}
}
