/*
 * External-market build without expansion file, with ads switched on.
 */
package com.gi.playinglibrary.markets.ci;

public abstract class ExternalMarketDefaultSplash extends ExternalMarketBaseSplash implements IGooglePlayMarket{

	@Override
	public boolean getAdsEnabled() { return true; }
}
