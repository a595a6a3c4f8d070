/*
 * External-market build with expansion file, ads switched on, all else inherited.
 */
package com.gi.playinglibrary.markets.ci;

public abstract class ExternalMarketDefaultSplashExpansionFile extends ExternalMarketBaseSplashExpansionFile implements IGooglePlayMarket{

	@Override
	public boolean getAdsEnabled() { return true; }
}
