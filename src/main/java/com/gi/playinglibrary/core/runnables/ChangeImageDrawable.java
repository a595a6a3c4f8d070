/*
 * When run, sets the held drawable as the image of the held view; nothing happens if the view is
 * null.
 */
package com.gi.playinglibrary.core.runnables;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ChangeImageDrawable implements Runnable {
	
	//fields
	private ImageView button;
	private Drawable drawable;
	
	public ChangeImageDrawable(ImageView button, Drawable drawable) {
		this.button = button;
		this.drawable = drawable;
	}
	
	@Override
	public void run() {
		if (button != null)
			button.setImageDrawable(drawable);
	}
	
}
