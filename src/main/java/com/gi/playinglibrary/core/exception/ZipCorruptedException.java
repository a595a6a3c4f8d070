/*
 * Checked exception whose four constructors pass an optional message and cause straight to
 * Exception, adding no state of its own.
 */
package com.gi.playinglibrary.core.exception;

public class ZipCorruptedException extends Exception {

	private static final long	serialVersionUID	= 1L;

	public ZipCorruptedException() {
		super();
	}

	public ZipCorruptedException(String message) {
		super(message);
	}

	public ZipCorruptedException(Throwable t) {
		super(t);
	}

	public ZipCorruptedException(String message, Throwable t) {
		super(message, t);
	}

}
