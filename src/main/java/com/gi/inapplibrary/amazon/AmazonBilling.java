package com.gi.inapplibrary.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.gi.androidutilitiesretro.CustomFragmentActivity;
import com.gi.inapplibrary.data.PurchaseInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Base activity for Amazon in-app purchases; subclasses provide the purchase callbacks and the
 * consumable items.
 */
public abstract class AmazonBilling extends CustomFragmentActivity implements IAmazonBilling {

	/**
	 * Prefix for each consumable's quantity key in the current user's preferences, e.g. item
	 * "gems" is stored under "consumable_quantity_gems".
	 */
	static final String CONSUMABLE_QUANTITY = "consumable_quantity_";

	/*
	 * If true, the callback received from Amazon has been registered correctly
	 * and we can buy.
	 */
	private boolean boughtAllowed;

	/*
	 * The current Amazon user id. We store the user preferences (acquired
	 * consumable quantities and subscriptions) for the specific user, so if he
	 * switches accounts this persists.
	 */
	private String currentUser;

	/*
	 * Pairs [request id, product sku] for the requests sent to Amazon.
	 */
	public Map<String, String> requestIds;

	/*
	 * Elements that are to be disabled until Amazon IAP responds. This
	 * prevents the user from buying before allowed to buy.
	 */
	protected LinkedList<View> inAppViews;

	@Override
	protected void onStart() {
		super.onStart();

		// Register the apps's observer
		final AmazonBillingObserver amazonBillingObserver = new AmazonBillingObserver(this);
		// The observer is registered on every onStart, so each return to the foreground registers
		// a new observer built on this activity.
		PurchasingManager.registerObserver(amazonBillingObserver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the context field from the superclass to this activity before any in-app work runs.
		this.context = this;
		inAppViews = new LinkedList<View>();
		// Created in onCreate, so storeRequestId before onCreate would throw a
		// NullPointerException.
		requestIds = new HashMap<String, String>();
	}

	@Override
	protected void onResume() {
		super.onResume();

		/*
		 * If there are consumibles items we want to know if there are
		 * persistance. We load it into the SharedPrefereces or in variable.
		 */
		if (hasComsumibleItems())
			loadConsumibleQuantity();
	}

	@Override
	public boolean showCustomDialog(int id) {
		return false;
	}

	// //////////////////////
	// ///// IN-APP ///////
	// //////////////////////
	/*
	 * Marks whether buying is allowed and, if so, enables the in-app views.
	 */
	@Override
	public void setBoughtAllowed(boolean boughtAllowed) {
		// Passing false only clears the flag; views already enabled stay enabled.
		this.boughtAllowed = boughtAllowed;

		// Si se puede comprar, actualizamos las vistas
		if (this.boughtAllowed && inAppViews != null && !inAppViews.isEmpty())
			for (View inAppView : inAppViews)
				inAppView.setEnabled(true);
	}

	/*
	 * Store the consumable quantities in the current user's shared preferences.
	 */
	private void loadConsumibleQuantity() {
		HashMap<String, Integer> quantityMap = getConsumableQuantityItems();

		// A null or empty map writes nothing and does not commit.
		if (quantityMap != null && !quantityMap.isEmpty()) {
			SharedPreferences.Editor edit = getSharedPreferencesEditor();

			for (String key : quantityMap.keySet()) {
				// A null quantity in the map throws on unboxing before commit, so none of the puts
				// are saved.
				edit.putInt(CONSUMABLE_QUANTITY + key, quantityMap.get(key));
			}
			edit.commit();
		}
	}

	/**
	 * This method will store a request ID with the SKU it belongs to.
	 *
	 * @param requestId
	 * @param sku
	 */
	@Override
	public void storeRequestId(String requestId, String sku) {
		requestIds.put(requestId, sku);
	}

	/*
	 * Devuelve las SharedPreferences del usuario actual
	 */
	protected SharedPreferences getSharedPreferencesForCurrentUser() {
		// The preference file is named after currentUser, so each Amazon account keeps its own
		// quantities; it must be set before any read or write here.
		SharedPreferences settings = getSharedPreferences(currentUser, Context.MODE_PRIVATE);

		return settings;
	}

	/*
	 * Devuelve un editor para las SharedPreferences del usuario actual
	 */
	protected SharedPreferences.Editor getSharedPreferencesEditor() {
		return getSharedPreferencesForCurrentUser().edit();
	}

	@Override
	public String getCurrentUser() {
		return currentUser;
	}

	@Override
	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	public boolean isBoughtAllowed() {
		return boughtAllowed;
	}

	@Override
	public Map<String, String> getRequestIds() {
		return requestIds;
	}

	public void setRequestIds(Map<String, String> requestIds) {
		this.requestIds = requestIds;
	}

	@Override
	public abstract void updateGUI();
	@Override
	public abstract void inAppPurchasePostProcessing(PurchaseInfo purchaseInfo);
	@Override
	public abstract void subscriptionPostProcessing(PurchaseInfo purchaseInfo);
	@Override
	public abstract void jumpCloseAndFinish();
	@Override
	public abstract void inAppPurchaseFailed();
	@Override
	public abstract void markSuccessfulRestoring();
	protected abstract HashMap<String, Integer> getConsumableQuantityItems();
	protected abstract boolean hasComsumibleItems();
	@Override
	public abstract Object inAppPurchaseInBackgroundProcess(final Receipt receipt);
	@Override
	public abstract Object subscriptionPurchaseInBackgroundProcess(Receipt receipt);
	@Override
	public abstract void restoreInAppPurchaseCompleted(Receipt receipt);
	@Override
	public abstract void restoreSubscriptionPurchaseCompleted(Receipt receipt);
	@Override
	public abstract void inAppConsumablePurchaseCompleted(Receipt receipt);
	@Override
	public abstract void amazonIsResponding();
}
