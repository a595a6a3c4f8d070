package com.gi.adslibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gi.adslibrary.data.banner.DefaultBannerConfig;
import com.gi.adslibrary.parser.AdsParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;

/**
 * Puts the banner in a screen's ads container and keeps the state the games and screens share:
 * the Unity object that hears of rewarded videos, the last reward, and whether a placement
 * interstitial is cached.
 */
public class AdsManager {

	/** Name of the Unity game object told of rewarded-video events; "" tells none. */
	public static String GAME_OBJECT_OBSERVER = "";
	/**
	 * Only the placement slot writes this, on the main thread; volatile so a read from another
	 * thread sees the latest value.
	 */
	public static volatile boolean interstitialPlacementCached = false;

	private static AdsManager adsManager;
	private RewardItem rewardItem;

	public static AdsManager shareAdsManager() {
		if (adsManager == null)
			adsManager = new AdsManager();
		return adsManager;
	}

	public void configAds(Activity activity, View adsContainer, boolean adsEnabled) {
		configAds(activity, adsContainer, adsEnabled, null);
	}

	/**
	 * With ads off, by the screen or by the ads config, the container is hidden and gets no banner.
	 */
	public void configAds(Activity activity, View adsContainer, boolean adsEnabled, DefaultBannerConfig defaultBanner) {
		// The container must be a ViewGroup, or this cast throws ClassCastException.
		ViewGroup container = (ViewGroup) adsContainer;
		if (!adsEnabled || !AdsParser.shareAdsParser().isEnabled()) {
			container.setVisibility(View.GONE);
			return;
		}
		// Each enabled call adds one more AdView, so call this once per container.
		AdView banner = new AdView(activity);
		container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.setVisibility(View.VISIBLE);
		banner.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Keeps the last reward given; null clears it.
	 */
	public void setRewardItem(RewardItem rewardItem) {
		this.rewardItem = rewardItem;
	}
}
