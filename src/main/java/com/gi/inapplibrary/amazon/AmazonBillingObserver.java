/*
 * Receives Amazon in-app purchasing SDK callbacks and hands each response to an AsyncTask. The
 * task's doInBackground updates per-user SharedPreferences off the main thread, and its
 * onPostExecute notifies the IAmazonBilling host on the UI thread. The flow is chained: SDK
 * availability requests the user ID, and a successful user ID response starts a purchase-updates
 * request from the stored offset. Purchase updates then keep re-requesting while more pages
 * remain. Purchase state lives in a preferences file named after the current user ID: a boolean
 * per SKU, a HAS_SUBSCRIPTION flag, the updates OFFSET, consumable counts and a subscription start
 * time. The host's current user must therefore be set before these tasks read or write it.
 */
package com.gi.inapplibrary.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import com.gi.inapplibrary.data.PurchaseInfo;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

/**
 * Implementacion de la interfaz de observador para la facturacion con Amazon
 */
public class AmazonBillingObserver extends BasePurchasingObserver {
    /**
     * Preferences key written by a purchase-updates pass: true when none of the latest-starting
     * subscription periods has an end date.
     */
    public static final String HAS_SUBSCRIPTION = "hasSubscription";
    private static final String TAG = "Amazon-IAP";
    /**
     * Key for the purchase-updates Offset string. Readers default to Offset.BEGINNING, so a user
     * with no saved offset gets the full history.
     */
    public static final String OFFSET = "offset";
    /**
     * Key for the device time in milliseconds recorded when a subscription purchase succeeds.
     */
    private static final String START_DATE = "startDate";
    /**
     * Key prefix, followed by the SKU, for the accumulated count of a consumable.
     */
    private static final String CONSUMABLE_PREFIX = "cosumable_prefix_";
    /**
     * Host activity that supplies the current user, the preferences store and every UI or business
     * callback the tasks invoke.
     */
    private final IAmazonBilling baseActivity;

    public AmazonBillingObserver(IAmazonBilling baseActivity) {

        super(baseActivity.getApplicationContext());
        this.baseActivity = baseActivity;
    }

    @Override
    public void onSdkAvailable(boolean isSandboxMode) {
        Log.v(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);
        // Asking for the user ID is what starts the chain, because every later request and
        // preference file depends on the current user being known.
        PurchasingManager.initiateGetUserIdRequest();

    }

