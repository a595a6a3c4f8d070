package com.gi.playinglibrary.core.listeners;

import android.app.Activity;
import android.view.View;

/**
 * A click closes the activity it is bound to.
 */
public class ActivityClickListener implements View.OnClickListener 
{
	/**
	 * The listener holds the activity for as long as the view that holds it.
	 */
	private Activity activity;

	public ActivityClickListener(Activity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		activity.finish();
	}
}
