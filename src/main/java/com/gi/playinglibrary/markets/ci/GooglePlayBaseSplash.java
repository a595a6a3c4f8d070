/*
 * Fixes the Google Play answers that the freemium and premium builds share: store Google, push and
 * market references on, and wake lock, friend collection, minigames and both dialogs on. Unlike
 * the Amazon and external bases, it does not answer ads, the in-app flag, the public key, the
 * expansion APK, the version id or push sender data itself, so those come from subclasses or from
 * VideoSplashBaseActivity. The in-app id and name default to empty strings and stay non-final, so
 * a game can give its own product id and name.
 */
package com.gi.playinglibrary.markets.ci;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.VideoSplashBase;
import com.gi.playinglibrary.VideoSplashBaseActivity;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;

/**
 * This base class is inherited by Freemium and Premium applications for GooglePlay Market.
 * Check {@link GooglePlayDefaultSplash} and {@link GooglePlayPremiumSplash} for hierarchy.
 */
public abstract class GooglePlayBaseSplash extends VideoSplashBaseActivity implements IGooglePlayMarket {

	@Override
	protected boolean enableDialogSplash() { return true; }

	@Override
	protected boolean enableRateAppDialog() { return true; }

	@Override
	public String getInAppId() { return ""; }

	@Override
	public String getInAppName() { return ""; }

	@Override
	public boolean getFriendCollectionEnabled() { return true; }

	@Override
	public final VideoSplashBase.Store getStore(){
		return VideoSplashBase.Store.Google;
		}

	@Override
	public final boolean getPushEnabled() { return true; }

	@Override
	public final boolean getMarketReferencesEnabled() { return true; }

	@Override
	public final boolean getWakeLockEnabled() { return true; }

	@Override
	public final String getInAppMessage() { return this.getString(R.string.billing_message); } 
	/**
	 * Fixed literal used by every Google Play build, not taken from resources like the message
	 * above.
	 */
	@Override
	public final String getInAppPrice()  { return "2,99"; } 

	@Override
	public final boolean showTalkingToysTabOnFriendCollection(){ return true; }
	@Override
	public final boolean showTapTapKidsTabOnFriendCollection(){ return true; }
	@Override
	public final FriendCollectionManager.FCDataType getDefaultFriendCollectionDataId(){ return FriendCollectionManager.DEFAULT_DATA_ID; }
	
	@Override
	public final boolean isMinigamesEnabled() { return true; }

	@Override
	public final String getWebTabUrl() { return null; }
}
