/*
 * Lets the friend collection dialog act as a mediation custom interstitial. A request succeeds
 * only when the manager is enabled and the host is a PlayingActivity; nothing is downloaded.
 * showInterstitial opens the dialog with the tab settings taken from that activity, and cleanAds
 * closes it.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.app.Activity;

import com.gi.adslibrary.mediation.BasicMediationEvent;
import com.gi.playinglibrary.PlayingActivity;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class FriendCollectionMediationEvent extends BasicMediationEvent implements CustomEventInterstitial {

	final static private String TAG = FriendCollectionMediationEvent.class.getSimpleName();
    private PlayingActivity activity;
	
	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String alias, MediationAdRequest request, Object object) {
		
		if (FriendCollectionManager.getInstance().isEnabled()) {
			try {
				// If the activity is not a PlayingActivity, the ClassCastException is caught and
				// the request is reported as failed.
				this.activity = (PlayingActivity) activity;
				
				customEventInterstitialListener.onReceivedAd();
				
			} catch (Exception e) {
				customEventInterstitialListener.onFailedToReceiveAd();
			}
		} else {
			customEventInterstitialListener.onFailedToReceiveAd();
		}
	}

	@Override
	public void showInterstitial() {
		try{
			if( FriendCollectionManager.getInstance().isEnabled()) {
				// Enabled is checked again at show time. Any exception, including one caused by an
				// activity that was never set, is only printed.
				FriendCollectionManager.getInstance().showDialog(activity, activity.getCharacter(), activity.showTalkingToysTabOnFC(), activity.showTapTapKidsTabOnFC(), activity.getWebTabUrl());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean cleanAds() {
		// Returns true only if closeDialog did not throw.
		boolean res = false;
		try{
			FriendCollectionManager.getInstance().closeDialog();
			res = true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}

	@Override
	public String getPublisher() {
		return "friend_collection";
	}
	
}
