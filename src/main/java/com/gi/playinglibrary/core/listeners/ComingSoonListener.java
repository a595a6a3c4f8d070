/*
 * Click listener that shows one dialog built in the constructor, either a plain alert with a
 * title, a message and an OK button, or a translucent full-screen image that closes when tapped.
 * The same dialog instance is shown again on every click.
 */
package com.gi.playinglibrary.core.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.gi.playinglibrary.R;

public class ComingSoonListener implements View.OnClickListener {

	private boolean fullscreen;

	/**
	 * As an inner class it reads the outer fullscreen field, so that field must be set before this
	 * constructor runs.
	 */
	public class ComingSoonDialog extends Dialog {

		public ComingSoonDialog(Context context, int theme, Integer res) {
			super(context, theme);

			setContentView(R.layout.dialog_coming_soon);
			setCancelable(true);
			ImageView img = (ImageView) findViewById(R.id.imgNew);

			// Stretches the image to fill the whole window, ignoring its aspect ratio.
			if (fullscreen) {
				android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
				img.setLayoutParams(params);

				img.setScaleType(ImageView.ScaleType.FIT_XY);

			}

			// res is unboxed here, so a null Integer throws a NullPointerException.
			img.setImageResource(res);

			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {

					dismiss();
				}
			});

		}
	}

	private Dialog dialog;

	public ComingSoonListener(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message).setPositiveButton("OK", null);
		builder.setCancelable(true);
		dialog = builder.create();
	}

	public ComingSoonListener(Context context, Integer res) {
		this(context, res, false);
	}

	public ComingSoonListener(Context context, Integer res, boolean fullscreen) {
		// Must come before the dialog is built, because ComingSoonDialog reads this field in its
		// constructor.
		this.fullscreen = fullscreen;
		dialog = new ComingSoonDialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, res);

	}

	@Override
	public void onClick(View v) {
		// An exception from show() is ignored, so a failed show leaves the click with no effect.
		try {
			dialog.show();
		} catch (Exception e) {
		}

	}

}
