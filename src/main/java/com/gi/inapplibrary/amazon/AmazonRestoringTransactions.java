/*
 * Base activity that restores Amazon purchases with no user interaction and then hands off through
 * jump. A watchdog thread started in onCreate closes the screen after six seconds unless
 * amazonIsResponding was called by then, which happens when a purchase-updates task starts.
 * Restored entitled receipts go to usePurchaseItemInformation. The other purchase and subscription
 * callbacks do nothing, or return null or false. jumpCloseAndFinish is the single exit, and its
 * alreadyJumped guard makes jump and finish run once even when the watchdog and a task both call
 * it.
 */
package com.gi.inapplibrary.amazon;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.amazon.inapp.purchasing.Receipt;
import com.gi.androidutilities.util.log.LogUtility;
import com.gi.inapplibrary.InAppLibrary;
import com.gi.inapplibrary.data.PurchaseInfo;
import com.gi.inapplibrary.exception.RestoringTransactionException;

import java.util.HashMap;

/**
 * Base activity for making the purchases without user interaction
 *
 */
public abstract class AmazonRestoringTransactions extends AmazonBilling {

    private static final String LOG_PREFIX = AmazonRestoringTransactions.class.getSimpleName();
    private boolean amazonResponding;
    private boolean alreadyJumped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        amazonResponding = false;
        alreadyJumped = false;
        // Si Amazon no responde en 6 segundos se sale de la pantalla
        Thread watchdog = new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    // Sleeps 6000 ms and then checks the flag once; an interrupt also closes the
                    // screen.
                    sleep(6000);
                    if (!amazonResponding)
                        jumpCloseAndFinish();
                } catch (InterruptedException ex) {
                    jumpCloseAndFinish();
                }
            }

        };
        watchdog.start();
    }

    @Override
    public void amazonIsResponding() {
        amazonResponding = true;
    }

    protected abstract void jump();

    @Override
    public void setBoughtAllowed(boolean boughtAllowed) {
        super.setBoughtAllowed(boughtAllowed);

        // This runs before the observer reads the offset in GetUserIdAsyncTask.onPostExecute, so
        // the removal is committed before that read.
        SharedPreferences.Editor editor = getSharedPreferencesEditor();
        editor.remove(AmazonBillingObserver.OFFSET);
        editor.commit();
    }

    @Override
    public Object inAppPurchaseInBackgroundProcess(Receipt receipt) {
        return null;
    }

    @Override
    public void inAppPurchasePostProcessing(PurchaseInfo purchaseInfo) {
    }

    @Override
    protected boolean hasComsumibleItems() {
        return false;
    }

    @Override
    public void updateGUI() {
    }

    protected abstract void usePurchaseItemInformation(String purchaseToken, String sku, int serviceId) throws RestoringTransactionException;


    @Override
    public void inAppConsumablePurchaseCompleted(Receipt receipt) {

    }

    @Override
    protected HashMap<String, Integer> getConsumableQuantityItems() {
        return null;
    }


    @Override
    public void restoreInAppPurchaseCompleted(Receipt receipt) {

        try {
            // The service ID is passed as 0. Every exception is caught and logged, so a failure
            // for one receipt does not escape the purchase-updates loop that calls this.
            usePurchaseItemInformation(receipt.getPurchaseToken(), receipt.getSku(), 0);
        } catch (RestoringTransactionException e) {
            LogUtility.d(InAppLibrary.TAG, LOG_PREFIX, "Error: no se notificara un pedido");
        } catch (Exception e) {
            LogUtility.d(InAppLibrary.TAG, LOG_PREFIX, "Error desconocido");
        }

    }


    @Override
    public void restoreSubscriptionPurchaseCompleted(Receipt receipt) {


    }

    @Override
    public Object subscriptionPurchaseInBackgroundProcess(Receipt receipt) {

        return null;
    }

    @Override
    public void subscriptionPostProcessing(PurchaseInfo purchaseInfo) {

    }

    @Override
    public void inAppPurchaseFailed() {

    }

    @Override
    public void markSuccessfulRestoring() {

    }

    @Override
    public synchronized void jumpCloseAndFinish() {
        // The flag is set only after finish. The synchronized method makes a second caller wait
        // until then, so that caller sees true and does nothing.
        if (!alreadyJumped) {
            jump();
            finish();
            alreadyJumped = true;
        }
    }

}
