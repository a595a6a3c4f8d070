package com.gi.playinglibrary.markets.ci;

/**
 * This base class is inherited by Premium <b>ONLY</b> applications for GooglePlay Market.
 * Check {@link GooglePlayDefaultSplash} for hierarchy.
 */
public abstract class GooglePlayPremiumSplash extends GooglePlayBaseSplash implements IGooglePlayMarket {

	@Override
	protected boolean enableDialogSplash() { return true; }

	@Override
	protected boolean enableRateAppDialog() { return true; }

	/**
	 * Premium build: ads are off and in-app billing is on, so getInAppId and getInAppName must be
	 * overridden with real values.
	 */
	@Override
	public boolean getAdsEnabled() { return false; }

	@Override
	public boolean getInAppEnabled() { return true; }

	/**
	 * A resource id of 0 means no premium image is supplied.
	 */
	@Override
	public final int getResIdImagePremium() { return 0; }
}
