package com.gi.androidutilities.util.system;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

public class SystemUtility {

	/**
	 * ISO language code of the default locale, such as "es".
	 */
	public static String getLanguagePhone() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * versionName of the installed package, or null when it can't be read.
	 */
	public static String getVersionName(Context context) {
		try {
			// Flags 0 ask only for the basic package info, which includes versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
