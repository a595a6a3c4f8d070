// Stand-in for Google Mobile Ads (not served): the ad events the ads library listens to.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdFailedToLoad(int errorCode) {}
}
