package com.gi.androidmarket.billing;

/**
 * The item of one order: its product id and, for a subscription, its purchase token (else null).
 */
public class InAppInfo {

	private final String itemId;
	private final String purchaseToken;

	/**
	 * Both values are kept as given; neither is checked for null.
	 */
	public InAppInfo(String itemId, String purchaseToken) {
		this.itemId = itemId;
		this.purchaseToken = purchaseToken;
	}

	public String getItemId() {
		return itemId;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}
}
