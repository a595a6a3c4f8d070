/*
 * Checked exception type whose only member is a private tag string.
 */
package com.gi.playinglibrary.exception;

public class NotEnoughMemorySpaceException extends Exception {

	private static final String TAG = NotEnoughMemorySpaceException.class.getSimpleName();
}
