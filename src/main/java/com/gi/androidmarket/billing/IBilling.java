/*
 * Declares the billing service's support check, transaction restore and purchase request, each
 * returning a boolean.
 */
package com.gi.androidmarket.billing;

public interface IBilling {

	boolean checkBillingSupported();
	boolean restoreTransactions();
	boolean requestPurchase(String productId, String itemType, String developerPayload);
	
}
