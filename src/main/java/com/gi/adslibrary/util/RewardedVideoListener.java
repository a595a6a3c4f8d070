/*
 * Forwards each Google Mobile Ads rewarded-video event to the Unity game object named by
 * AdsManager.GAME_OBJECT_OBSERVER, using UnitySendMessage with the event name as the method. Every
 * callback logs first, and the message is sent only when the observer name is not empty. Most
 * events send their own name as the message text. onRewarded also stores the reward on the shared
 * AdsManager instance and sends "type:amount" instead.
 */
package com.gi.adslibrary.util;

import android.util.Log;

import com.gi.adslibrary.AdsManager;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

public class RewardedVideoListener implements RewardedVideoAdListener {

  @Override
  public void onRewardedVideoAdLoaded() {
    Log.d("Rewarded Video", "Video Loaded");

    // An empty observer name means no Unity receiver is set, so only the log line runs.
    if (!AdsManager.GAME_OBJECT_OBSERVER.equals("")) {
      UnityPlayer.UnitySendMessage(AdsManager.GAME_OBJECT_OBSERVER, "onRewardedVideoAdLoaded", "onRewardedVideoAdLoaded");
    }
  }

  @Override
  public void onRewardedVideoAdOpened() {
    Log.d("Rewarded Video", "Video open");

    if (!AdsManager.GAME_OBJECT_OBSERVER.equals("")) {
      UnityPlayer.UnitySendMessage(AdsManager.GAME_OBJECT_OBSERVER, "onRewardedVideoAdOpened", "onRewardedVideoAdOpened");
    }
  }

  @Override
  public void onRewardedVideoStarted() {
    Log.d("Rewarded Video", "Video started");

    if (!AdsManager.GAME_OBJECT_OBSERVER.equals("")) {
      UnityPlayer.UnitySendMessage(AdsManager.GAME_OBJECT_OBSERVER, "onRewardedVideoStarted", "onRewardedVideoStarted");
    }
  }

  @Override
  public void onRewardedVideoAdClosed() {
    Log.d("Rewarded Video", "Video closed");

    if (!AdsManager.GAME_OBJECT_OBSERVER.equals("")) {
      UnityPlayer.UnitySendMessage(AdsManager.GAME_OBJECT_OBSERVER, "onRewardedVideoAdClosed", "onRewardedVideoAdClosed");
    }
  }

  @Override
  public void onRewarded(RewardItem rewardItem) {
    Log.d("Rewarded Video", "Rewarded with ->" + rewardItem.toString());
    // The reward is stored whether or not a Unity observer is set.
    AdsManager.shareAdsManager().setRewardItem(rewardItem);

    if (!AdsManager.GAME_OBJECT_OBSERVER.equals("")) {
      // For example, a reward of type "coins" with amount 10 is sent as "coins:10".
      UnityPlayer.UnitySendMessage(AdsManager.GAME_OBJECT_OBSERVER, "rewardedItem",
              rewardItem.getType() + ":" + rewardItem.getAmount());
    }
  }

  @Override
  public void onRewardedVideoAdLeftApplication() {
    Log.d("Rewarded Video", "Video left application");

    if (!AdsManager.GAME_OBJECT_OBSERVER.equals("")) {
      UnityPlayer.UnitySendMessage(AdsManager.GAME_OBJECT_OBSERVER, "onRewardedVideoAdLeftApplication", "onRewardedVideoAdLeftApplication");
    }
  }

  @Override
  public void onRewardedVideoAdFailedToLoad(int i) {
    Log.d("Rewarded Video", "Video failed to load - error: " + i);

    if (!AdsManager.GAME_OBJECT_OBSERVER.equals("")) {
      // The error code i goes only to the log; Unity receives just the event name.
      UnityPlayer.UnitySendMessage(AdsManager.GAME_OBJECT_OBSERVER, "onRewardedVideoAdFailedToLoad", "onRewardedVideoAdFailedToLoad");
    }
  }
}
