package com.gi.pushlibrary.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gi.pushlibrary.C2DMManager;

/**
 * Receives the push service's REGISTRATION and RECEIVE broadcasts and hands them to the app's push
 * service (a C2DMBaseReceiver), named by the service class of the notification data.
 */
public class C2DMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Uses the application context for the lookup.
		String serviceClass = C2DMManager.shareC2DMManager().getC2dmData(context.getApplicationContext())
				.getNotificationData().getServiceClassQualifiedName();
		// With no service class set nothing handles the intent.
		if (serviceClass != null && serviceClass.length() > 0) {
			// The copy keeps the action and extras that onHandleIntent reads.
			Intent serviceIntent = new Intent(intent);
			// The service class must be in this app's package.
			serviceIntent.setClassName(context.getPackageName(), serviceClass);
			context.startService(serviceIntent);
		}
	}
}
