/*
 * Keeps the same configuration as ExternalMarketBaseSplash, with one difference: hasExpansionApk
 * returns true, so this branch reports that an expansion APK is present. The store is Others, and
 * push, market references, in-app billing and friend collection are off, while wake lock,
 * minigames and both dialogs are on. The in-app flag, id and name are final, and the premium image
 * resource id is fixed at 0. Ads are decided by the Default and Premium expansion-file subclasses,
 * and keys, sender ids and notification data return null.
 */
package com.gi.playinglibrary.markets.ci;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.VideoSplashBase;
import com.gi.playinglibrary.VideoSplashBaseActivity;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.pushlibrary.data.NotificationData;

public abstract class ExternalMarketBaseSplashExpansionFile extends VideoSplashBaseActivity implements IGooglePlayMarket{
	
	@Override
	protected boolean enableDialogSplash() { return true; }
	@Override
	protected boolean enableRateAppDialog() { return true; }
	@Override
	public boolean getFriendCollectionEnabled() { return false; }
	
	@Override
	public final VideoSplashBase.Store getStore(){
		return VideoSplashBase.Store.Others;
		}

	@Override
	public final boolean getPushEnabled() { return false; }

	@Override
	public final boolean getMarketReferencesEnabled() { return false; }

	@Override
	public final boolean getWakeLockEnabled() { return true; }

	@Override
	public final boolean getInAppEnabled() { return false; }

	@Override
	public final String getInAppId() { return ""; } 
	@Override
	public final String getInAppName() { return ""; } 
	@Override
	public final String getInAppMessage() { return this.getString(R.string.billing_message); } 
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
	
	@Override
	public final String getBase64PublicKey() { return null; }
	
	/**
	 * This is the only answer that differs from ExternalMarketBaseSplash, so keep the two bases in
	 * step when changing any other value.
	 */
	@Override
	public final boolean hasExpansionApk() { return true; }
	
	@Override
	public final int getResIdImagePremium() { return 0; }

	@Override
	public final String getVersionId(){ return null; }

	@Override
	public final String getC2DMSenderEmail() { return null; }

	@Override
	public final String getGCMSenderId() { return null; }

	@Override
	public final NotificationData getNotificationData() { return null; }
	
}
