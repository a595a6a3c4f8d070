// Stand-in for the FlyMob SDK (not served): interstitial events.
package com.flymob.sdk.common.ads.interstitial;

import com.flymob.sdk.common.ads.FailResponse;

public interface IFlyMobInterstitialListener {
	void shown(FlyMobInterstitial interstitial);
	void loaded(FlyMobInterstitial interstitial);
	void failed(FlyMobInterstitial interstitial, FailResponse response);
	void expired(FlyMobInterstitial interstitial);
	void closed(FlyMobInterstitial interstitial);
	void clicked(FlyMobInterstitial interstitial);
}
