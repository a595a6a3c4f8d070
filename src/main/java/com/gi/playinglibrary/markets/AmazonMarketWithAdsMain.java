/*
 * Amazon configuration that turns on ads and in-app purchases, the two flags that separate it from
 * AmazonMarketNoAdsMain; all other overrides return the same constants.
 */
package com.gi.playinglibrary.markets;

public abstract class AmazonMarketWithAdsMain extends AmazonMarketMainBase {
	/**
	 * Type 1 is shared only with the other Amazon variant; the External, Nook and Samsung variants
	 * return 2, and the Google ones return 0.
	 */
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

	@Override
	protected boolean getInAppEnabled() {
		return true;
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
