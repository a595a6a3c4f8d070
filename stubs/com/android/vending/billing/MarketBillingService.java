// Stand-in for the Market app's billing service on the device (not served; billing API 2 is
// retired). It answers in-process and calls no network: billing is supported, a purchase request
// is refused (item unavailable), and every other request is accepted and answered by a
// RESPONSE_CODE broadcast of RESULT_OK, so a restore finds no items. It never sends purchase data;
// only a test can (it reads the request's nonce from lastRequest).
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gi.androidmarket.billing.market.Consts;

public class MarketBillingService extends IMarketBillingService.Stub {

	private final Context context;
	private long nextRequestId = 1;
	public Bundle lastRequest;

	public MarketBillingService(Context context) {
		this.context = context;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		lastRequest = request;
		String method = request.getString(Consts.BILLING_REQUEST_METHOD);
		Bundle response = new Bundle();
		if (Consts.REQUEST_PURCHASE.equals(method)) {
			response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, Consts.ResponseCode.RESULT_ITEM_UNAVAILABLE.ordinal());
			return response;
		}
		response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, Consts.ResponseCode.RESULT_OK.ordinal());
		if (!Consts.CHECK_BILLING_SUPPORTED.equals(method)) {
			long requestId = nextRequestId++;
			response.putLong(Consts.BILLING_RESPONSE_REQUEST_ID, requestId);
			context.sendBroadcast(new Intent(Consts.ACTION_RESPONSE_CODE)
					.setPackage(request.getString(Consts.BILLING_REQUEST_PACKAGE_NAME))
					.putExtra(Consts.INAPP_REQUEST_ID, requestId)
					.putExtra(Consts.INAPP_RESPONSE_CODE, Consts.ResponseCode.RESULT_OK.ordinal()));
		}
		return response;
	}
}
