/*
 * Shows a full-screen, title-less dialog with a caller-supplied image. Tapping the main layout
 * opens urlStore through an ACTION_VIEW intent started from the given context, and only the close
 * button dismisses the dialog.
 */
package com.gi.playinglibrary.core.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.gi.playinglibrary.R;

public class BillingDialog extends Dialog {
	
	public BillingDialog(final Context context, final String urlStore, Integer drawable) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		
		setContentView(R.layout.dialog_billing);
		
		((ImageView)findViewById(R.id.imageViewTalkingBilling)).setImageResource(drawable);
		
		findViewById(R.id.LinearLayoutBilling).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Uri.parse does no checking, so a bad urlStore only fails at startActivity, when
				// no activity can handle the intent.
				i.setData(Uri.parse(urlStore));
				context.startActivity(i);
				
	        }
		});
		
		findViewById(R.id.imageButtonCloseBilling).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
