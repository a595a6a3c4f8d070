/*
 * Adapts the Google-default activity to the Amazon purchasing library. It implements the billing
 * callback interface and registers an AmazonBillingObserver with itself as target on every start.
 * It keeps the current user's name, which doubles as the name of that user's SharedPreferences
 * file. setCurrentUser must run before any per-user preference access, because
 * getSharedPreferencesForCurrentUser opens the file named by currentUser. Most callbacks do
 * nothing; restored purchases are recorded as true flags keyed by SKU in a separate, fixed
 * preferences file.
 */
package com.gi.playinglibrary.markets;

import android.content.SharedPreferences;
import android.view.View;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.gi.inapplibrary.amazon.AmazonBillingObserver;
import com.gi.inapplibrary.amazon.IAmazonBilling;
import com.gi.inapplibrary.data.PurchaseInfo;

import java.util.Map;

public abstract class AmazonMarketMainBase extends GoogleMarketDefaultMain implements IAmazonBilling {
	
	/**
	 * Name of the user whose preferences file is opened; null until setCurrentUser is called.
	 */
	private String currentUser;
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Each start empties the current user's preference file before the observer is registered;
		// restore flags are not affected because restoreInAppPurchaseCompleted writes to a
		// different file.
		SharedPreferences prefs = getSharedPreferencesForCurrentUser();
		SharedPreferences.Editor edit = prefs.edit();
    	edit.clear();
    	edit.commit();
    	PurchasingManager.registerObserver(new AmazonBillingObserver (this));
	}
	
	@Override
	public boolean isBuyButtonEnabled() {
		return false;
	}

	@Override
	public void doInAppPurchase(String itemType, String inAppItemId, String inAppItemName) {}

	@Override
	public void confirmPurchase(Integer startId, String notificationId) {
		System.out.println(" ");
	}

	@Override
	public void setBuyView(View buyView) {}

	@Override
	public Object subscriptionPurchaseInBackgroundProcess(Receipt receipt) {
		return null;
	}

	@Override
	public void subscriptionPostProcessing(PurchaseInfo purchaseInfo) {}

	@Override
	public void inAppPurchasePostProcessing(PurchaseInfo purchaseInfo) {}

	@Override
	public void updateGUI() {}

	@Override
	public void storeRequestId(String requestId, String key) {}

	@Override
	public Map<String, String> getRequestIds() {
		return null;
	}

	@Override
	public boolean showCustomDialog(int id) {
		return false;
	}

	@Override
	public Object inAppPurchaseInBackgroundProcess(Receipt receipt) {
		return null;
	}

	@Override
	public void markSuccessfulRestoring() {}

	@Override
	public void jumpCloseAndFinish() {}

	@Override
	public void setBoughtAllowed(boolean boughtAllowed) {
		// Removes only the offset key from the current user's file; commit writes it
		// synchronously.
		SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.remove("offset");
        editor.commit();
	}

	@Override
	public void dismissCustomDialogs() {}

	@Override
	public void inAppPurchaseFailed() {}

	// Amazon code
	@Override
	public void amazonIsResponding() {}

	@Override
	public void inAppConsumablePurchaseCompleted(Receipt receipt) {}

	@Override
	public void restoreInAppPurchaseCompleted(Receipt receipt) {
		System.out.println(receipt.getSku());
		// Writes to a fixed file rather than the per-user one, so the SKU flag survives the clear
		// in onStart; restoring the same SKU twice just sets it true again.
		SharedPreferences.Editor editor = getSharedPreferences("talking_preferences", 0).edit();
		editor.putBoolean(receipt.getSku(), true);
		editor.commit();
	}

	@Override
	public void restoreSubscriptionPurchaseCompleted(Receipt receipt) {}

	@Override
	public String getCurrentUser() {
		return currentUser;
	}

	@Override
	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * Mode 0 is private mode; because the file name is currentUser, the returned file changes
	 * whenever setCurrentUser is called.
	 */
	protected SharedPreferences getSharedPreferencesForCurrentUser() {
		SharedPreferences settings = getSharedPreferences(currentUser, 0);
		return settings;
	}
	/**
	 * Each call opens a fresh editor, so changes must be committed on the editor returned here.
	 */
	protected SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferencesForCurrentUser().edit();
	}	
}
