/*
 * Sends requests to the Market billing service over its binder and checks the broadcasts that come
 * back. Each public request method builds a BillingRequest and calls runRequest. A request whose
 * answer comes later is stored by its request id so that handleCommand can route the RESPONSE_CODE
 * broadcast to it. The binder, the queue, the sent-request map and the nonce set are static, so
 * all instances in the process share them. That is how a nonce added by an activity's instance is
 * found by the instance the system starts for the broadcast.
 */
package com.gi.androidmarket.billing.market;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IMarketBillingService;
import com.gi.androidmarket.AndroidMarket;
import com.gi.androidmarket.billing.IBilling;
import com.gi.androidmarket.billing.InAppInfo;
import com.gi.androidutilities.util.log.LogUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Client of the Market billing service. An activity makes one, gives it its context and sends
 * requests through it; requests wait until the service is bound. The app's subclass, started by
 * BillingReceiver, takes the Market's broadcasts: a purchase-state change reaches the observer
 * only when its signature checks against getBase64EncodedPublicKey() and it carries a nonce this
 * client sent.
 */
public abstract class BillingService extends Service implements ServiceConnection, IBilling {

	/**
	 * Null means not bound yet, or the connection was lost, or a call failed; any of these makes
	 * the next request bind again.
	 */
	private static IMarketBillingService mService;
	/**
	 * Requests made while no binder was held; they wait here in order for onServiceConnected.
	 */
	private static final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Sent requests keyed by the id the service returned; handleCommand takes each one out when
	 * the RESPONSE_CODE broadcast with that id arrives.
	 */
	private static final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();
	/**
	 * Nonces sent with GET_PURCHASE_INFORMATION and RESTORE_TRANSACTIONS. It is locked on itself
	 * because addNonce and removeNonce are static and may run from different instances.
	 */
	private static final HashSet<Long> mKnownNonces = new HashSet<Long>();
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * The app's RSA public key (X.509, base64) that the Market signs purchase data with.
	 */
	protected abstract String getBase64EncodedPublicKey();

	/**
	 * Inner rather than static so that run() can use the enclosing service's getPackageName and
	 * the shared binder.
	 */
	abstract class BillingRequest {
		/**
		 * Set by runIfConnected from run(); it stays -1 when no answer broadcast will follow.
		 */
		protected long mRequestId;

		/**
		 * Runs now if bound, else binds and waits; false when the service cannot be bound.
		 */
		boolean runRequest() {
			// Tried first so that an instance already bound answers without starting another bind.
			if (runIfConnected()) return true;
			if (bindToMarketBillingService()) {
				// Queued only once a bind has started; if bindService fails, nothing is queued and
				// the caller gets false.
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		/**
		 * True means run() returned without a RemoteException, even when the service refused the
		 * request.
		 */
		boolean runIfConnected() {
			if (mService == null) return false;
			try {
				mRequestId = run();
				// Only real ids are kept; with -1 no RESPONSE_CODE broadcast is expected, so
				// nothing would ever remove the entry.
				if (mRequestId >= 0) mSentRequests.put(mRequestId, this);
				return true;
			} catch (RemoteException e) {
				LogUtility.e(AndroidMarket.TAG, "billing service died: " + e);
				// Dropping the binder also stops runPendingRequests at this request, which then
				// stays at the head of the queue.
				mService = null;
			}
			return false;
		}

		protected Bundle makeRequestBundle(String method) {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, method);
			request.putInt(Consts.BILLING_REQUEST_API_VERSION, 2);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, getPackageName());
			return request;
		}