    @Override
    public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
        Log.v(TAG, "onGetUserIdResponse recieved: Response -" + getUserIdResponse);
        Log.v(TAG, "RequestId:" + getUserIdResponse.getRequestId());
        Log.v(TAG, "IdRequestStatus:" + getUserIdResponse.getUserIdRequestStatus());
        // The user ID is set in the background, and the purchase-updates request is issued from
        // the task's onPostExecute once that has happened.
        new GetUserIdAsyncTask().execute(getUserIdResponse);

    }

    @Override
    public void onItemDataResponse(ItemDataResponse itemDataResponse) {
        Log.v(TAG, "onItemDataResponse recieved");
        Log.v(TAG, "ItemDataRequestStatus" + itemDataResponse.getItemDataRequestStatus());
        Log.v(TAG, "ItemDataRequestId" + itemDataResponse.getRequestId());
        new ItemDataAsyncTask().execute(itemDataResponse);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        Log.v(TAG, "onPurchaseResponse recieved");
        Log.v(TAG, "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
        // The task shows a host dialog before running and dismisses it itself only when no
        // PurchaseInfo results.
        new PurchaseAsyncTask().execute(purchaseResponse);
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
        Log.v(TAG, "onPurchaseUpdatesRecived recieved: Response -" + purchaseUpdatesResponse);
        Log.v(TAG, "PurchaseUpdatesRequestStatus:" + purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus());
        Log.v(TAG, "RequestID:" + purchaseUpdatesResponse.getRequestId());
        new PurchaseUpdatesAsyncTask().execute(purchaseUpdatesResponse);

    }

    /**
     * Reads the value under consumable_quantity_ plus the SKU in the current user's preferences,
     * defaulting to 0 when absent.
     */
    private int getCosumableQuantity(String sku) {

        SharedPreferences settings = getSharedPreferencesForCurrentUser();
        int currentQuantity = settings.getInt("consumable_quantity_" + sku, 0);


        return currentQuantity;
    }

    private void printReceipt(Receipt receipt) {

        Log.v(TAG, String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s", receipt.getItemType(), receipt.getSku(), receipt.getSubscriptionPeriod()));
    }


    /**
     * Opens the private preferences file named by the current user ID, so each user's purchases
     * are stored apart. Which file is used changes whenever setCurrentUser is called.
     */
    private SharedPreferences getSharedPreferencesForCurrentUser() {
        SharedPreferences settings = baseActivity.getSharedPreferences(baseActivity.getCurrentUser(), Context.MODE_PRIVATE);
        return settings;
    }

    /**
     * Returns a fresh editor on each call, so changes are saved only when commit is called on that
     * same editor.
     */
    private SharedPreferences.Editor getSharedPreferencesEditor() {
        SharedPreferences.Editor editor = getSharedPreferencesForCurrentUser().edit();
        return editor;
    }

    /**
     * Applies one page of purchase updates to the current user's preferences, then either requests
     * the next page or ends the screen flow.
     */
    private class PurchaseUpdatesAsyncTask extends AsyncTask<PurchaseUpdatesResponse, Void, Integer> {
        /**
         * Result codes passed from doInBackground to onPostExecute: finished, aborted, or another
         * page already requested.
         */
        private static final int RESULT_OK = 0;
        private static final int RESULT_CANCEL = 1;
        private static final int RESULT_MORE = 2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work. This call is the signal the
            // restoring activity's watchdog waits for.
            baseActivity.amazonIsResponding();

        }

        @Override
        protected Integer doInBackground(PurchaseUpdatesResponse... purchaseUpdatesResponses) {
            int result = RESULT_CANCEL;

            PurchaseUpdatesResponse purchaseUpdatesResponse = purchaseUpdatesResponses[0];

            SharedPreferences.Editor editor = getSharedPreferencesEditor();
            String currentUserId = baseActivity.getCurrentUser();
            // Si el ID del usuario es distinto terminar
            if (!purchaseUpdatesResponse.getUserId().equals(currentUserId)) {
                result = RESULT_CANCEL;

            } else {
                // Revoked SKUs are cleared before the status is checked, so they are saved even
                // when the request status is FAILED.
                for (String revokedSku : purchaseUpdatesResponse.getRevokedSkus()) {
                    Log.v(TAG, "Revoked Sku:" + revokedSku);

                    editor.putBoolean(revokedSku, false);
                    editor.commit();
                }
                switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {
                    case FAILED:

                        result = RESULT_CANCEL;
                        break;
                    case SUCCESSFUL:

                        SubscriptionPeriod latestSubscriptionPeriod = null;

                        LinkedList<SubscriptionPeriod> currentSubscriptionPeriods = new LinkedList<SubscriptionPeriod>();
                        // Process receipts
                        for (Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
                            String sku = receipt.getSku();
                            switch (receipt.getItemType()) {
                                // Consumables are not restored here; they only reach the shared
                                // per-receipt calls after this switch.
                                case CONSUMABLE:
                                    break;
                                case ENTITLED:
                                    // Marks the SKU owned and lets the host restore it. Because
                                    // this runs inside doInBackground, the host callback runs off
                                    // the UI thread.
                                    editor.putBoolean(sku, true);
                                    editor.commit();
                                    baseActivity.restoreInAppPurchaseCompleted(receipt);
                                    break;
                                case SUBSCRIPTION:

                                    SubscriptionPeriod subscriptionPeriod = receipt.getSubscriptionPeriod();
                                    Date startDate = subscriptionPeriod.getStartDate();

                                    // Keeps only the periods with the latest start date: a later
                                    // start replaces the list, an equal start is added, and an
                                    // earlier one is ignored. For receipts A then B where B starts
                                    // later, the list ends as just B's period.
                                    if (latestSubscriptionPeriod == null || startDate.after(latestSubscriptionPeriod.getStartDate())) {

                                        currentSubscriptionPeriods.clear();
                                        latestSubscriptionPeriod = subscriptionPeriod;
                                        currentSubscriptionPeriods.add(latestSubscriptionPeriod);

                                    } else if (startDate.equals(latestSubscriptionPeriod.getStartDate())) {
                                        currentSubscriptionPeriods.add(receipt.getSubscriptionPeriod());
                                    }

                                    break;
                            }

                            // Called for every receipt, whatever its item type.
                            baseActivity.restoreSubscriptionPurchaseCompleted(receipt);
                            printReceipt(receipt);
                        }

                        // HAS_SUBSCRIPTION is written only when at least one subscription receipt
                        // was seen, so a page with none keeps the earlier value.
                        if (latestSubscriptionPeriod != null) {

                            boolean isValid = true;

                            //Chequeo que todas las suscripciones más recientes no tengan fecha de hasta
                            for (SubscriptionPeriod period : currentSubscriptionPeriods) {

                                Date endDate = period.getEndDate();
                                // An end date on any latest period makes the flag false. For
                                // example, two periods sharing the latest start, one open and one
                                // ended, give false.
                                if (endDate != null) {

                                    isValid = false;
                                    break;
                                }

                            }

                            editor.putBoolean(HAS_SUBSCRIPTION, isValid);
                            editor.commit();
                        }

                        // Retrieve the offset, and call getPurchaseUpdates again
                        // if hasMore is true, otherwise, we are done,
                        // Commit these changes back
                        Offset newOffset = purchaseUpdatesResponse.getOffset();
                        // The offset is committed before the next request, so a later session
                        // resumes after this page.
                        editor.putString(OFFSET, newOffset.toString());
                        editor.commit();
                        if (purchaseUpdatesResponse.isMore()) {

                            Log.v(TAG, "Initiating Another Purchase Updates with offset: " + newOffset.toString());
                            // The next page arrives through onPurchaseUpdatesResponse and runs in
                            // a new instance of this task.
                            PurchasingManager.initiatePurchaseUpdatesRequest(newOffset);

                            result = RESULT_MORE;

                        } else {
                            result = RESULT_OK;
                        }
                        break;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // RESULT_MORE refreshes the UI but does not close the screen, since another page is
            // still pending.
            switch (result) {
                case RESULT_OK:
                    baseActivity.updateGUI();
                    baseActivity.markSuccessfulRestoring();
                    baseActivity.jumpCloseAndFinish();
                    break;
                case RESULT_CANCEL:
                    baseActivity.jumpCloseAndFinish();
                    break;
                case RESULT_MORE:
                    baseActivity.updateGUI();
                    baseActivity.markSuccessfulRestoring();
                    break;

            }
        }
    }

    /**
     * Only logs the catalogue data; nothing is stored or passed to the host.
     */
    private class ItemDataAsyncTask extends AsyncTask<ItemDataResponse, Void, Void> {


        @Override
        protected Void doInBackground(ItemDataResponse... itemDataResponses) {
            ItemDataResponse itemDataResponse = itemDataResponses[0];
            switch (itemDataResponse.getItemDataRequestStatus()) {

                case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
                    // Skus that you can not purchase will be here.
                    for (String s : itemDataResponse.getUnavailableSkus()) {
                        Log.v(TAG, "Unavailable SKU:" + s);
                    }
                // SUCCESSFUL_WITH_UNAVAILABLE_SKUS falls through to here, so the available items
                // are logged as well.
                case SUCCESSFUL:
                    // print out information for each of the items you are selling

                    Map<String, Item> items = itemDataResponse.getItemData();
                    for (String key : items.keySet()) {
                        Item item = items.get(key);
                        Log.v(TAG, String.format("Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n", item.getTitle(), item.getItemType(), item.getSku(), item.getPrice(), item.getDescription()));

                    }

                    break;
                case FAILED:

                    break;
            }
            return null;
        }


    }

    /**
     * Handles the result of one purchase request: it records ownership in the preferences and
     * returns a PurchaseInfo for the UI step, or null on failure.
     */
    private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, PurchaseInfo> {
        @Override
        protected void onPreExecute() {
            // Shows a host dialog by ID; this task dismisses it only on a null result.
            baseActivity.showCustomDialog(8847);
        }

        @Override
        protected PurchaseInfo doInBackground(PurchaseResponse... purchaseResponses) {
            PurchaseResponse response = purchaseResponses[0];
            SharedPreferences.Editor editor;
            SharedPreferences settings;

            String currentUserId = baseActivity.getCurrentUser();
            // Si el ID del usuario es distinto
            if (!response.getUserId().equals(currentUserId)) {

                // A response for another user switches the current user and starts a
                // purchase-updates pass from that user's saved offset. This happens before the
                // preferences below are opened, so the receipt is stored in the new user's file.
                baseActivity.setCurrentUser(response.getUserId());
                PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(baseActivity.getSharedPreferences(baseActivity.getCurrentUser(), Context.MODE_PRIVATE).getString(OFFSET, Offset.BEGINNING.toString())));
            }
            // Both are opened after any user switch, so they refer to the same user's file.
            settings = getSharedPreferencesForCurrentUser();
            editor = getSharedPreferencesEditor();

            PurchaseInfo purchaseInfo = null;
            switch (response.getPurchaseRequestStatus()) {

                case FAILED:

                    // The log looks up the value kept by storeRequestId for this request ID.
                    Log.v(TAG, "Failed purchase for request" + baseActivity.getRequestIds().get(response.getRequestId()));
                    break;
                case SUCCESSFUL:

                    Receipt receipt = response.getReceipt();
                    switch (receipt.getItemType()) {
                        case CONSUMABLE:
                            // Adds the value under consumable_quantity_ to the count under
                            // CONSUMABLE_PREFIX: with 3 stored under the prefix and 2 under the
                            // other key, 5 is written back. No host background work runs here, so
                            // the extra object is null.
                            int quantity = settings.getInt(AmazonBillingObserver.CONSUMABLE_PREFIX + receipt.getSku(), 0);
                            editor.putInt(AmazonBillingObserver.CONSUMABLE_PREFIX + receipt.getSku(), quantity + getCosumableQuantity(receipt.getSku()));

                            purchaseInfo = new PurchaseInfo(response.getRequestId(), response.getReceipt(), null);
                            break;
                        case ENTITLED:

                            editor.putBoolean(receipt.getSku(), true);

                            // The host's background work runs here, on the AsyncTask thread. Its
                            // return value reaches onPostExecute inside the PurchaseInfo.
                            Object auxObject = baseActivity.inAppPurchaseInBackgroundProcess(response.getReceipt());
                            purchaseInfo = new PurchaseInfo(response.getRequestId(), response.getReceipt(), auxObject);

                            //TODO: Confirmar que las SKUs se emparejen con el Recipt, para evitar errores con el tiempo.
                            // No se está corroborando en este lado

                            break;
                        case SUBSCRIPTION:

                            editor.putBoolean(receipt.getSku(), true);
                            // Records the device's current time, not the receipt's subscription
                            // start date.
                            editor.putLong(START_DATE, new Date().getTime());

                            auxObject = baseActivity.subscriptionPurchaseInBackgroundProcess(response.getReceipt());

                            purchaseInfo = new PurchaseInfo(response.getRequestId(), response.getReceipt(), auxObject);

                            //TODO: Confirmar que las SKUs se emparejen con el Recipt, para evitar errores con el tiempo.

                            break;
                    }

                    // One commit saves the writes of whichever item-type branch ran.
                    editor.commit();
                    printReceipt(response.getReceipt());

                    break;
                case ALREADY_ENTITLED:

                    String requestId = response.getRequestId();
                    // The SKU to mark owned comes from the request-ID map, not from the receipt,
                    // since the receipt may be null in this case.
                    editor.putBoolean(baseActivity.getRequestIds().get(requestId), true);
                    editor.commit();

                    Object auxObject = null;

                    if (response.getReceipt() != null) {
                        // Consumable, entitled and any other type go to the in-app handler; only
                        // subscriptions use the subscription handler.
                        switch (response.getReceipt().getItemType()) {
                            case CONSUMABLE:
                                auxObject = baseActivity.inAppPurchaseInBackgroundProcess(response.getReceipt());
                                break;
                            case ENTITLED:
                                auxObject = baseActivity.inAppPurchaseInBackgroundProcess(response.getReceipt());
                                break;
                            case SUBSCRIPTION:
                                auxObject = baseActivity.subscriptionPurchaseInBackgroundProcess(response.getReceipt());
                                break;
                            default:
                                auxObject = baseActivity.inAppPurchaseInBackgroundProcess(response.getReceipt());
                                break;
                        }

                    }
                    // A PurchaseInfo is built even when the receipt is null, so this case is never
                    // reported as a failure.
                    purchaseInfo = new PurchaseInfo(response.getRequestId(), response.getReceipt(), auxObject);

                    break;
                case INVALID_SKU:

                    Log.v(TAG, "Invalid Sku for request " + baseActivity.getRequestIds().get(response.getRequestId()));

                    break;
            }

            // FAILED and INVALID_SKU leave this null.
            return purchaseInfo;
        }

        @Override
        protected void onPostExecute(PurchaseInfo result) {
            super.onPostExecute(result);

            // A null result means the purchase failed or the SKU was invalid, so the dialog is
            // dismissed and the host is told of the failure.
            if (result != null) {
                baseActivity.updateGUI();
                if (result.getReceipt() != null) {
                    switch (result.getReceipt().getItemType()) {
                        case CONSUMABLE:
                            baseActivity.inAppConsumablePurchaseCompleted(result.getReceipt());
                            break;
                        case ENTITLED:
                            baseActivity.inAppPurchasePostProcessing(result);
                            break;
                        case SUBSCRIPTION:
                            baseActivity.subscriptionPostProcessing(result);
                            break;
                    }
                } else {
                    // With no receipt, as ALREADY_ENTITLED can give, post-processing takes the
                    // in-app path.
                    baseActivity.inAppPurchasePostProcessing(result);
                }
            } else {
                baseActivity.dismissCustomDialogs();
                baseActivity.inAppPurchaseFailed();

            }


        }
    }

    /**
     * Stores the user ID from the SDK and, when one was returned, starts a purchase-updates pass
     * from that user's saved offset.
     */
    private class GetUserIdAsyncTask extends AsyncTask<GetUserIdResponse, Void, Boolean> {

        @Override
        protected Boolean doInBackground(GetUserIdResponse... getUserIdResponses) {
            boolean success;
            GetUserIdResponse resp = getUserIdResponses[0];
            // Review the status of the response.  This app only takes action on a successful response.
            // All other responses indicate and error occured and a user id was not returned.
            if (resp.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {

                final String userId = resp.getUserId();
                // Set in the background so it is in place before onPostExecute opens that user's
                // preferences.
                baseActivity.setCurrentUser(userId);
                success = true;
            } else {
                Log.v(TAG, "onGetUserIdResponse: Unable to get user ID.");
                success = false;
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);

            // Called with false too, so the host learns that purchases cannot proceed without a
            // user ID.
            baseActivity.setBoughtAllowed(bool);
            if (bool) {
                SharedPreferences settings = baseActivity.getApplicationContext().getSharedPreferences(baseActivity.getCurrentUser(), Context.MODE_PRIVATE);
                // Falls back to Offset.BEGINNING when no offset is stored, which requests purchase
                // updates from the start.
                String currentOffset = settings.getString(AmazonBillingObserver.OFFSET, Offset.BEGINNING.toString());

                PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(currentOffset));
            }
        }
    }

}
