// Stand-in for the Amazon In-App Purchasing SDK v1 (not served): no store and no network. It answers
// the registered observer on the main thread, as the SDK does: the SDK is there (sandbox), the user
// is a local one, and purchase updates hold no receipts. Only a test's own call to
// answerNextPurchaseUpdates makes it hand over anything else.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class PurchasingManager {

	public static final String USER_ID = "local-user";

	private static BasePurchasingObserver observer;
	private static PurchaseUpdatesResponse nextPurchaseUpdates;
	private static int requests;

	public static void registerObserver(final BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		post(() -> purchasingObserver.onSdkAvailable(true));
	}

	public static String initiateGetUserIdRequest() {
		final BasePurchasingObserver to = observer;
		final String requestId = "request-" + ++requests;
		post(() -> to.onGetUserIdResponse(new GetUserIdResponse(requestId,
				GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID)));
		return requestId;
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		final BasePurchasingObserver to = observer;
		final String requestId = "request-" + ++requests;
		// A test's response keeps its own request id, while the SDK's answer carries the id this
		// method returns.
		final PurchaseUpdatesResponse answer = nextPurchaseUpdates != null ? nextPurchaseUpdates
				: new PurchaseUpdatesResponse(requestId, USER_ID, PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
						Collections.<Receipt>emptySet(), Collections.<String>emptySet(), offset, false);
		nextPurchaseUpdates = null;
		post(() -> to.onPurchaseUpdatesResponse(answer));
		return requestId;
	}

	/**
	 * For tests: the next purchase-updates request is answered with this response, once.
	 */
	public static void answerNextPurchaseUpdates(PurchaseUpdatesResponse response) {
		nextPurchaseUpdates = response;
	}

	private static void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