		/**
		 * Sends the request; a refusal is handed on as its response code at once and gives null.
		 */
		protected Bundle send(Bundle request) throws RemoteException {
			Bundle response = mService.sendBillingRequest(request);
			// A reply without a response code counts as RESULT_ERROR, and valueOf maps an
			// out-of-range number to RESULT_ERROR too.
			Consts.ResponseCode code = Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE,
					Consts.ResponseCode.RESULT_ERROR.ordinal()));
			if (code == Consts.ResponseCode.RESULT_OK) return response;
			// This goes through the subclass override, so only RequestPurchase and
			// RestoreTransactions pass the code to the observer; the other requests ignore it.
			responseCodeReceived(code);
			return null;
		}

		protected long requestId(Bundle response) {
			// Both a refused request (null) and a reply without REQUEST_ID give -1, so the request
			// is not stored.
			return response == null ? Consts.BILLING_RESPONSE_INVALID_REQUEST_ID
					: response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
		}

		protected void responseCodeReceived(Consts.ResponseCode responseCode) {
		}

		/**
		 * Returns the id the asynchronous answer will carry, or -1 when none follows.
		 */
		protected abstract long run() throws RemoteException;
	}

	class CheckBillingSupported extends BillingRequest {
		@Override
		protected long run() throws RemoteException {
			// Sent directly rather than through send(), so a refusal reaches the observer as "not
			// supported" instead of as a response code.
			Bundle response = mService.sendBillingRequest(makeRequestBundle(Consts.CHECK_BILLING_SUPPORTED));
			boolean supported = response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE,
					Consts.ResponseCode.RESULT_ERROR.ordinal()) == Consts.ResponseCode.RESULT_OK.ordinal();
			// The type is null because this request names no item type.
			ResponseHandler.checkBillingSupportedResponse(supported, null);
			// No broadcast answers this request, so nothing is stored in mSentRequests.
			return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mItemType;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String itemType, String developerPayload) {
			mProductId = productId;
			mItemType = itemType;
			mDeveloperPayload = developerPayload;
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle(Consts.REQUEST_PURCHASE);
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mItemType);
			// The payload key is left out of the request when no payload was given.
			if (mDeveloperPayload != null) request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
			Bundle response = send(request);
			if (response == null) return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
			PendingIntent pendingIntent = response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
			// An OK reply that carries no checkout intent is reported to the observer as
			// RESULT_ERROR.
			if (pendingIntent == null) {
				responseCodeReceived(Consts.ResponseCode.RESULT_ERROR);
				return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
			}
			// The checkout page opens from the registered observer's activity; the outcome arrives
			// later as broadcasts.
			ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
			return requestId(response);
		}

		@Override
		protected void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	class ConfirmNotifications extends BillingRequest {
		final String[] mNotifyIds;

		ConfirmNotifications(String[] notifyIds) {
			mNotifyIds = notifyIds;
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle(Consts.CONFIRM_NOTIFICATIONS);
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
			// The returned id lets the matching RESPONSE_CODE broadcast find this request.
			return requestId(send(request));
		}
	}

	class GetPurchaseInformation extends BillingRequest {
		final String[] mNotifyIds;

		GetPurchaseInformation(String[] notifyIds) {
			mNotifyIds = notifyIds;
		}

		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle(Consts.GET_PURCHASE_INFORMATION);
			// The nonce is stored before the request is sent. The signed purchase data must carry
			// it back, or purchaseStateChanged ignores that data.
			request.putLong(Consts.BILLING_REQUEST_NONCE, addNonce());
			request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
			return requestId(send(request));
		}
	}

	public class RestoreTransactions extends BillingRequest {
		@Override
		protected long run() throws RemoteException {
			Bundle request = makeRequestBundle(Consts.RESTORE_TRANSACTIONS);
			// As in GetPurchaseInformation, the nonce links the restored orders to a request made
			// in this process.
			request.putLong(Consts.BILLING_REQUEST_NONCE, addNonce());
			return requestId(send(request));
		}

		@Override
		protected void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public void setContext(Context context) {
		// Lets an activity use an instance the system did not start, giving it a Context so that
		// bindService and getPackageName work.
		attachBaseContext(context);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Nothing binds to this service; it only receives start commands forwarded by
		// BillingReceiver.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) handleCommand(intent, startId);
		// If the system kills the service, it is not restarted with a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the binder that this instance bound, if it bound one.
		unbind();
	}

	/**
	 * A notice makes the service ask for the purchase data; that data and response codes are
	 * handed on at once, after which this start is done.
	 */
	private void handleCommand(Intent intent, int startId) {
		String action = intent.getAction();
		if (Consts.ACTION_NOTIFY.equals(action)) {
			// The notice itself carries no purchase data; that data arrives in a later
			// PURCHASE_STATE_CHANGED broadcast with its own start.
			new GetPurchaseInformation(new String[] { intent.getStringExtra(Consts.NOTIFICATION_ID) }).runRequest();
			return;
		}
		if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
			purchaseStateChanged(startId, intent.getStringExtra(Consts.INAPP_SIGNED_DATA),
					intent.getStringExtra(Consts.INAPP_SIGNATURE));
		} else if (Consts.ACTION_RESPONSE_CODE.equals(action)) {
			// Removing the request means a repeated broadcast with the same id finds nothing. A
			// missing id is -1, which is never stored.
			BillingRequest request = mSentRequests.remove(intent.getLongExtra(Consts.INAPP_REQUEST_ID,
					Consts.BILLING_RESPONSE_INVALID_REQUEST_ID));
			if (request != null) request.responseCodeReceived(Consts.ResponseCode.valueOf(
					intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, Consts.ResponseCode.RESULT_ERROR.ordinal())));
		}
		// stopSelf with this startId stops the service only if no later start has arrived in the
		// meantime.
		stopSelf(startId);
	}

	private void purchaseStateChanged(int startId, String signedData, String signature) {
		// Checked before any parsing, so unsigned or wrongly signed data never reaches the JSON
		// code.
		if (!verify(signedData, signature)) {
			LogUtility.e(AndroidMarket.TAG, "purchase data with a bad signature ignored");
			return;
		}
		try {
			JSONObject data = new JSONObject(signedData);
			// Removing the nonce makes it match once, so the same signed data arriving again is
			// ignored.
			if (!removeNonce(data.optLong("nonce"))) {
				LogUtility.e(AndroidMarket.TAG, "purchase data with an unknown nonce ignored");
				return;
			}
			JSONArray orders = data.optJSONArray("orders");
			// A missing orders array gives no calls.
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// An unknown state number becomes CANCELED, so its quantity is 0.
				Consts.PurchaseState state = Consts.PurchaseState.valueOf(order.getInt("purchaseState"));
				// An order is one item: it counts once while purchased and not at all once canceled
				// or refunded.
				ResponseHandler.purchaseResponse(state, order.optString("orderId", null),
						state == Consts.PurchaseState.PURCHASED ? 1 : 0, order.optLong("purchaseTime"),
						order.optString("developerPayload", null), startId, order.optString("notificationId", null),
						new InAppInfo(order.getString("productId"), order.optString("purchaseToken", null)));
			}
		} catch (JSONException e) {
			// A bad order stops the loop; orders before it have already been handed on.
			LogUtility.e(AndroidMarket.TAG, "bad purchase data: " + e);
		}
	}

	private boolean verify(String signedData, String signature) {
		// Null data, a null signature or a null key fails the check, so nothing is passed on.
		String key = getBase64EncodedPublicKey();
		if (signedData == null || signature == null || key == null) return false;
		try {
			// The signature is checked over the UTF-8 bytes of the signed JSON exactly as
			// received, before any parsing.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			// A malformed key, bad base64 or a signature failure is treated as a failed check
			// rather than thrown.
			return false;
		}
	}

	private static long addNonce() {
		// The nonce is stored before the method returns, so it is known before the request that
		// carries it is sent.
		long nonce = RANDOM.nextLong();
		synchronized (mKnownNonces) {
			mKnownNonces.add(nonce);
		}
		return nonce;
	}

	/**
	 * True only for a nonce added in this process and not yet matched.
	 */
	private static boolean removeNonce(long nonce) {
		synchronized (mKnownNonces) {
			return mKnownNonces.remove(nonce);
		}
	}

	private boolean bindToMarketBillingService() {
		try {
			// setPackage restricts the bind to the Market app's service.
			return bindService(new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE), this,
					Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			// Treated as a failed bind, so runRequest returns false and queues nothing.
			LogUtility.e(AndroidMarket.TAG, "cannot bind the billing service: " + e);
			return false;
		}
	}

	/**
	 * Runs the waiting requests in order; stops at the first that cannot run.
	 */
	private void runPendingRequests() {
		BillingRequest request;
		// Peeks rather than polls so that a request that cannot run stays first for the next
		// connection.
		while ((request = mPendingRequests.peek()) != null) {
			if (!request.runIfConnected()) return;
			mPendingRequests.remove();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Set before the queue runs, because runIfConnected returns false while mService is null.
		mService = IMarketBillingService.Stub.asInterface(service);
		runPendingRequests();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Queued requests stay queued; the next runRequest binds again.
		mService = null;
	}

	public void unbind() {
		try {
			unbindService(this);
			// Cleared only after unbindService succeeds. An instance that never bound throws, and
			// the shared binder is left as it is.
			mService = null;
		} catch (IllegalArgumentException e) {
			// This instance was not bound.
		}
	}

	@Override
	public boolean checkBillingSupported() {
		// True means sent or queued; the answer goes to
		// ResponseHandler.checkBillingSupportedResponse.
		return new CheckBillingSupported().runRequest();
	}

	@Override
	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	@Override
	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		return new RequestPurchase(productId, itemType, developerPayload).runRequest();
	}

	/**
	 * Tells the Market these notices were handled; startId is the start they came with.
	 */
	public boolean confirmNotifications(int startId, String[] notifyIds) {
		return new ConfirmNotifications(notifyIds).runRequest();
	}
}
