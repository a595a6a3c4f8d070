package com.gi.playinglibrary.core.views;

import android.app.Dialog;
import android.content.Context;

import com.gi.playinglibrary.R;

/**
 * Dialog that tells the user there is not enough free space to install the resources.
 */
public class NoMemoryDialog extends Dialog {

	public NoMemoryDialog(Context context) {
		super(context);
		
		// Only the layout is set, so the dialog keeps the default title and theme.
		setContentView(R.layout.dialog_unzip_nomemory);
	}
}
