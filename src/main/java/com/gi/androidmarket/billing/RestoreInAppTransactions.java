/*
 * An abstract activity base class that restores previously bought items instead of selling them.
 * onCreate wires a RestoreTransactionsObserver and the subclass's BillingService, then checks
 * billing support. When the observer hears that inapp billing is supported, it asks the service to
 * restore transactions. Each restored purchase is handed to usePurchaseItemInformation. Any
 * restore response, successful or not, ends in jumpCloseAndFinish. The purchase-flow methods do
 * nothing or return null or false.
 */
package com.gi.androidmarket.billing;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.gi.androidmarket.AndroidMarket;
import com.gi.inapplibrary.exception.RestoringTransactionException;
import com.gi.androidmarket.billing.market.BillingService;
import com.gi.androidmarket.billing.market.Consts;
import com.gi.androidmarket.billing.market.PurchaseObserver;
import com.gi.androidmarket.billing.market.ResponseHandler;
import com.gi.androidutilities.util.log.LogUtility;

import java.util.ArrayList;

public abstract class RestoreInAppTransactions extends AndroidMarketInApp {

    public static final String LOG_PREFIX = "RestoreTransactions";
    /**
     * Used for restoring the transactions.
     */
    private RestoreTransactionsObserver restoreTransactionsObserver;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();
        
        restoreTransactionsObserver = new RestoreTransactionsObserver(mHandler);
        mBillingService = instanceOfBillingService();
        
        mBillingService.setContext(this);

        
        // The observer is registered before the support check, so it is in place for the answer.
        ResponseHandler.register(restoreTransactionsObserver);
 
        // A false result means the check could not be sent, and dialog 1 is shown.
        if (!mBillingService.checkBillingSupported()) {
        	//dialog de que no es supportado
            showDialog(1);
        }
        
    }
    
    public void runRestoring(){
    	//TODO hacer curro
    	if (!mBillingService.checkBillingSupported()) {
    		
    	}

    }
    
   @Override
    protected DialogInterface.OnClickListener getOnInAppConnectionFailedOrNotSupportedListerner(){
    	// Any button on a dialog that uses this listener leaves the screen through
    	// jumpCloseAndFinish.
    	return new DialogInterface.OnClickListener(){
 			
    		public void onClick(DialogInterface dialog, int which){
 				jumpCloseAndFinish();
 			};
 		};
    }
    
    /**
     * jump runs first, then the service is unbound and the activity finishes. Both restore
     * outcomes and the dialog buttons end here.
     */
    protected void jumpCloseAndFinish(){
    	jump();
		mBillingService.unbind();
		finish();
    }

    /**
     * Requests a restore on every call, which happens each time the observer reports inapp billing
     * as supported.
     */
    private void restoreDatabase() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        prefs.getBoolean("db_initialized", false);
        mBillingService.restoreTransactions();
    }
    
	/**
	 * This screen only restores, so each purchase entry point below does nothing.
	 */
	@Override
	public void doInAppPurchase(){
	}
	
	@Override
	public void doInAppPurchase(String inAppItemId, String inAppItemName) {
	}
	
	@Override
	public void doInAppPurchase(String itemType){
	}
	
	@Override
	public void doInAppPurchase(String itemType, String inAppItemId, String inAppItemName){
	}

	@Override
	public void confirmPurchase(Integer startId, String notificationId) {
	}
	
	@Override
	public void inAppPurchaseCompleted(String orderId, Integer startId, String notificationId, InAppInfo inAppInfo) {
	}
	
	@Override
	public void inAppPurchaseCanceledByTheUser() {
	}
	
	@Override
	public String getInAppItemId(){
		return null;
	}

	@Override
	public String getInAppItemName(){
		return null;
	}
	
	@Override
	public void finalizeInAppProcess() {
	}
	
	@Override
	public boolean isBuyButtonEnabled() {
		return false;
	}
	
	@Override
	public boolean isSubscriptionButtonEnabled() {
		return false;
	}
	
	@Override
	public void inAppPurchaseFailed(){}
	
	@Override
	public void setBuyView(View buyView){
	}
	
	@Override
	public void setupWidgets(){
		
	}
	
	@Override
	public void registerBackgroundPurchaseObserver(){}
	
	/**
	 * Called once, in onCreate, to create the service.
	 */
	protected abstract BillingService instanceOfBillingService();
	/**
	 * Called only after a RESULT_OK restore response, after the flag is stored and before the
	 * screen closes.
	 */
	protected abstract void markSuccessfulRestoring();
	/**
	 * Called once for each restored purchase; throwing RestoringTransactionException skips that
	 * item with a log line.
	 */
	protected abstract void usePurchaseItemInformation(String orderId, int quantity, InAppInfo inAppInfo) throws RestoringTransactionException;
	/**
	 * Runs at the start of jumpCloseAndFinish, before the service is unbound.
	 */
	protected abstract void jump();

    public class RestoreTransactionsObserver extends PurchaseObserver {
        public RestoreTransactionsObserver(Handler handler) {
            super(RestoreInAppTransactions.this, handler);
        }
        
        @Override
        public void onBillingSupported(boolean supported, String type) {
        	LogUtility.i(AndroidMarket.TAG, LOG_PREFIX, "supported: " + supported);
            // A null type counts as "inapp"; "subs" is ignored, and any other type shows dialog 3.
            if (type == null || type.equals("inapp")) {
            	if (supported) {
                    restoreDatabase();
                } else {
                    showDialog(2);
                }
            } else if (type.equals("subs")) {} else {
            	showDialog(3);
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String orderId,
                int quantity, long purchaseTime, String developerPayload, int startId, String notificationId, InAppInfo inAppInfo) {
        	LogUtility.i(AndroidMarket.TAG, LOG_PREFIX, "Restaurando -> " + inAppInfo.getItemId() + (inAppInfo.getPurchaseToken() != null ? inAppInfo.getPurchaseToken() : "NoSuscription"));
            
            try{
            	ArrayList<String> notifyList = new ArrayList<String>();
            	
            	// IllegalArgumentException and RestoringTransactionException from this call are
            	// only logged and do not leave this callback.
            	usePurchaseItemInformation(orderId, quantity, inAppInfo);
            	
            	notifyList.add(notificationId);
            	
            } catch (IllegalArgumentException e){
            	LogUtility.d(AndroidMarket.TAG, LOG_PREFIX, "Error: no se notificara un pedido");
            } catch (RestoringTransactionException e) {
				LogUtility.d(AndroidMarket.TAG, LOG_PREFIX, "Error: no se notificara un pedido");
			}
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
        	// Both branches close the screen; only RESULT_OK stores the flag and calls
        	// markSuccessfulRestoring.
        	if (responseCode == Consts.ResponseCode.RESULT_OK) {
        		LogUtility.d(AndroidMarket.TAG, LOG_PREFIX, "completed RestoreTransactions request");
        		// Update the shared preferences so that we don't perform
        		// a RestoreTransactions again.
        		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        		SharedPreferences.Editor edit = prefs.edit();
        		// getPreferences is scoped to the running activity class, so this flag is separate
        		// from one written by an InAppBilling subclass, even though the key matches.
        		edit.putBoolean("db_initialized", true);
        		edit.commit();
        		
        		markSuccessfulRestoring();
            
        		jumpCloseAndFinish();
            
        	} else {
        		LogUtility.d(AndroidMarket.TAG, LOG_PREFIX, "RestoreTransactions error: " + responseCode);
        		jumpCloseAndFinish();
        	}
        }
    }

}
