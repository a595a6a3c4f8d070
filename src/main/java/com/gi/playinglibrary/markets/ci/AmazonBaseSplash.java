/*
 * Supplies fixed configuration answers for the Amazon build of the video splash activity: the
 * store is Amazon, push, market references and in-app billing are off, while wake lock, friend
 * collection, minigames and the splash and rate dialogs are on. Methods marked final lock a value
 * for every subclass, and the non-final ones (dialogs, friend collection, the in-app flag, id and
 * name) can still be overridden. Ads are decided one level down: the Default variant turns them on
 * and the Premium variant turns them off. The public key, sender ids, version id, web tab URL and
 * notification data all return null.
 */
package com.gi.playinglibrary.markets.ci;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.VideoSplashBase;
import com.gi.playinglibrary.VideoSplashBaseActivity;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.pushlibrary.data.NotificationData;

public abstract class AmazonBaseSplash extends VideoSplashBaseActivity implements IGooglePlayMarket{

	@Override
	protected boolean enableDialogSplash() { return true; }
	@Override
	protected boolean enableRateAppDialog() { return true; }
	@Override
	public boolean getFriendCollectionEnabled() { return true; }

	@Override
	public final VideoSplashBase.Store getStore(){
		return VideoSplashBase.Store.Amazon;
	}

	@Override
	public final boolean getPushEnabled() { return false; }

	@Override
	public final boolean getMarketReferencesEnabled() { return false; }

	@Override
	public final boolean getWakeLockEnabled() { return true; }

	@Override
	public boolean getInAppEnabled() { return false; }

	@Override
	public String getInAppId() { return ""; }
	@Override
	public String getInAppName() { return ""; }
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

	@Override
	public final boolean hasExpansionApk() { return false; }

	@Override
	public final String getVersionId(){ return null; }

	@Override
	public final String getC2DMSenderEmail() { return null; }

	@Override
	public final String getGCMSenderId() { return null; }

	@Override
	public final NotificationData getNotificationData() { return null; }
}
