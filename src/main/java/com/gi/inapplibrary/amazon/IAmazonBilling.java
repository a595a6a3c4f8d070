/*
 * Callbacks and accessors that AmazonBillingObserver needs from its host activity: the current
 * user ID and its preferences, dialogs and UI updates, and per-purchase hooks called from
 * background tasks or the UI thread.
 */
package com.gi.inapplibrary.amazon;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.Receipt;
import com.gi.inapplibrary.IBaseBilling;
import com.gi.inapplibrary.data.PurchaseInfo;

import java.util.Map;

/**
 * Interfaz con los métodos necesarios que el Activity implementador de AmazonBilling debe implementar
 *
 */
public interface IAmazonBilling extends IBaseBilling {

    String getCurrentUser();

    SharedPreferences getSharedPreferences(String currenUser, int modePrivate);

    Context getApplicationContext();

    /**
     * Changing this moves every later preference read and write to that user's file.
     */
    void setCurrentUser(String userId);

    void setBoughtAllowed(boolean success);

    boolean showCustomDialog(int id);

    void dismissCustomDialogs();

    void amazonIsResponding();

    /**
     * Maps request IDs to the values given to storeRequestId. The observer uses it to mark
     * ALREADY_ENTITLED purchases owned and in failure logs.
     */
    Map<String, String> getRequestIds();

    void inAppPurchaseFailed();

    void inAppPurchasePostProcessing(PurchaseInfo result);

    void inAppConsumablePurchaseCompleted(Receipt receipt);

    void jumpCloseAndFinish();

    void updateGUI();

    /**
     * Called from doInBackground; its result is carried to post-processing inside PurchaseInfo.
     */
    Object inAppPurchaseInBackgroundProcess(Receipt receipt);

    void storeRequestId(String requestId, String consumablePurchaseSKU);

    void restoreInAppPurchaseCompleted(Receipt receipt);

    void markSuccessfulRestoring();

    void restoreSubscriptionPurchaseCompleted(Receipt receipt);

    public Object subscriptionPurchaseInBackgroundProcess(Receipt receipt);

    public void subscriptionPostProcessing(PurchaseInfo purchaseInfo);

}
