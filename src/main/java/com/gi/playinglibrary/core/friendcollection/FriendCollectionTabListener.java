/*
 * Base click listener for a tab of the friend collection dialog. On a click it posts the
 * background and logo swap to the background view's queue, then asks the dialog to switch to the
 * subclass's data type. Subclasses supply the three abstract values.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class FriendCollectionTabListener implements View.OnClickListener {
	private FriendCollectionDialog dialog;
	private ViewGroup backgroundView;
	private ImageView logoView;
	
	public FriendCollectionTabListener(FriendCollectionDialog dialog, ViewGroup backgroundView, ImageView logoView) {
		this.dialog = dialog;
		this.backgroundView = backgroundView;
		this.logoView = logoView;
	}
	
	@Override
	public void onClick(View view) {
		// With no background view, the click does nothing, and the data is not changed either.
		if (backgroundView != null) {
			backgroundView.post(new Runnable() {
			
				@Override
				public void run() {
					backgroundView.setBackgroundResource(getBackgroundResourceId());
					logoView.setImageResource(getLogoResourceId());
				}
			});
			
			// Runs at once, before the posted resource swap.
			dialog.changeData(getDataId());
		}
	}

	protected abstract FriendCollectionManager.FCDataType getDataId();
	
	protected abstract int getLogoResourceId();

	protected abstract int getBackgroundResourceId();
	
}
