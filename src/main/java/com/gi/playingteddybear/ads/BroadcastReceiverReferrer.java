package com.gi.playingteddybear.ads;

import com.gi.playinglibrary.ads.PlayingBaseBroadcastReceiverReferrer;

/**
 * Declared only so this package has its own referrer receiver; all behaviour is inherited.
 */
public class BroadcastReceiverReferrer extends PlayingBaseBroadcastReceiverReferrer {

}
