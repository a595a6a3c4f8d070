/*
 * Shows a full-screen translucent dialog offering the camera or the gallery. Each button passes
 * the given context to PickImage and then dismisses the dialog, so nothing is returned here and
 * any result goes to whatever the context handles.
 */
package com.gi.playinglibrary.extras.ecard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.gi.androidutilities.gui.PickImage;
import com.gi.playinglibrary.R;

import java.io.File;

public class TakeImage {

	public static File fotoCamera;
  
	public static void take(final Context context){
		final Dialog select = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		select.setContentView(R.layout.dialog_take_image);
		// The dialog is shown before its listeners are attached; both listeners are set before
		// take returns.
		select.show();
		
		select.findViewById(R.id.takephoto).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PickImage.getInstance().capturePhoto(context);
				select.dismiss();					
			}
		});
		select.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
 				PickImage.getInstance().pickGallery(context);
 				select.dismiss();
			}
		});
	}
	
}
