package com.gi.androidutilities.util.system;

import java.util.Locale;

public class SystemUtility {

	/**
	 * ISO language code of the default locale, such as "es".
	 */
	public static String getLanguagePhone() {
		return Locale.getDefault().getLanguage();
	}
}
