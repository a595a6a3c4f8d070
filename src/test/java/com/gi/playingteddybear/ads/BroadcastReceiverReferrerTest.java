/*
 * Sends the install-referrer broadcast to this package and checks that the referrer is saved in
 * the tjcPrefrences preferences, both as received and URL-decoded.
 */
package com.gi.playingteddybear.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverReferrerTest {

	@Test
	public void installReferrerBroadcastKeepsTheReferrer() {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits delivery to this app's receivers.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source%3Dshop%26utm_medium%3Dbanner"));
		// Idling the main looper delivers the broadcast.
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences prefs = app.getSharedPreferences("tjcPrefrences", Context.MODE_PRIVATE);
		assertEquals("utm_source%3Dshop%26utm_medium%3Dbanner", prefs.getString("referrer_debug", null));
		// Decoded: %3D becomes = and %26 becomes &.
		assertEquals("utm_source=shop&utm_medium=banner", prefs.getString("InstallReferral", null));
	}
}
