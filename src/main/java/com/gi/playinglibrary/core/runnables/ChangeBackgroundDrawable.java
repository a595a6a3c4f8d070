/*
 * Holds an image button and a drawable and, when run, sets the drawable as the button's
 * background; a null button makes the run do nothing.
 */
package com.gi.playinglibrary.core.runnables;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

public class ChangeBackgroundDrawable implements Runnable {
	
	//fields
	private ImageButton button;
	private Drawable drawable;
	
	public ChangeBackgroundDrawable(ImageButton button, Drawable drawable) {
		this.button = button;
		this.drawable = drawable;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		if (button != null)
			button.setBackgroundDrawable(drawable);
	}

}
