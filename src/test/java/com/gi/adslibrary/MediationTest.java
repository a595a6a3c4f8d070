/*
 * Checks two ad pieces under Robolectric: the FlyMob custom event, whose AdMob interstitial
 * callbacks are written as strings into a list, and the rewarded-video listener, whose reward
 * reaches Unity as a log line under the UnityPlayer tag. Writing each callback as a string lets
 * one assertEquals check a whole sequence of callbacks and their order.
 */
package com.gi.adslibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gi.adslibrary.mediation.FlymobEvent;
import com.gi.adslibrary.util.RewardedVideoListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {

	@Test
	public void flymobEventRejectsABadServerParameterAndPassesFlymobsAnswerOn() {
		List<String> events = new ArrayList<String>();
		FlymobEvent event = new FlymobEvent();

		// A non-numeric appid and a body that is not JSON must each fail with the invalid-request
		// code. The list is checked without idling the looper, so both failures have to arrive
		// during the request call itself.
		event.requestInterstitialAd(RuntimeEnvironment.getApplication(), recorder(events), "{\"appid\":\"abc\"}", null, null);
		event.requestInterstitialAd(RuntimeEnvironment.getApplication(), recorder(events), "not json", null, null);
		assertEquals(List.of("failed " + AdRequest.ERROR_CODE_INVALID_REQUEST, "failed " + AdRequest.ERROR_CODE_INVALID_REQUEST), events);

		events.clear();
		event.requestInterstitialAd(RuntimeEnvironment.getApplication(), recorder(events), "{\"appid\":\"1234\"}", null, null);
		// Idling the main looper delivers FlyMob's answer before the check. showInterstitial after
		// that failed load must add no further event.
		shadowOf(Looper.getMainLooper()).idle();
		event.showInterstitial();
		// FlyMob has no fill here; its status code reaches AdMob unchanged and nothing is shown.
		assertEquals(List.of("failed 204"), events);
	}

	@Test
	public void rewardedVideoSendsTheRewardToTheUnityObserver() {
		ShadowLog.clear();
		RewardItem coins = new RewardItem() {
			@Override
			public String getType() {
				return "coins";
			}

			@Override
			public int getAmount() {
				return 10;
			}
		};
		RewardedVideoListener listener = new RewardedVideoListener();
		// This first reward is sent before the observer name is set and must log nothing. Only the
		// call made after the name is "Game" may appear.
		listener.onRewarded(coins);
		AdsManager.GAME_OBJECT_OBSERVER = "Game";
		try {
			listener.onRewarded(coins);
		} finally {
			// The observer name is static, so it is put back in finally to keep it from leaking
			// into other tests even if the call throws.
			AdsManager.GAME_OBJECT_OBSERVER = "";
		}

		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
			messages.add(item.msg);
		assertEquals(List.of("Game.rewardedItem(coins:10)"), messages);
	}

	/**
	 * Turns each interstitial callback into a word in the shared list, with the error code
	 * appended for failures, e.g. "failed 204".
	 */
	private static CustomEventInterstitialListener recorder(final List<String> events) {
		return new CustomEventInterstitialListener() {
			@Override
			public void onAdLoaded() {
				events.add("loaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				events.add("failed " + errorCode);
			}

			@Override
			public void onAdOpened() {
				events.add("opened");
			}

			@Override
			public void onAdClosed() {
				events.add("closed");
			}

			@Override
			public void onAdClicked() {
				events.add("clicked");
			}
		};
	}
}
