/*
 * Holds application settings mapped from JSON by Gson: the time between interstitial ads, splash
 * and rate-app dialog data, market URLs, local notification settings and a daily limit for video
 * rewards. Each field is reached only through its own getter and setter.
 */
package com.gi.playinglibrary.core.data;

import com.gi.playinglibrary.core.remoteconfig.data.MarketUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * Clase que contiene la configuración de las distintas partes de la aplicación.
 *
 */
public class Config {

	/**
	 * Boxed Integer, so it stays null when the JSON has no such key, while the primitive
	 * videoRewardLimitByDay falls back to 0 in that case.
	 */
	@Expose
	private Integer androidIntersticialAdsLibTimeBetweenAds;

	/**
	 * The field name is capitalised, so under Gson's default field naming the JSON key is
	 * "SplashDialog" exactly as written.
	 */
	@Expose
	private DialogSplash SplashDialog;

	@SerializedName("rateAppDialog")
	private RateAppDialogData rateAppDialog;

	@Expose
	private MarketUrls marketUrls;

	@Expose
	private LocalNotification localNotification;

	@Expose
	private int videoRewardLimitByDay;

	public Integer getAndroidIntersticialAdsLibTimeBetweenAds() {
		return androidIntersticialAdsLibTimeBetweenAds;
	}

	public void setAndroidIntersticialAdsLibTimeBetweenAds(final Integer androidIntersticialAdsLibTimeBetweenAds) {
		this.androidIntersticialAdsLibTimeBetweenAds = androidIntersticialAdsLibTimeBetweenAds;
	}

	public DialogSplash getSplashDialog() {
		return SplashDialog;
	}

	public void setSplashDialog(final DialogSplash splashDialog) {
		SplashDialog = splashDialog;
	}

	public RateAppDialogData getRateAppDialog() {
		return rateAppDialog;
	}

	public void setRateAppDialog(final RateAppDialogData rateAppDialog) {
		this.rateAppDialog = rateAppDialog;
	}

	public MarketUrls getMarketUrls() {
		return marketUrls;
	}

	/**
	 * Despite its name, this sets marketUrls.
	 */
	public void MarketUrls(final MarketUrls marketUrls) {
		this.marketUrls = marketUrls;
	}

	public LocalNotification getLocalNotification() {
		return localNotification;
	}

	public void setLocalNotification(final LocalNotification localNotification) {
		this.localNotification = localNotification;
	}

	public int getVideoRewardLimitByDay() {
		return videoRewardLimitByDay;
	}

	public void setVideoRewardLimitByDay(int videoRewardLimitByDay) {
		this.videoRewardLimitByDay = videoRewardLimitByDay;
	}

}
