package com.gi.pushlibrary.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * IntentService that turns the push service's REGISTRATION and RECEIVE intents, handed over by
 * C2DMBroadcastReceiver, into the callbacks below.
 */
public abstract class C2DMBaseReceiver extends IntentService {

	private static final String REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String C2DM_INTENT = "com.google.android.c2dm.intent.RECEIVE";
	private static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String EXTRA_UNREGISTERED = "unregistered";
	private static final String EXTRA_ERROR = "error";

	/**
	 * name names the worker thread. As in any IntentService, intents are handled one at a time off
	 * the main thread.
	 */
	public C2DMBaseReceiver(String name) {
		super(name);
	}

	public abstract void onRegistered(Context context, String registration);

	public abstract void onUnregistered(Context context);

	public abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	protected void onHandleIntent(Intent intent) {
		// The application context, not this service.
		Context context = getApplicationContext();
		if (REGISTRATION_CALLBACK_INTENT.equals(intent.getAction())) {
			// A reply carries exactly one of: an error, the unregistered flag, or the new id.
			String error = intent.getStringExtra(EXTRA_ERROR);
			String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			// The error is checked first, so an intent carrying both an error and an id is
			// reported as an error.
			if (error != null) {
				onError(context, error);
			} else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
				onUnregistered(context);
			} else if (registrationId != null) {
				onRegistered(context, registrationId);
			}
		} else if (C2DM_INTENT.equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}
}
