/*
 * Shows the no-connection layout in a plain dialog. Its accept button dismisses the dialog through
 * a listener that holds the dialog passed to it, which here is always the enclosing instance.
 */
package com.gi.playinglibrary.core.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.gi.playinglibrary.R;

public class NoConectionDialog extends Dialog {

	public NoConectionDialog(Context context) {
		super(context);
		setContentView(R.layout.no_conection_dialog);
		findViewById(R.id.btnAccept).setOnClickListener(new DialogListener(this));
	}

	class DialogListener implements android.view.View.OnClickListener {

		NoConectionDialog dialog;
		public DialogListener(NoConectionDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
}
