/*
 * Returns the device's hardware serial string from android.os.Build through an instance method.
 */
package com.gi.remoteconfig.tapjoy;

import android.os.Build;

public class TapjoyHardwareUtil {
		
	public String getSerial() {
		
		return Build.SERIAL;
	}
}
