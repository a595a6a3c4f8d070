/*
 * Static relay from BillingService to the active PurchaseObserver. Every method is synchronized on
 * the class, so registering, unregistering and dispatch never interleave. Each call goes to the
 * observer held at that moment.
 */
package com.gi.androidmarket.billing.market;

import android.app.PendingIntent;
import android.content.Intent;

import com.gi.androidmarket.billing.InAppInfo;

/**
 * Hands the billing service's answers to the one observer registered now; with none they are
 * dropped.
 */
public class ResponseHandler {

	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		// Replaces any earlier observer; only the last one registered receives answers.
		sPurchaseObserver = observer;
	}

	/**
	 * Only the observer registered now is removed; a newer one stays.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer) sPurchaseObserver = null;
	}

	static synchronized void checkBillingSupportedResponse(boolean supported, String type) {
		if (sPurchaseObserver != null) sPurchaseObserver.onBillingSupported(supported, type);
	}

	static synchronized void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
		if (sPurchaseObserver != null) sPurchaseObserver.startBuyPageActivity(pendingIntent, intent);
	}

	/**
	 * Only this relay hands off to a handler; the others call the observer on the caller's thread
	 * while holding this lock.
	 */
	static synchronized void purchaseResponse(Consts.PurchaseState purchaseState, String orderId, int quantity,
			long purchaseTime, String developerPayload, int startId, String notificationId, InAppInfo inAppInfo) {
		if (sPurchaseObserver != null) sPurchaseObserver.postPurchaseStateChange(purchaseState, orderId, quantity,
				purchaseTime, developerPayload, startId, notificationId, inAppInfo);
	}

	/**
	 * The overloads are picked by request type, so purchase and restore outcomes reach their own
	 * callbacks.
	 */
	static synchronized void responseCodeReceived(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
	}

	static synchronized void responseCodeReceived(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
	}
}
