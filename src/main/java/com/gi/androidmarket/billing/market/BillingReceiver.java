package com.gi.androidmarket.billing.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the Market's billing broadcasts and starts, with the same action and extras, the app's
 * BillingService subclass that declares those actions.
 */
public class BillingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		// Without a component and with the app's package, the intent goes to the app's own service
		// that declares the action, not back to this receiver.
		service.setComponent(null);
		service.setPackage(context.getPackageName());
		context.startService(service);
	}
}
