/*
 * Click listener that starts a given activity for a result, adding an optional Bundle under the
 * "playing_extras" key.
 */
package com.gi.playinglibrary.core.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gi.playinglibrary.PlayingActivity;

public class OpenActivityListener implements View.OnClickListener {

	private Class<? extends Activity> activityDest;
	private Activity activity;
	private Bundle extras;

	public OpenActivityListener(PlayingActivity context, Class<? extends Activity> activityDest2) {
		this(context, activityDest2, null);
	}
	
	public OpenActivityListener(Activity activity, Class<? extends Activity> activityDest, Bundle extras) {
		this.activity = activity;
		this.activityDest = activityDest;
		this.extras = extras;
	}

	@Override
	public void onClick(View v) {
		
		// If either the activity or the destination is null, the click does nothing.
		if (activity != null && activityDest != null) {

			Intent i = new Intent(activity, activityDest);

			if (extras != null)
				i.putExtra("playing_extras", extras);

			// The result comes back to the activity's onActivityResult with request code 1335.
			activity.startActivityForResult(i, 1335);
		}
		
	}

}
