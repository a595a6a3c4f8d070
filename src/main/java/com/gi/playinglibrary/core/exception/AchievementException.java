/*
 * Checked exception with no constructors of its own, holding only a log tag.
 */
package com.gi.playinglibrary.core.exception;

public class AchievementException extends Exception {

	private static final String TAG = AchievementException.class.getSimpleName();
}
