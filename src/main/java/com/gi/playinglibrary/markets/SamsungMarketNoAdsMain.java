/*
 * Samsung configuration on GoogleMarketDefaultMain with the same feature flags as NookMarketMain:
 * every optional feature is off except Flurry. It keeps the default auto-record amplitude and is
 * the only variant that turns minigames off.
 */
package com.gi.playinglibrary.markets;

public abstract class SamsungMarketNoAdsMain extends GoogleMarketDefaultMain{

	@Override
	public int getFriendCollectionType() {
		return 2;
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
		return false;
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
		return false;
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
	protected String getWebTabUrl() {
		return null;
	}
	
	/**
	 * Overrides the true inherited from GoogleMarketDefaultMain; the method is public, so callers
	 * outside the activity also see false.
	 */
	@Override
	public boolean isMinigamesEnabled() {
		return false;
	}

	@Override
	public boolean isAmazon() {
		return false;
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
