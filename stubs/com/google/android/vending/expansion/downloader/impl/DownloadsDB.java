// Stand-in for Google's APK-expansion downloader library (not served): only the log tag the
// program uses.
package com.google.android.vending.expansion.downloader.impl;

public class DownloadsDB {

	public static final String LOG_TAG = "DownloadsDB";
}
