/*
 * External-market build without expansion file, with ads switched off.
 */
package com.gi.playinglibrary.markets.ci;

public abstract class ExternalMarketPremiumSplash extends ExternalMarketBaseSplash implements IGooglePlayMarket{

	@Override
	public boolean getAdsEnabled() { return false; }
}
