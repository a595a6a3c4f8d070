/*
 * Default Google-store configuration for SplashBaseActivity. Each hook returns a constant or a
 * resource string, turning on the splash dialog, friend collection, push, ads, market references,
 * wake lock and in-app purchases. It is also the base of the Amazon, External, Nook and Samsung
 * variants, which override only the flags that differ. Changing a value here therefore changes
 * every subclass that leaves that method alone.
 */
package com.gi.playinglibrary.markets;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.SplashBaseActivity;
import com.gi.playinglibrary.core.constants.PlayingConstants;

public abstract class GoogleMarketDefaultMain extends SplashBaseActivity {

	/**
	 * Read by getMinAutoRecordAmplitude; NookMarketMain replaces that method rather than this
	 * private field.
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
		return true;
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
	protected String getInAppMessage() {
		return getString(R.string.billing_message);
	}

	@Override
	protected String getInAppPrice() {
		// The price is a fixed display string with a comma decimal separator, not a parsed number;
		// every variant derived from this class inherits it.
		return "2,99";
	}
	
	@Override
	protected String getWebTabUrl() {
		return null;
	}
	
	@Override
	protected boolean getFlurryEnabled() {
		return true;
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
