/*
 * Plain dialog that only shows the unzip progress layout; it has no buttons, so callers must
 * dismiss it.
 */
package com.gi.playinglibrary.core.views;

import android.app.Dialog;
import android.content.Context;

import com.gi.playinglibrary.R;

public class UnzipDialog extends Dialog {


	public UnzipDialog(Context context) {		
		super(context);
		
		setContentView(R.layout.dialog_unzip_progress);
	}
}
