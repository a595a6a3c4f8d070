/*
 * Checked exception carrying a detail message, optionally with a wrapped cause.
 */
package com.gi.genericlibrary.system.exception;

/**
 * This class handle the exceptions of RegisterCRM.
 * 
 */
public class RegisterCRMException extends Exception {

	private static final long serialVersionUID = 1L;
	private String error;

	public RegisterCRMException(String detailMessage) {
		super(detailMessage);
		this.error = detailMessage;
	}

	public RegisterCRMException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.error = detailMessage;
	}

	/**
	 * Returns the stored copy rather than the superclass value; both constructors set it to the
	 * same message.
	 */
	@Override
	public String getMessage() {
		return this.error;
	}
}
