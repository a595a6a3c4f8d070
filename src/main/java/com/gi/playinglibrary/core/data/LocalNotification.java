package com.gi.playinglibrary.core.data;

import com.google.gson.annotations.Expose;

/**
 * "localNotification" of the remote config: whether the reminder is scheduled, and in how many days.
 */
public class LocalNotification {

	/**
	 * Keys missing from the config leave active false and days 0.
	 */
	@Expose
	private boolean active;
	@Expose
	private int days;

	public boolean getActive() {
		return active;
	}

	public int getDays() {
		return days;
	}
}
