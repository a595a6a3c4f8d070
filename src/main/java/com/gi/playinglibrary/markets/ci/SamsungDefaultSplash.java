/*
 * Fixes the answers for a build that reports the Others store with nearly everything switched off:
 * push, ads, market references, wake lock, in-app billing, minigames, the expansion APK and both
 * friend collection tabs. It differs from the Nook class in reporting Others instead of a store of
 * its own, in not overriding the auto-record amplitude, and in leaving the splash and rate dialogs
 * protected and non-final, so a subclass may turn them back on. Friend collection also stays
 * overridable and starts false. Keys, sender ids, version id, web tab URL and notification data
 * return null.
 */
package com.gi.playinglibrary.markets.ci;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.VideoSplashBase;
import com.gi.playinglibrary.VideoSplashBaseActivity;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.pushlibrary.data.NotificationData;

public abstract class SamsungDefaultSplash extends VideoSplashBaseActivity implements IGooglePlayMarket{

	@Override
	protected boolean enableDialogSplash() { return false; }
	@Override
	protected boolean enableRateAppDialog() { return false; }
	@Override
	public boolean getFriendCollectionEnabled() { return false; }

	@Override
	public final VideoSplashBase.Store getStore(){
		// Same store value as the external-market bases; ads off and wake lock off are what set
		// this class apart from them.
		return VideoSplashBase.Store.Others;
		}

	@Override
	public final boolean getPushEnabled() { return false; }

	@Override
	public final boolean getAdsEnabled() { return false; }

	@Override
	public final boolean getMarketReferencesEnabled() { return false; }

	@Override
	public final boolean getWakeLockEnabled() { return false; }

	@Override
	public final boolean getInAppEnabled() { return false; }

	@Override
	public final String getInAppId() { return ""; }
	@Override
	public final String getInAppName() { return ""; }

	@Override
	public final boolean isMinigamesEnabled() { return false; }

	@Override
	public final String getWebTabUrl() { return null; }

	@Override
	public final boolean hasExpansionApk() { return false; }

	@Override
	public final int getResIdImagePremium() { return 0; }

	@Override
	public final String getInAppMessage() { return this.getString(R.string.billing_message); }
	@Override
	public final String getInAppPrice()  { return "2,99"; }

	@Override
	public final boolean showTalkingToysTabOnFriendCollection(){ return false; }

	@Override
	public final boolean showTapTapKidsTabOnFriendCollection(){ return false; }

	@Override
	public final FriendCollectionManager.FCDataType getDefaultFriendCollectionDataId(){ return FriendCollectionManager.DEFAULT_DATA_ID; }

	@Override
	public final String getBase64PublicKey() { return null; }

	@Override
	public final String getVersionId(){ return null; }

	@Override
	public final String getC2DMSenderEmail() { return null; }

	@Override
	public final String getGCMSenderId() { return null; }

	@Override
	public final NotificationData getNotificationData() { return null; }
}
