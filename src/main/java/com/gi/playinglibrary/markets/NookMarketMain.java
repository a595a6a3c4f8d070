/*
 * Nook configuration built on GoogleMarketDefaultMain that disables friend collection, push, ads,
 * market references, the wake lock and in-app purchases, leaving Flurry on. It also replaces the
 * automatic-recording amplitude threshold with its own constant instead of
 * PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE.
 */
package com.gi.playinglibrary.markets;

public abstract class NookMarketMain extends GoogleMarketDefaultMain {

	/**
	 * Returned by getMinAutoRecordAmplitude in place of the shared PlayingConstants value; this is
	 * the only variant that changes the threshold.
	 */
	private static final long MIN_AUTO_RECORD_AMPLITUDE_NOOK = 8000;
	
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
	protected long getMinAutoRecordAmplitude() {
		return MIN_AUTO_RECORD_AMPLITUDE_NOOK;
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
