package com.gi.androidutilities.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the camera or the gallery for a picture; the calling activity passes its result back to
 * onActivityResult, which returns the picture (null when cancelled or unreadable).
 */
public class PickImage {

	/**
	 * These codes tell the two results apart in onActivityResult. The calling activity must not
	 * use them for other requests.
	 */
	public static final int REQUEST_CAPTURE_PHOTO = 7001;
	public static final int REQUEST_PICK_GALLERY = 7002;

	private static PickImage instance = null;

	public static PickImage getInstance() {
		if (instance == null) {
			instance = new PickImage();
		}
		return instance;
	}

	/**
	 * The context must be the activity that receives the result.
	 */
	public void capturePhoto(Context context) {
		((Activity) context).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE_PHOTO);
	}

	public void pickGallery(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, REQUEST_PICK_GALLERY);
	}

	/**
	 * The camera returns its picture in the "data" extra; a gallery picture is read from its uri,
	 * subsampled to about width x height.
	 */
	public Bitmap onActivityResult(int requestCode, int resultCode, Intent data, int width, int height, Activity activity) {
		Bitmap bitmap = null;
		// A cancelled request, or one with no returned intent, gives null.
		if (resultCode == Activity.RESULT_OK && data != null) {
			try {
				if (requestCode == REQUEST_CAPTURE_PHOTO && data.getExtras() != null) {
					// Without an output uri the camera returns only a small thumbnail bitmap here.
					bitmap = (Bitmap) data.getExtras().get("data");
				} else if (requestCode == REQUEST_PICK_GALLERY && data.getData() != null) {
					bitmap = decodeSampled(activity, data.getData(), width, height);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private Bitmap decodeSampled(Activity activity, Uri uri, int width, int height) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size. It returns no bitmap and uses up the stream, so the
		// stream is opened again below.
		options.inJustDecodeBounds = true;
		InputStream is = activity.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(is, null, options);
		is.close();

		// For a 4000x3000 image with 1000x1000 wanted, the factor is max(4, 3) = 4, which gives
		// 1000x750. A zero size counts as 1, so nothing is divided by zero. The decoder may round
		// the factor down to a power of two.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth / Math.max(width, 1), options.outHeight / Math.max(height, 1)));
		options.inJustDecodeBounds = false;
		is = activity.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		is.close();
		return bitmap;
	}
}
