/*
 * Both sizes come from the resources' display metrics and so follow the activity's current
 * configuration.
 */
package com.gi.androidutilities.util.gui;

import android.app.Activity;

/**
 * Size of the activity's screen in pixels.
 */
public class WinSize {

	public static int getWindowsWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowsHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
