/*
 * Checked exception whose four constructors pass their arguments unchanged to Exception, giving an
 * empty, message-only, cause-only or message-plus-cause form.
 */
package com.gi.genericlibrary.system.exception;

public class SecureIdNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public SecureIdNotFoundException() {
		super();
	}

	public SecureIdNotFoundException(String detailMessage) {
		super(detailMessage);
	}

	public SecureIdNotFoundException(Throwable throwable) {
		super(throwable);
	}

	public SecureIdNotFoundException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
