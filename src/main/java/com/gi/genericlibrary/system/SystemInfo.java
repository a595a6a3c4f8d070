package com.gi.genericlibrary.system;

import android.content.Context;
import android.provider.Settings;

import com.gi.genericlibrary.system.exception.SecureIdNotFoundException;

import java.util.Locale;
import java.util.TimeZone;

public class SystemInfo {

	/**
	 * The device's ANDROID_ID; a device that has none throws.
	 */
	public static String getDeviceId(Context context) throws SecureIdNotFoundException {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Throws rather than returning null, so no caller goes on without a device id.
		if (id == null) {
			throw new SecureIdNotFoundException("No ANDROID_ID");
		}
		return id;
	}

	/**
	 * ISO language code of the default locale, such as "es".
	 */
	public static String getLanguagePhone() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Id of the default time zone, such as "Europe/Madrid".
	 */
	public static String getNameTimeZone() {
		// The result is an IANA zone id.
		return TimeZone.getDefault().getID();
	}
}
