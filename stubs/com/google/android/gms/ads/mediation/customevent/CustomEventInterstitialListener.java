// Stand-in for Google Mobile Ads (not served): how a custom event reports back to mediation.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
	void onAdLoaded();
	void onAdFailedToLoad(int errorCode);
	void onAdOpened();
	void onAdClosed();
	void onAdClicked();
}
