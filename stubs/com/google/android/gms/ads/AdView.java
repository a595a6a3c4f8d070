// Stand-in for Google Mobile Ads (not served): a banner that shows a plain grey placeholder once
// loaded; it earns nothing and calls no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void loadAd(AdRequest request) {
		// No ad size or unit id is needed here, unlike Google Mobile Ads, which requires both
		// before loading.
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
	}
}
