/*
 * Amazon configuration without ads or in-app purchases. Every flag override returns a constant, so
 * the base activity always reads the same feature set. Compared with AmazonMarketWithAdsMain, only
 * getAdsEnabled and getInAppEnabled differ, and both are false here. Both Amazon variants report
 * isAmazon true and isGoogle false, and both use friend collection type 1.
 */
package com.gi.playinglibrary.markets;

public abstract class AmazonMarketNoAdsMain extends AmazonMarketMainBase {
	@Override
	public int getFriendCollectionType() {
		return 1;
	}
	
	@Override
	protected boolean getFlurryEnabled() {
		return true;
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
		return false;
	}

	@Override
	protected boolean getMarketReferencesEnabled() {
		return false;
	}

	@Override
	protected boolean getWakeLockEnabled() {
		return true;
	}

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
		return true;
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
