/*
 * Amazon build with ads switched on; every other answer comes from the Amazon base.
 */
package com.gi.playinglibrary.markets.ci;

public abstract class AmazonDefaultSplash extends AmazonBaseSplash {

	static final private String TAG = AmazonDefaultSplash.class.getSimpleName();

	@Override
	public boolean getAdsEnabled() { return true; }

}
