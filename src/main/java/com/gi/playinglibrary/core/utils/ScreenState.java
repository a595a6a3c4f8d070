/*
 * Runs activityOnForeground when an activity gains focus, and again whenever the screen turns back
 * on while that focus holds. Calling setActivityFocus(true, activity) fires the callback and
 * registers a screen-on receiver on that activity the first time. Calling unregisterReceivers
 * detaches the receiver so a later focus can register it again.
 */
package com.gi.playinglibrary.core.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ScreenState {
    private class ScreenReceiver extends BroadcastReceiver {

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
	        	turnOn();
	        }
	    }
	}
 
    protected BroadcastReceiver mReceiver;
    private boolean activityFocus;
    protected abstract void activityOnForeground();
 
    @Override
    public String toString()
    {
        return "ActivityFocus " + activityFocus + " mReceiver " + mReceiver;
    }
 
    public void setActivityFocus(boolean f, Activity activity)
    {
        activityFocus=f;
        // Losing focus only clears the flag; the receiver stays registered until
        // unregisterReceivers is called.
        if (f)
        {
        	activityOnForeground();
        	if (mReceiver == null)
        	{
        		registerReceivers(activity);
            }
        }
    }
    
    private void turnOn()
    {
    	// Screen-on events that arrive while the activity lacks focus are ignored.
    	if (activityFocus)
    	{
    		activityOnForeground();
    	}
    }
 
    private void registerReceivers(Activity activity)
    {
    	if (mReceiver == null){
	    	mReceiver = new ScreenReceiver();
	        IntentFilter filter;
	    	filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			activity.registerReceiver(mReceiver, filter);
    	}
    }
 
    public void unregisterReceivers(Activity activity)
    {
        if (mReceiver!=null)
        {
            try
            {
                activity.unregisterReceiver(mReceiver);
            }
            catch(IllegalArgumentException e)
            {
                // receiver was not registered
            }
            // Cleared even when unregistering fails, so the next focus registers a fresh receiver.
            mReceiver=null;
        }
    }

}
