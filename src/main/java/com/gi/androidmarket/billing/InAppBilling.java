/*
 * An abstract activity base class that runs in-app purchases through a BillingService supplied by
 * the subclass. onCreate creates the handler, the purchase observer and the service, registers the
 * observer with ResponseHandler and asks whether billing is supported. The observer's callbacks
 * enable the buy button and record whether the last purchase request was accepted. They also pass
 * completed purchases, cancellations and failures to the subclass. Purchases start through the
 * doInAppPurchase overloads, which show dialog 2 when a request cannot be sent. onDestroy
 * unregisters the observer and then calls registerBackgroundPurchaseObserver.
 */
package com.gi.androidmarket.billing;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.gi.androidmarket.AndroidMarket;
import com.gi.androidmarket.billing.market.BillingService;
import com.gi.androidmarket.billing.market.Consts;
import com.gi.androidmarket.billing.market.PurchaseObserver;
import com.gi.androidmarket.billing.market.ResponseHandler;
import com.gi.androidutilities.util.log.LogUtility;

public abstract class InAppBilling extends AndroidMarketInApp {

    public static final String LOG_PREFIX = "InAppBilling";
    
    /**
     * Reset to false in onCreate and set true only when the observer hears that "inapp" billing is
     * supported.
     */
    protected boolean enableBuyButton;
    protected boolean enableSubscriptionButton;
    /**
     * May be null; the observer checks for null before enabling it.
     */
    protected View mBuyView;
    
    /**
     * Set true by a RESULT_OK purchase response and false by any other response. While false, a
     * PURCHASED state is not passed to inAppPurchaseCompleted.
     */
    private boolean boughtAllowed;
    
    
    private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
    private String mPayloadContents = null;
    
    /**
     * Preference key that onRestoreTransactionsResponse sets to true after a successful restore.
     */
    public static final String DB_INITIALIZED = "db_initialized";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();
        
        mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);
        mBillingService = instanceOfBillingService();
        
        // The context is set before the support check below uses the service.
        mBillingService.setContext(this);

        // setupWidgets runs before the flags are reset, so any button state a subclass sets there
        // is overwritten with false.
        setupWidgets();
        
        enableBuyButton = false;
        enableSubscriptionButton = false;
        
        boughtAllowed = false;
        
        // Registering first puts the observer in place before the support check is issued.
        ResponseHandler.register(mDungeonsPurchaseObserver);
 
        // A false result means the check could not be sent, and dialog 1 is shown.
        if (!mBillingService.checkBillingSupported()) {
        	//dialog de que no es supportado
            showDialog(1);
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
            
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity's own observer is removed before background handling is set up, so it gets
        // no more responses after destruction.
        ResponseHandler.unregister(mDungeonsPurchaseObserver);
        
        registerBackgroundPurchaseObserver();
    }
    
    private void restoreDatabase() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        if (!initialized) {
            mBillingService.restoreTransactions();
        }
    }

	@Override
	public void doInAppPurchase(){
		// Uses item type "inapp", with the item id taken from the subclass's getInAppItemId.
		doInAppPurchase("inapp");
	}
	
	@Override
	public void doInAppPurchase(String inAppItemId, String inAppItemName) {
		doInAppPurchase("inapp", inAppItemId, inAppItemName);
	}
	
	@Override
	public void doInAppPurchase(String itemType){
		
		LogUtility.d(AndroidMarket.TAG, "buying: " + getInAppItemName() + " sku: " + getInAppItemId());
        // A false result means the request was not sent; dialog 2 is the same one shown when inapp
        // billing is unsupported.
        if (!mBillingService.requestPurchase(getInAppItemId(), itemType, mPayloadContents)) {
            showDialog(2);
        }
        
	}
	
	@Override
	public void doInAppPurchase(String itemType, String inAppItemId, String inAppItemName){
		
		LogUtility.d(AndroidMarket.TAG, "buying: " + inAppItemName + " sku: " + inAppItemId);
        // Same as the single-type overload, but with an explicit item id; the name is only logged.
        if (!mBillingService.requestPurchase(inAppItemId, itemType, mPayloadContents)) {
            showDialog(2);
        }
        
	}

	@Override
	public void confirmPurchase(Integer startId, String notificationId) {
		
		// Both values are required; if either is null, nothing is confirmed. The id is wrapped in
		// a one-element array because confirmNotifications takes a batch.
		if(startId != null && notificationId != null){
			 String[] notifyIds = new String[]{notificationId};
       	  	 mBillingService.confirmNotifications(startId, notifyIds);
		}
		
	}

	@Override
	public void finalizeInAppProcess() {
		// Releases the service connection once the purchase flow is over.
		mBillingService.unbind();
		
	}
	
	@Override
	public boolean isBuyButtonEnabled() {
		return enableBuyButton;
	}
	
	@Override
	public boolean isSubscriptionButtonEnabled() {
		return enableSubscriptionButton;
	}
	
	@Override
	public void setBuyView(View buyView){
		this.mBuyView = buyView;
	}
	
	public abstract String getInAppItemName();
	public abstract String getInAppItemId();
	public abstract void inAppPurchaseCanceledByTheUser();
	public abstract void inAppPurchaseCompleted(String orderId, Integer startId, String notificationId, InAppInfo inAppInfo);
	public abstract void registerBackgroundPurchaseObserver();
	public abstract void inAppPurchaseFailed();
	public abstract void setupWidgets();
	protected abstract BillingService instanceOfBillingService();

		/**
		 * Turns billing responses into this activity's button state, its boughtAllowed flag and
		 * calls to the subclass.
		 */
		private class DungeonsPurchaseObserver extends PurchaseObserver {
        public DungeonsPurchaseObserver(Handler handler) {
            super(InAppBilling.this, handler);
        }

        @Override
        public void onBillingSupported(boolean supported, String type) {
        	LogUtility.i(AndroidMarket.TAG, "supported: " + supported);
            // A null type counts as "inapp"; any type other than "inapp" or "subs" shows dialog 3.
            if (type == null || type.equals("inapp")) {
            	if (supported) {
            		enableBuyButton = true;
            		if(mBuyView != null) mBuyView.setEnabled(true);
                } else {
                    showDialog(2);
                }
            } else if (type.equals("subs")) {
                enableSubscriptionButton = true;
            } else {
            	showDialog(3);
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String orderId,
                int quantity, long purchaseTime, String developerPayload, int startId, String notificationId, InAppInfo inAppInfo) {
        	
        	LogUtility.i(AndroidMarket.TAG, "onPurchaseStateChange() itemId: " + inAppInfo.getItemId() + " " + purchaseState);
            
            if (developerPayload == null) {
            	LogUtility.i(AndroidMarket.TAG, LOG_PREFIX, inAppInfo.getItemId() + " - " + purchaseState.toString());
            } else {
            	LogUtility.i(AndroidMarket.TAG, LOG_PREFIX, inAppInfo.getItemId() + " - " + purchaseState + "\n\t" + developerPayload);
            }
            
            // For example, a PURCHASED state that arrives before any RESULT_OK purchase response
            // in this instance is logged but not completed.
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
                if(boughtAllowed) inAppPurchaseCompleted(orderId, startId, notificationId, inAppInfo);
            }
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
        	LogUtility.d(AndroidMarket.TAG, request.mProductId + ": " + responseCode);
            // RESULT_OK only opens the gate for a later PURCHASED state; the completion itself
            // comes through onPurchaseStateChange.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
            	boughtAllowed = true;
            	LogUtility.i(AndroidMarket.TAG, "purchase was successfully sent to server");
            	LogUtility.i(AndroidMarket.TAG, LOG_PREFIX, request.mProductId + " - sending purchase request");
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
            	boughtAllowed = false;
            	LogUtility.i(AndroidMarket.TAG, "user canceled purchase");
            	LogUtility.i(AndroidMarket.TAG, LOG_PREFIX, request.mProductId + " - dismissed purchase dialog");
            	inAppPurchaseCanceledByTheUser();
            } else {
            	boughtAllowed = false;
            	LogUtility.i(AndroidMarket.TAG, "purchase failed");
            	LogUtility.i(AndroidMarket.TAG, LOG_PREFIX, request.mProductId + " - request purchase returned " + responseCode);
            	inAppPurchaseFailed();
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
        	if (responseCode == Consts.ResponseCode.RESULT_OK) {
        		LogUtility.d(AndroidMarket.TAG, "completed RestoreTransactions request");
        		// Update the shared preferences so that we don't perform
        		// a RestoreTransactions again.
        		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        		// commit writes synchronously. A failed restore leaves the flag unset.
        		SharedPreferences.Editor edit = prefs.edit();
        		edit.putBoolean(DB_INITIALIZED, true);
        		edit.commit();
            
        	} else {
        		LogUtility.d(AndroidMarket.TAG, "RestoreTransactions error: " + responseCode);
        	}
        }
    }
}
