// Stand-in for Google Mobile Ads (not served): the custom-event interstitial that mediation calls.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
	void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
			MediationAdRequest mediationAdRequest, Bundle customEventExtras);
	void showInterstitial();
	void onDestroy();
	void onPause();
	void onResume();
}
