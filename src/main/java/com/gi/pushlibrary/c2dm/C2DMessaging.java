package com.gi.pushlibrary.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the push service (Google services framework) to register or unregister this app; the
 * reply comes back as a REGISTRATION broadcast.
 */
public class C2DMessaging {

	private static final String REQUEST_REGISTRATION_INTENT = "com.google.android.c2dm.intent.REGISTER";
	private static final String REQUEST_UNREGISTRATION_INTENT = "com.google.android.c2dm.intent.UNREGISTER";
	private static final String GSF_PACKAGE = "com.google.android.gsf";
	private static final String EXTRA_APPLICATION_PENDING_INTENT = "app";
	private static final String EXTRA_SENDER = "sender";

	public static void register(Context context, String senderId) {
		Intent registrationIntent = requestIntent(context, REQUEST_REGISTRATION_INTENT);
		// senderId says who may send messages to this registration.
		registrationIntent.putExtra(EXTRA_SENDER, senderId);
		context.startService(registrationIntent);
	}

	public static void unregister(Context context) {
		// The reply to unregistering also comes as a REGISTRATION broadcast, with the unregistered
		// extra.
		context.startService(requestIntent(context, REQUEST_UNREGISTRATION_INTENT));
	}

	/**
	 * The "app" extra identifies the calling app to the push service.
	 */
	private static Intent requestIntent(Context context, String action) {
		Intent intent = new Intent(action);
		// Only the services framework package receives the request.
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra(EXTRA_APPLICATION_PENDING_INTENT,
				PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		return intent;
	}
}
