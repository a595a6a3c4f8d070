/*
 * Amazon build with ads switched off and the premium image resource id fixed at 0.
 */
package com.gi.playinglibrary.markets.ci;

public abstract class AmazonPremiumSplash extends AmazonBaseSplash{

	static final private String TAG = AmazonPremiumSplash.class.getSimpleName();

	@Override
	public boolean getAdsEnabled() { return false; }

	@Override
	public final int getResIdImagePremium() { return 0; }
}
