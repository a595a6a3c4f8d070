/*
 * Same constant configuration as ExternalMarketNoAdsMain, except that getAdsEnabled returns true.
 * isAmazon and isGoogle both return false, which sets these builds apart from the Amazon and
 * Google families. Friend collection type 2 is the value it shares with the Nook and Samsung
 * variants.
 */
package com.gi.playinglibrary.markets;

public abstract class ExternalMarketWithAdsMain extends GoogleMarketDefaultMain {
	@Override
	protected boolean getFlurryEnabled() {
		return true;
	}

	@Override
	public int getFriendCollectionType() {
		return 2;
	}	
	
	@Override
	protected boolean getDialogSplashEnabled() {
		return false;
	}

	@Override
	protected boolean getFriendCollectionEnabled() {
		return true;
	}

	@Override
	protected boolean getPushEnabled() {
		return false;
	}

	@Override
	protected boolean getAdsEnabled() {
		return true;
	}

	@Override
	protected boolean getMarketReferencesEnabled() {
		return false;
	}

	@Override
	protected boolean getWakeLockEnabled() {
		return true;
	}
	
	/**
	 * Overrides the parent's true, so in-app purchases stay off even though ads are shown.
	 */
	@Override
	protected boolean getInAppEnabled() {
		return false;
	}
	
	@Override
	protected String getInAppId() {
		return "";
	}

	@Override
	protected String getInAppName() {
		return "";
	}

	@Override
	public boolean isAmazon() {
		return false;
	}

	@Override
	protected String getWebTabUrl() {
		return null;
	}

	@Override
	public boolean hasExpansionApk() {
		return false;
	}

	@Override
	public boolean isGoogle() {
		return false;
	}
}
