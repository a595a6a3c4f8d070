/*
 * Links billing answers to one activity. ResponseHandler calls these methods, the checkout page is
 * started from mActivity, and purchase-state changes are reposted to mHandler. Subclasses
 * therefore handle purchases on that handler's thread, not on the service's thread.
 */
package com.gi.androidmarket.billing.market;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import com.gi.androidmarket.AndroidMarket;
import com.gi.androidmarket.billing.InAppInfo;
import com.gi.androidutilities.util.log.LogUtility;

/**
 * Receiver of the billing answers for one activity; purchase-state changes arrive on its handler.
 */
public abstract class PurchaseObserver {

	private final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/**
	 * Called directly on the thread that ran the request, unlike onPurchaseStateChange.
	 */
	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String orderId,
			int quantity, long purchaseTime, String developerPayload, int startId, String notificationId, InAppInfo inAppInfo);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);

	/**
	 * Opens the Market's checkout page from the activity.
	 */
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		try {
			// The intent fills in the sender's intent, and the three zeros ask for no flag
			// changes.
			mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			LogUtility.e(AndroidMarket.TAG, "cannot open the buy page: " + e);
		}
	}

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String orderId, final int quantity,
			final long purchaseTime, final String developerPayload, final int startId, final String notificationId,
			final InAppInfo inAppInfo) {
		// Posted rather than called, so onPurchaseStateChange runs on the handler's thread after
		// ResponseHandler's lock has been released.
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, orderId, quantity, purchaseTime, developerPayload, startId,
						notificationId, inAppInfo);
			}
		});
	}
}
