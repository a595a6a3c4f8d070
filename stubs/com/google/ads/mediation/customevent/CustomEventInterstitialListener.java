// Stand-in for the legacy AdMob mediation API (not served): how a custom event reports back.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
	void onReceivedAd();
	void onFailedToReceiveAd();
}
