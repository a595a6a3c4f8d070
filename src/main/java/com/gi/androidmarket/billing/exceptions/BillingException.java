package com.gi.androidmarket.billing.exceptions;

/**
 * Thrown by a restore screen's handlePurchase when a purchase cannot be handled.
 */
public class BillingException extends Exception {

	/**
	 * Kept fixed so a serialized instance still reads back after the class changes.
	 */
	private static final long serialVersionUID = 1L;
}
