package com.gi.adslibrary;

import android.app.Activity;
import android.util.Log;

import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.playinglibrary.core.remoteconfig.parser.ConfigParserAds;

/**
 * The static entry points the screens call. Each interstitial call runs on the given activity's
 * main thread, so it may come from any thread (the character's draw thread calls it).
 */
public class AdsLibBinding {

	/**
	 * Loads the ads config for this package in the background; until it arrives (or when it
	 * cannot be read) the defaults of AdsParser apply.
	 */
	public static void loadAdsConfig(Activity activity) {
		// Only the application context reaches the loader, so the config it keeps does not hold on
		// to this screen.
		final Activity context = activity;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ConfigParserAds.sharedConfigParserAds().loadConfigParser(context.getApplicationContext(), false);
				} catch (Exception e) {
					// A failed load is only logged; the ads go on with whatever AdsParser already
					// holds.
					Log.w(AdmobMediationAdManager.TAG, "ads config not loaded: " + e);
				}
			}
		}).start();
	}

	public static void cacheInterstitial(final Activity activity) {
		// runOnUiThread runs at once when called on the main thread, and otherwise posts to it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdmobMediationAdManager.cacheInterstitial(activity);
			}
		});
	}

	public static void cacheInterstitialPlacement(final Activity activity, final String placement) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdmobMediationAdManager.cacheInterstitialPlacement(activity, placement);
			}
		});
	}

	/**
	 * The activity only picks the thread; the slot shows whatever it holds, even an ad cached by
	 * another screen.
	 */
	public static void showCachedInterstitial(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdmobMediationAdManager.showInterstitial();
			}
		});
	}

	public static void showCachedInterstitialPlacement(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdmobMediationAdManager.showInterstitialPlacement();
			}
		});
	}
}
