/*
 * Abstract activity that lets the user put a photo into the ecard frame and share a snapshot of
 * that frame. onCreate wires the photo panel's camera and gallery buttons to PickImage, and
 * onActivityResult places the returned bitmap in a new TouchImageView at the bottom of the frame.
 * Sending hides the controls, captures the frame's drawing cache and passes it with the share text
 * to DrawableManager, then shows the controls again. Subclasses supply the market URL and the
 * share text resource. The ads and market-reference switches are read from the launching intent's
 * playing_extras bundle.
 */
package com.gi.playinglibrary.extras.ecard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.gi.adslibrary.AdsManager;
import com.gi.androidutilities.gui.PickImage;
import com.gi.androidutilities.util.gui.WinSize;
import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.utils.DrawableManager;
import com.gi.playinglibrary.core.utils.imageview.TouchImageView;

import java.io.IOException;

public abstract class FaceInAHoleEcard extends Activity {
	/**
	 * Read once in onCreate; when true, each send appends the download line and market URL to the
	 * shared text.
	 */
	public boolean isAndroidMarketReferencesEnabled;
	/**
	 * Frame captured as the shared image; each new photo view is inserted at index 0, so the
	 * frame's other children draw above it.
	 */
	public FrameLayout ecard;
	/**
	 * Photo-source panel holding the camera and gallery buttons. faceInAHoleMode shows it, and
	 * back, sending and every activity result hide it.
	 */
	private FrameLayout dialog;
	public Activity activity;
	private ImageButton sendEcard;
	private Bitmap bitmap;
	private Button takePhoto;
	private Button takeGallery;
	private ImageButton selectPhoto;
	public static ImageView imageSelected;
	/**
	 * Current photo view, kept so that a later pick can remove it before adding its replacement.
	 */
	private TouchImageView touch;
	private Bitmap bitmapEcard;
	private ImageButton backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecard);
		activity = this;
		
		// The send listener reads this cached field rather than the intent.
		isAndroidMarketReferencesEnabled = isAndroidMarketReferencesEnabled();
		
		ecard = (FrameLayout) findViewById(R.id.FrameLayoutEcard);
		sendEcard = (ImageButton) findViewById(R.id.imageButtonSendCard);
		dialog = (FrameLayout) findViewById(R.id.FrameLayoutDialogPhotos);
		takePhoto = (Button) findViewById(R.id.takephoto);
		takePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The activity itself is passed; onActivityResult below forwards whatever comes
				// back to PickImage.
				PickImage.getInstance().capturePhoto(activity);
			}
		});
		takeGallery = (Button) findViewById(R.id.gallery);
		takeGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PickImage.getInstance().pickGallery(activity);
			}
		});
		
		selectPhoto = (ImageButton) findViewById(R.id.ImageButtonSelectPhoto);
		selectPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				faceInAHoleMode();
				
			}
		});
		// Opens with the photo panel showing, so the user picks a source first.
		faceInAHoleMode();
		backButton = (ImageButton)findViewById(R.id.imageButtonBackSelectMode);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		sendEcard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Controls and panel are hidden before capture, so the snapshot holds only the
				// frame's content.
				setControlsGone();
				
				ecard.setDrawingCacheEnabled(true);
				bitmapEcard = ecard.getDrawingCache();
				String pathRecord = PlayingConstants.PATH_ECARD;
				String appName = activity.getResources().getString(R.string.app_name);
				// The download label is joined to the market URL by a newline and a space. It is
				// appended straight after the share text, with no separator, and only when market
				// references are enabled.
				String googlePlayReference = activity.getResources().getString(R.string.download_it_in_google_play) + "\n " + getMarketAppUrl();
				String textToShare = activity.getResources().getString(getTextToShareResId());
				if(isAndroidMarketReferencesEnabled)
					textToShare += googlePlayReference;
				// An IOException from saving or sharing is only printed.
				try {
					DrawableManager.saveAndShareBitmap(appName,appName , textToShare, pathRecord, bitmapEcard, activity, false);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Also reached after an IOException, so the controls come back even when sharing
				// failed.
				setControlsVisible();
			}

		});
		// Ads are set up last, in the adsLayoutContainer view, with the flag taken from the intent
		// extras.
		AdsManager.shareAdsManager().configAds(this,findViewById(R.id.adsLayoutContainer), isAdEnabled());
	}
	
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes the activity, so it only runs when the panel is hidden.
		if(dialog.isShown())
			dialog.setVisibility(View.GONE);
		else
			super.onBackPressed();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	    	// The panel is hidden for every result, cancels included.
	    	dialog.setVisibility(View.GONE);
	    	dialog.invalidate();
	    	// The window width and height are passed along with the raw result. A null bitmap
	    	// means no usable image came back.
	    	Bitmap bitmap =  PickImage.getInstance().onActivityResult(requestCode, resultCode, data, WinSize.getWindowsWidth(activity), WinSize.getWindowsHeight(activity), activity);
	        // The photo is replaced only when the pick was not cancelled and produced a bitmap;
	        // otherwise the frame keeps its current photo.
	        if (resultCode != RESULT_CANCELED && bitmap != null) {
	        if (touch != null)
	        	ecard.removeView(touch);
			// A fresh view is made for each photo and added at index 0, so it sits beneath the
			// frame's other children.
			touch = new TouchImageView(activity);
			ecard.addView(touch, 0);
			touch.setImageBitmap(bitmap);
	        }
	        // The current photo is kept when the pick is cancelled.
	        if (resultCode == RESULT_CANCELED) {
	            Toast.makeText(activity.getBaseContext(), "Cancelled", Toast.LENGTH_SHORT).show();
	        }
    	
	}
		
	/**
	 * Called at start and by the select-photo button, which reopens the panel over the frame.
	 */
	private void faceInAHoleMode() {
		ecard.setVisibility(View.VISIBLE);
		dialog.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The photo panel is left hidden; only selectPhoto shows it again.
	 */
	private void setControlsVisible() {
		backButton.setVisibility(View.VISIBLE);
		sendEcard.setVisibility(View.VISIBLE);
		selectPhoto.setVisibility(View.VISIBLE);
	}
	
	private void setControlsGone() {
		dialog.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		sendEcard.setVisibility(View.GONE);
		selectPhoto.setVisibility(View.GONE);
	}
	
	/**
	 * Queries the DATA column for the URI and returns the first row's value, or an empty string
	 * when no cursor is returned.
	 */
	public String getRealPathFromURI(Uri contentUri) {
        String res = "";
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        }
        return res;
}
	
	/**
	 * Appended after the download label when market references are enabled.
	 */
	protected abstract String getMarketAppUrl();
	/**
	 * String resource of the text shared with every snapshot.
	 */
	protected abstract int getTextToShareResId();

	/**
	 * Reads Ads_enabled from the playing_extras bundle inside the intent's extras. The result is
	 * false when either bundle or the key is missing.
	 */
	private boolean isAdEnabled() {
		Bundle bundle = getIntent().getExtras();
		boolean result = false;
		if(bundle != null){
			Bundle extras = bundle.getBundle("playing_extras");
			if(extras != null){
				result = extras.getBoolean("Ads_enabled");
			}
		}
		return result;
	}
	
	/**
	 * Same lookup as isAdEnabled, with the Market_reference_enabled key and a false default.
	 */
	private boolean isAndroidMarketReferencesEnabled(){
		Bundle bundle = getIntent().getExtras();
		boolean result = false;
		if(bundle != null){
			Bundle extras = bundle.getBundle("playing_extras");
			if(extras != null){
				result = extras.getBoolean("Market_reference_enabled");
			}
		}
		return result;
	}
}
