/*
 * Blocks interstitial ads for a while after one is shown: canshowAds is cleared at once and set
 * back to true by a main-looper task after a delay.
 */
package com.gi.playinglibrary.core.manager;

import android.os.Handler;
import android.os.Looper;

public class InterstitialFlagManager {

	private static Integer time = 0;
	public static boolean canshowAds = true;
	
	public static void AdInterstitialShowed(){
		canshowAds = false;
		final Handler handler = new Handler(Looper.getMainLooper());
		try {
			// Computed only once and then reused; a config value of 45 seconds gives 45000 ms, 0
			// gives 30000 ms, and a failing config read also uses 30000 ms.
			if(time==0){
				time = ConfigManager.sharedConfigManager().getConfig().getAndroidIntersticialAdsLibTimeBetweenAds();
				time = time * 1000;
				time = (time == 0) ? 30000 : time; 	
			}
		} catch (Exception e) {
			e.printStackTrace();
			time = 30000;
			manageFlag(handler);
		}
		manageFlag(handler);
	}

	private static void manageFlag(final Handler handler) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				canshowAds = true;
			}
		}, time);
	}
}
