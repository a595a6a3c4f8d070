/*
 * A checked exception that keeps the underlying cause of an unzip failure.
 */
package com.gi.androidutilities.exception;

public class UnzipErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnzipErrorException(Throwable throwable) {
		super(throwable);
	}
}
