/*
 * Fixes nearly every answer for the Nook build as final: the store is Nook, and the splash and
 * rate dialogs, push, ads, market references, wake lock, in-app billing, minigames, the expansion
 * APK and both friend collection tabs are off. It is the only class here that also overrides
 * getMinAutoRecordAmplitude, which returns its own constant. The dialog methods are widened from
 * protected to public and made final. Only getFriendCollectionEnabled stays open to subclasses,
 * and it starts false. Keys, sender ids, version id, web tab URL and notification data return
 * null.
 */
package com.gi.playinglibrary.markets.ci;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.VideoSplashBase;
import com.gi.playinglibrary.VideoSplashBaseActivity;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.pushlibrary.data.NotificationData;

public abstract class NookDefaultSplash extends VideoSplashBaseActivity implements IGooglePlayMarket{

	/**
	 * Returned by getMinAutoRecordAmplitude below; because that getter is final, subclasses cannot
	 * change the value.
	 */
	private static final long  MIN_AUTO_RECORD_AMPLITUDE_NOOK = 8000;


	@Override
	public final VideoSplashBase.Store getStore(){
		return VideoSplashBase.Store.Nook;
		}

	@Override
	public final boolean enableDialogSplash() { return false; }
	@Override
	public final boolean enableRateAppDialog() { return false; }
	/**
	 * Non-final, but both friend collection tabs below are forced false, so turning the collection
	 * on here leaves those tab flags off.
	 */
	@Override
	public boolean getFriendCollectionEnabled() { return false; }

	@Override
	public final boolean getPushEnabled() { return false; }

	@Override
	public final boolean getAdsEnabled() { return false; }

	@Override
	public final boolean getMarketReferencesEnabled() { return false; }

	/**
	 * Overrides the base amplitude threshold for this store only; no other market class shown here
	 * changes it.
	 */
	@Override
	public final long getMinAutoRecordAmplitude() { return MIN_AUTO_RECORD_AMPLITUDE_NOOK; }

	@Override
	public final boolean getWakeLockEnabled() { return false; }

	@Override
	public final boolean getInAppEnabled() { return false; }

	@Override
	public final String getInAppId() { return ""; }
	@Override
	public final String getInAppName() { return ""; }

	@Override
	public final String getWebTabUrl() { return null; }

	@Override
	public final boolean hasExpansionApk() { return false; }

	@Override
	public final boolean isMinigamesEnabled() { return false; }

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
