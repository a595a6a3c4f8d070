/*
 * Premium Google-store configuration that extends SplashBaseActivity directly rather than
 * GoogleMarketDefaultMain, so it repeats each hook itself. Its values match
 * GoogleMarketDefaultMain except that ads and in-app purchases are off. It does not override
 * getFlurryEnabled, so that value comes from SplashBaseActivity or a subclass.
 */
package com.gi.playinglibrary.markets;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.SplashBaseActivity;
import com.gi.playinglibrary.core.constants.PlayingConstants;

public abstract class GoogleMarketPremiumMain extends SplashBaseActivity {

	/**
	 * Same shared constant as the default class, declared again because this class does not extend
	 * GoogleMarketDefaultMain.
	 */
	private static final long MIN_AUTO_RECORD_AMPLITUDE = PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE;
	
	@Override
	protected boolean getDialogSplashEnabled() {
		return true;
	}
	
	@Override
	protected boolean getFriendCollectionEnabled() {
		return true;
	}

	@Override
	protected boolean getPushEnabled() {
		return true;
	}

	@Override
	protected boolean getAdsEnabled() {
		return false;
	}
	
	@Override
	protected boolean getMarketReferencesEnabled() {
		return true;
	}
	
	@Override
	protected long getMinAutoRecordAmplitude() {
		return MIN_AUTO_RECORD_AMPLITUDE;
	}
	
	@Override
	protected boolean getWakeLockEnabled() {
		return true;
	}
	
	@Override
	protected boolean getInAppEnabled() {
		// Even with in-app purchases off, getInAppMessage and getInAppPrice below still return the
		// same values as the default class.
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
	protected String getInAppMessage() {
		return getString(R.string.billing_message);
	}

	@Override
	protected String getInAppPrice() {
		return "2,99";
	}
	
	@Override
	protected String getWebTabUrl() {
		return null;
	}
	
 	@Override
	protected boolean showTalkingToysTabOnFriendCollection() {
		return true; 
	} 
 	
 	@Override
	protected boolean showTapTapKidsTabOnFriendCollection() {
		return true;
	} 
 	
 	@Override
	protected String getDefaultFriendCollectionDataId() {
		return "";
	} 
 	
 	@Override
	public boolean isMinigamesEnabled() {
		return true;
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
	public int getFriendCollectionType() {
		return 0;
	}

	@Override
	public boolean isGoogle() {
		return true;
	}
}
