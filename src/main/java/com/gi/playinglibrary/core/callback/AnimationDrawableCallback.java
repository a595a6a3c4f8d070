/*
 * Wraps another Drawable.Callback so an animation's invalidate and schedule requests still reach
 * it, while watching for the moment the drawable shows its middle frame. The first time
 * invalidateDrawable sees that frame as current, it shows the cached interstitial for the given
 * activity and then caches the next one. After that a one-shot flag makes later passes do nothing,
 * including repeats of a looping animation.
 */
package com.gi.playinglibrary.core.callback;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.PlayingActivity;

public class AnimationDrawableCallback implements Drawable.Callback
{
    private Drawable.Callback mWrappedCallback;
    private Drawable mHalfFrame;
    private boolean mIsCallbackTriggered = false;
    private PlayingActivity playingActivity;
    
    public AnimationDrawableCallback (AnimationDrawable wrappedAnimatedDrawable
                                     ,Drawable.Callback wrappedCallback, PlayingActivity playingActivity)
    {
       
    	Log.d("calva", "constructor 1");
    	// The middle frame comes from integer division: 7 frames gives index 3, and 8 frames gives
    	// index 4.
    	mHalfFrame = wrappedAnimatedDrawable.getFrame(wrappedAnimatedDrawable.getNumberOfFrames() / 2);
        mWrappedCallback = wrappedCallback;
        this.playingActivity = playingActivity;
        Log.d("calva", "constructor 2");
    }
    
    @Override
    public void invalidateDrawable(Drawable who) 
    {
    	Log.d("calva", "invalidateMethod");
        // With no wrapped callback, redraws are not forwarded, but the middle-frame check below
        // still runs.
        if (mWrappedCallback != null)
        {
        	Log.d("calva", "invalidateMethod drawable not null");
        	mWrappedCallback.invalidateDrawable(who);
        }
        
        if (!mIsCallbackTriggered && mHalfFrame != null && mHalfFrame.equals(who.getCurrent()))
        {
        	Log.d("calva", "invalidateMethod on complete");
        	// The flag is set before the call, so the ad is shown at most once per instance.
        	mIsCallbackTriggered = true;
            onAnimationComplete();
        }
    }
    
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) 
    {
    	Log.d("calva", "scheduleMethod fuera");
        if (mWrappedCallback != null)
        {
        	Log.d("calva", "scheduleMethod");
        	mWrappedCallback.scheduleDrawable(who, what, when);
        }
    }
    
    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) 
    {
    	Log.d("calva", "unScheduleMethod fuera");
        if (mWrappedCallback != null)
        {
        	Log.d("calva", "unScheduleMethod");
        	mWrappedCallback.unscheduleDrawable(who, what);
        }
    }
    
    /**
     * When animation drawable is half done, then show the interstitial
     */
    public void onAnimationComplete()
    {
    	AdsLibBinding.showCachedInterstitial(playingActivity);
		AdsLibBinding.cacheInterstitial(playingActivity);
    }
}
