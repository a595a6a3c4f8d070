package com.gi.androidutilities.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

/**
 * Handles the store's INSTALL_REFERRER broadcast: the referrer is kept in "tjcPrefrences", as
 * received under "referrer_debug" and decoded under "InstallReferral" (where the splash's referrer
 * log reads them), and is logged to Flurry when the subclass gives a Flurry app id.
 */
public abstract class BaseBroadcastReceiverReferrer extends BroadcastReceiver {

	public static final String EXTRA_REFERRER = "referrer";
	public static final String FLURRY_EVENT_INSTALL_REFERRER = "installReferrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra(EXTRA_REFERRER);
		// Without a referrer extra, nothing is stored or logged.
		if (referrer == null)
			return;
		// E.g. "a%3D1%26b%3D2" becomes "a=1&b=2".
		String decoded = Uri.decode(referrer);
		// apply() writes to disk in the background; the values are readable in memory at once.
		context.getSharedPreferences("tjcPrefrences", Context.MODE_PRIVATE).edit()
				.putString("referrer_debug", referrer)
				.putString("InstallReferral", decoded)
				.apply();

		String flurryAppId = getFlurryAppId();
		if (flurryAppId != null && flurryAppId.length() > 0) {
			// The event is logged in a session opened and closed right here.
			FlurryAgent.onStartSession(context, flurryAppId);
			FlurryAgent.logEvent(FLURRY_EVENT_INSTALL_REFERRER, Collections.singletonMap(EXTRA_REFERRER, decoded));
			FlurryAgent.onEndSession(context);
		}
	}

	/**
	 * Null or "" turns the Flurry event off.
	 */
	protected abstract String getFlurryAppId();
}
