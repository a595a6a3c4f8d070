/*
 * Adapts a FlyMob interstitial to the AdMob custom-event interstitial contract.
 * requestInterstitialAd passes the server parameter to checkParameters and reads the "appid" entry
 * from the returned map. It then builds a FlyMobInterstitial for that id and relays the FlyMob
 * listener events to the AdMob listener. Parameters that cannot be used are reported as
 * ERROR_CODE_INVALID_REQUEST. showInterstitial works on the instance stored by the last request,
 * so a request must come first. The lifecycle hooks do nothing.
 */
package com.gi.adslibrary.mediation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.flymob.sdk.common.ads.FailResponse;
import com.flymob.sdk.common.ads.interstitial.FlyMobInterstitial;
import com.flymob.sdk.common.ads.interstitial.IFlyMobInterstitialListener;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Map;

public class FlymobEvent extends BasicMediationEvent implements CustomEventInterstitial{

	public static final String CONFIG_TAG = "Flymob";
	/**
	 * Assigned only when a request has a numeric app id, and stays null until then;
	 * showInterstitial dereferences it.
	 */
	FlyMobInterstitial mFlyMobInterstitial;
	private static final String APP_ID = "appid";
	
	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public String getPublisher() {
		return null;
	}

	@Override
	public boolean cleanAds() {
		// TODO Sin opcion de cleanAds
		return false;
	}

	@Override
	public void requestInterstitialAd(Context context,
			final CustomEventInterstitialListener customEventInterstitialListener, String serverParameter,
			MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
		
		Log.d(AdmobMediationAdManager.TAG, "FLYMOB -> Se pide interstitial");
		
		// A null map leads to the outer else branch, which reports ERROR_CODE_INVALID_REQUEST, the
		// same code used for a non-numeric id.
		Map<String,String> aux = checkParameters(serverParameter);
		
		if(aux!=null){
			String appId = getParameterString(aux, APP_ID);
			Integer appId2 = null;
			// For example, "12345" becomes 12345. Text such as "abc" or a missing entry throws,
			// appId is cleared and the request fails with ERROR_CODE_INVALID_REQUEST.
			try{
				appId2 = Integer.valueOf(appId);
			} catch (Exception e){
				e.printStackTrace();
				appId = null;
			}
			if(appId!=null && appId2!=null){
				
				mFlyMobInterstitial = new FlyMobInterstitial(context, appId2);
				// Each FlyMob event except expiry maps to exactly one AdMob callback.
				mFlyMobInterstitial.addListener(new IFlyMobInterstitialListener() {
					
					@Override
					public void shown(FlyMobInterstitial interstitial) {
						Log.d(AdmobMediationAdManager.TAG, "Flymob -> Listener Interstital - Shown Success");
						customEventInterstitialListener.onAdOpened();
					}
					
					@Override
					public void loaded(FlyMobInterstitial interstitial) {
						Log.d(AdmobMediationAdManager.TAG, "Flymob -> Listener Interstital - Se llama a loaded Success");
						customEventInterstitialListener.onAdLoaded();
					}
					
					@Override
					public void failed(FlyMobInterstitial interstitial, FailResponse response) {
						Log.d(AdmobMediationAdManager.TAG, "Flymob -> Listener Interstital - Se llama a failed");
						// The FlyMob status code is passed on unchanged as the AdMob error code.
						customEventInterstitialListener.onAdFailedToLoad(response.getStatusCode());
					}
					
					@Override
					public void expired(FlyMobInterstitial interstitial) {}
					
					@Override
					public void closed(FlyMobInterstitial interstitial) {
						Log.d(AdmobMediationAdManager.TAG, "Flymob -> Listener Interstital - closed");	
						customEventInterstitialListener.onAdClosed();
					}
					
					@Override
					public void clicked(FlyMobInterstitial interstitial) {
						Log.d(AdmobMediationAdManager.TAG, "Flymob -> Listener Interstital - clicked");	
						customEventInterstitialListener.onAdClicked();
					}
				});
				// The result of the load reaches AdMob only through the loaded or failed callback
				// above.
				mFlyMobInterstitial.load();
						
			} else {
				customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
			}
		} else {
			customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		}
		
	}

	@Override
	public void showInterstitial() {
		
		// If the ad is not loaded, nothing is shown and no AdMob callback fires.
		if(mFlyMobInterstitial.isLoaded())
			mFlyMobInterstitial.show();

	}

}
