package com.gi.playinglibrary.ads;

import android.content.Context;
import android.content.Intent;

import com.gi.androidutilities.ads.BaseBroadcastReceiverReferrer;

/**
 * This is a Broadcast Receiver to get info from the Google Play Store.
 *
 */
public abstract class PlayingBaseBroadcastReceiverReferrer extends BaseBroadcastReceiverReferrer {

    /**
     * This is the function called when the android system detect a Receiver to act.
     * @param context Android Context.
     * @param intent Android Context Intent.
     */
    @Override
    public void onReceive (Context context, Intent intent) {
        // The referrer handling is left entirely to the base receiver; subclasses that override
        // this must keep the super call or the referrer is never processed.
        super.onReceive(context, intent);
    }

    /**
     * Get the Application ID to use with Flurry Analytics
     * @return Application ID to use with Flurry Analytics
     */
    protected abstract String getFlurryAppId ();
}
