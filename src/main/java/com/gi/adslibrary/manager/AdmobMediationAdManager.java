package com.gi.adslibrary.manager;

import android.app.Activity;

import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.parser.AdsParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Caches and shows the AdMob (mediated) interstitials: one general, and one for a named
 * placement. A cached interstitial is used once; a screen caching anew replaces one cached by
 * another screen, and a cache call the ads config does not allow empties the slot. Call these on
 * the main thread.
 */
public class AdmobMediationAdManager {

	public static final String TAG = "AdmobMediationAdManager";

	private static final Slot interstitial = new Slot(false);
	private static final Slot placementInterstitial = new Slot(true);

	public static void cacheInterstitial(Activity activity) {
		interstitial.cache(activity, AdsParser.shareAdsParser().isEnabled());
	}

	public static void cacheInterstitialPlacement(Activity activity, String placement) {
		placementInterstitial.cache(activity, AdsParser.shareAdsParser().isPlacementEnabled(placement));
	}

	public static void showInterstitial() {
		interstitial.show();
	}

	public static void showInterstitialPlacement() {
		placementInterstitial.show();
	}

	private static class Slot {
		private final boolean placement;
		private InterstitialAd ad;
		private Activity owner;

		Slot(boolean placement) {
			this.placement = placement;
		}

		/**
		 * An ad already loading or loaded for the same activity is kept; any other case drops the
		 * slot's ad first.
		 */
		void cache(Activity activity, boolean allowed) {
			if (allowed && ad != null && owner == activity)
				return;
			// Dropping the ad also drops the placement flag, so the flag is never true for an ad
			// that is gone.
			ad = null;
			if (placement)
				AdsManager.interstitialPlacementCached = false;
			if (!allowed)
				return;
			owner = activity;
			final InterstitialAd newAd = new InterstitialAd(activity);
			ad = newAd;
			newAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// A replaced ad that finishes loading late must not mark the newer one as
					// cached.
					if (placement && ad == newAd)
						AdsManager.interstitialPlacementCached = true;
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Only the current ad empties the slot, so a late failure of a replaced ad
					// leaves a newer one in place.
					if (ad == newAd)
						ad = null;
				}
			});
			newAd.loadAd(new AdRequest.Builder().build());
		}

		void show() {
			// An ad still loading is not shown and stays cached for a later show call.
			if (ad == null || !ad.isLoaded())
				return;
			InterstitialAd shown = ad;
			// The slot is emptied before show, so an ad is shown once and the flag is false before
			// the ad covers the screen.
			ad = null;
			if (placement)
				AdsManager.interstitialPlacementCached = false;
			shown.show();
		}
	}
}
