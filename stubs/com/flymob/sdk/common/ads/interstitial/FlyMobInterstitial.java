// Stand-in for the FlyMob SDK (not served): every load reports "no fill" (posted to the main
// thread), so nothing is ever shown; it earns nothing and calls no network.
package com.flymob.sdk.common.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.flymob.sdk.common.ads.FailResponse;

import java.util.ArrayList;
import java.util.List;

public class FlyMobInterstitial {

	public static final int NO_FILL = 204;

	private final List<IFlyMobInterstitialListener> listeners = new ArrayList<IFlyMobInterstitialListener>();

	public FlyMobInterstitial(Context context, int appId) {
	}

	public void addListener(IFlyMobInterstitialListener listener) {
		listeners.add(listener);
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (IFlyMobInterstitialListener listener : listeners)
					listener.failed(FlyMobInterstitial.this, new FailResponse(NO_FILL));
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
