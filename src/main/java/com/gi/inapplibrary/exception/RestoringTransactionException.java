/*
 * Checked exception for failures while restoring transactions, whose four constructors pass the
 * message and cause straight to Exception.
 */
package com.gi.inapplibrary.exception;

public class RestoringTransactionException extends Exception
{
	/**
	 * Fixed serial id keeps serialized instances compatible across builds.
	 */
	private static final long serialVersionUID = -8000175977235828443L;

	public RestoringTransactionException()
	{
		super();
	}

	public RestoringTransactionException(String detailMessage)
	{
		super(detailMessage);
	}
	
	public RestoringTransactionException(Throwable throwable)
	{
		super(throwable);
	}
	
	public RestoringTransactionException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}
}
