/*
 * Builds and launches a system share chooser for text and, optionally, an image. When a file is to
 * be shared, the image is decoded, inserted into the device media store, and the returned content
 * URI is attached as the stream. A failed insert is logged, and the share goes ahead without the
 * image. The chooser is always started for a result, so the calling Activity receives it in
 * onActivityResult. A private helper copies a file byte by byte through streams.
 */
package com.gi.playinglibrary.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.vending.expansion.downloader.impl.DownloadsDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SocialShare {
	
	public static final int SOCIAL_SHARE_REQUEST_CODE = 0x51e;
	
	/**
	 * 
	 * @param dialogTitle en android es el titulo del dialog que aparece con las opciones para compartir
	 * @param subject subject para compartir
	 * @param extraTxt el texto a acompañar al resto del contenido
	 * @param MIMEType el MIME type del objeto a compartir
	 * @param pathObjectToShare el path del objeto a compartir.
	 */
	public static void share(Activity context, String dialogTitle, String subject, String extraTxt, String MIMEType, 
			String pathObjectToShare, boolean shareFile, boolean startActivityForResult, int requestCode){		
		Intent socialShareIntent = new Intent(android.content.Intent.ACTION_SEND);
		String si = "";
		// insertImage returns null on failure; that case throws an IOException caught just below,
		// so the intent is sent without EXTRA_STREAM.
		if(shareFile && pathObjectToShare != null){
			try {
				Bitmap bitmap = DrawableManager.decodeSampledBitmapFromPath(pathObjectToShare, 720, 1180);
				String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), 
						bitmap, new File(pathObjectToShare).getName(), null);
				if(path != null){
					socialShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
				}else{
					si += "IS NULL: "; 
					si += context != null ? "":"context";
					si += context.getContentResolver() != null ? "":"getContentResolver";
					si += pathObjectToShare != null ? "":"pathObjectToShare";
					throw new IOException(si);
				}
			} catch (IOException e) {
				Log.e(DownloadsDB.LOG_TAG, "Failed to copy path to share");
				e.printStackTrace();
			}
		}		
				
		// Null subject or text becomes an empty string, so the receiving app gets empty extras
		// rather than nulls.
		extraTxt = extraTxt == null?"":extraTxt;
		subject = subject == null?"":subject;
				
		socialShareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		socialShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, extraTxt);
		socialShareIntent.setType(MIMEType);
		
		// Both branches start the chooser for a result; the flag only picks the request code. For
		// example, passing false with requestCode 7 uses SOCIAL_SHARE_REQUEST_CODE instead of 7.
		if(startActivityForResult){
			context.startActivityForResult(Intent.createChooser(socialShareIntent,
					new String(dialogTitle)), requestCode);
		}else{
			context.startActivityForResult(Intent.createChooser(socialShareIntent,
					new String(dialogTitle)), SOCIAL_SHARE_REQUEST_CODE);
		}
	}
	
	/**
	 * Streams the file in 1024-byte chunks until read reports end of input; nested finally blocks
	 * close the output and then the input, even when an exception is thrown.
	 */
	private static void copy(String sourceFile, String destFile) throws IOException {
	    InputStream in = new FileInputStream(sourceFile);
	    try {
	        OutputStream out = new FileOutputStream(destFile);
	        try {
	            // Transfer bytes from in to out
	            byte[] buf = new byte[1024];
	            int len;
	            while ((len = in.read(buf)) > 0) {
	                out.write(buf, 0, len);
	            }
	        } finally {
	            out.close();
	        }
	    } finally {
	        in.close();
	    }
	}

}
