package com.gi.playingteddybear.ads;

import com.gi.playinglibrary.ads.PlayingBaseBroadcastReceiverReferrer;

/**
 * Declared only so this package has its own referrer receiver; all behaviour is inherited but the
 * Flurry app id, which this version does not have.
 */
public class BroadcastReceiverReferrer extends PlayingBaseBroadcastReceiverReferrer {
	@Override
	protected String getFlurryAppId() { return null; }
}
