/*
 * Extends the base billing contract with the purchase flow a billing screen provides. It covers
 * starting a purchase by item or type and receiving completion, cancellation or failure. It also
 * covers exposing the item id and name, setting up widgets and ending the process.
 */
package com.gi.androidmarket.billing;

import com.gi.inapplibrary.IBaseBilling;

public interface IInAppBilling extends IBaseBilling {

	void inAppPurchaseCompleted(String orderId, Integer startId, String notificationId, InAppInfo inAppInfo);
	void inAppPurchaseCanceledByTheUser();
	void doInAppPurchase();
	void doInAppPurchase(String inAppItemId, String inAppItemName);
	boolean isSubscriptionButtonEnabled();
	String getInAppItemId();
	String getInAppItemName();
	void registerBackgroundPurchaseObserver();
	void doInAppPurchase(String itemType);
	void setupWidgets();
	void finalizeInAppProcess();
	void inAppPurchaseFailed();

}
