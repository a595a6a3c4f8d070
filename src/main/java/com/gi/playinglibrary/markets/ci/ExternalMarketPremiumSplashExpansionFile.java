/*
 * External-market build with expansion file, ads switched off, all else inherited.
 */
package com.gi.playinglibrary.markets.ci;

public abstract class ExternalMarketPremiumSplashExpansionFile extends ExternalMarketBaseSplashExpansionFile implements IGooglePlayMarket{

	@Override
	public boolean getAdsEnabled() { return false; }
}
