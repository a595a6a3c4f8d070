package com.gi.playinglibrary.markets.ci;

/**
 * This base class is inherited by Freemium and Premium applications for GooglePlay Market.
 * Check {@link GooglePlayPremiumSplash} for hierarchy.
 */
public abstract class GooglePlayDefaultSplash extends GooglePlayBaseSplash implements IGooglePlayMarket{

	/**
	 * This repeats the base value; dropping it would not change behaviour.
	 */
	@Override
	protected boolean enableDialogSplash() { return true; }

	@Override
	protected boolean enableRateAppDialog() { return true; }

	/**
	 * Free build: ads are on and in-app billing is off.
	 */
	@Override
	public boolean getAdsEnabled() { return true; }

	@Override
	public boolean getInAppEnabled() { return false; }
}
