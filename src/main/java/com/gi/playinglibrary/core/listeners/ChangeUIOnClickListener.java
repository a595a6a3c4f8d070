/*
 * Click listener that passes a UI mode, fixed when it is built, to PlayingActivity.changeUI on
 * every click.
 */
package com.gi.playinglibrary.core.listeners;

import android.view.View;

import com.gi.playinglibrary.PlayingActivity;

public class ChangeUIOnClickListener implements View.OnClickListener {

	int newUiMode;
	PlayingActivity playingActivity;
	
	public ChangeUIOnClickListener(int newUiMode, PlayingActivity playingBaseActivity) {
		this.newUiMode = newUiMode;
		this.playingActivity = playingBaseActivity;
	}
	
	public void onClick(View v) {
		playingActivity.changeUI(newUiMode);
	}

}
