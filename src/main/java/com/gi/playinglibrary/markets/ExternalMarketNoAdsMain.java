/*
 * Configuration for a build that is neither Google nor Amazon. It extends GoogleMarketDefaultMain
 * but switches off the dialog splash, push, ads, market references and in-app purchases, while
 * keeping Flurry, friend collection and the wake lock. Members it does not override, such as
 * getInAppPrice and getMinAutoRecordAmplitude, come unchanged from GoogleMarketDefaultMain.
 */
package com.gi.playinglibrary.markets;

public abstract class ExternalMarketNoAdsMain extends GoogleMarketDefaultMain {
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
