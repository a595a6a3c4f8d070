package com.gi.inapplibrary;

import android.view.View;

/**
 * Common methods of the billing implementations.
 * 
 */
public interface IBaseBilling {

	/**
	 * Determines whether the buy button | can | always or never be enable.
	 * 
	 * @return
	 */
	public abstract boolean isBuyButtonEnabled();

	/**
	 * Sets the view as a buy button. The view is present when processing a
	 * purchase, so it will be desabled and then enabled again.
	 * 
	 * @param buyView
	 */
	public abstract void setBuyView(View buyView);

	/**
	 * Do an IAPurchase
	 * 
	 * @param productId
	 * @param productType
	 * @param makeMessage
	 */
	public abstract void doInAppPurchase(String productId, String productType, String makeMessage);

	/**
	 * Confirm the purchase
	 * 
	 * @param idInt
	 * @param purchaseToken
	 */
	public abstract void confirmPurchase(Integer idInt, String purchaseToken);

}
