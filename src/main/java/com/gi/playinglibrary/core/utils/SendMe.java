/*
 * Lets the user combine a picture with a card and send the result as one image. onCreate reads two
 * image paths, the capture orientation, a camera index and device flags from the launching Intent,
 * or from the saved state after recreation. It rotates and possibly mirrors the first picture,
 * shows the card picture unrotated, locks the screen orientation and wires two buttons. On send,
 * the composed layout is captured as a bitmap and handed to DrawableManager for saving and
 * sharing, or a no-connection dialog appears when offline. onSaveInstanceState writes the same
 * keys that onCreate reads back.
 */
package com.gi.playinglibrary.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.views.NoConectionDialog;

import java.io.IOException;

public class SendMe extends Activity {
	protected Bitmap bmp1;
	protected Bitmap rotatedBMP;
	protected Bitmap bmp2;
	protected ImageView garfieldSend;
	protected ImageView card;
	protected FrameLayout enviable;
	protected FrameLayout buttons;
	protected LinearLayout buttonsLand;
	protected boolean isKindle7HD;
	private boolean isKindle89;
	private boolean isNexus7;
	private int camera;
	/**
	 * Snapshot of the composed layout taken on each send click; it feeds
	 * DrawableManager.saveAndShareBitmap.
	 */
	protected Bitmap bitmapToSendOrSave;
	private String pathRecord = PlayingConstants.PATH_ECARD;
	protected static final String DIRECCION_MARKET = "";
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.send);			
		AdsManager.shareAdsManager().configAds(this, findViewById(R.id.adsLayoutContainer), isAdEnabled());
		this.enviable = (FrameLayout) findViewById(R.id.layoutEcardsend);
		Intent parametros = new Intent();
		// With saved state, a fresh Intent is filled from the same keys onSaveInstanceState wrote,
		// so the reads below work the same on first launch and after recreation.
		if (savedInstanceState == null){
			parametros = getIntent();
		}else{
			parametros.putExtra("PATHGARFIELD", savedInstanceState.getCharSequence("PATHGARFIELD"));
			parametros.putExtra("PATH", savedInstanceState.getCharSequence("PATH"));
			parametros.putExtra("ORIENTATION", savedInstanceState.getInt("ORIENTATION"));
			parametros.putExtra("KINDLE", savedInstanceState.getBoolean("KINDLE"));
			parametros.putExtra("KINDLE89", savedInstanceState.getBoolean("KINDLE89"));
			parametros.putExtra("NEXUS7", savedInstanceState.getBoolean("NEXUS7"));
			parametros.putExtra("CAMERA", savedInstanceState.getInt("CAMERA"));
		}
		this.isKindle7HD = parametros.getBooleanExtra("KINDLE", false);
		this.isKindle89 = parametros.getBooleanExtra("KINDLE89", false);
		this.isNexus7 = parametros.getBooleanExtra("NEXUS7", false);
		this.camera = parametros.getIntExtra("CAMERA", 0);
		// PATHGARFIELD and PATH must both be present; toString on a missing extra throws and
		// onCreate fails.
		String pathGarfield = parametros.getCharSequenceExtra("PATHGARFIELD").toString();  
		Matrix matrix = new Matrix();
		this.garfieldSend = (ImageView) findViewById(R.id.imageViewarfieldSend);
		// Rotation is chosen from orientation and device flags: landscape gives 180 on Kindle7HD
		// and otherwise 360, which is a full turn that leaves the image as it is; portrait gives
		// 270 for Kindle7HD, camera 1 or Nexus7, and 90 otherwise. For example, portrait with
		// camera 0 and no flags rotates by 90.
		if (parametros.getIntExtra("ORIENTATION", Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE){
			if(this.isKindle7HD){
				matrix.preRotate(180);
			}else{
				matrix.preRotate(360);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			if(this.isKindle7HD){
				matrix.preRotate(270);
			}else if(this.camera == 1 || this.isNexus7){
				matrix.preRotate(270);
			}else{
				matrix.preRotate(90);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}						
		
		// If decoding returns null, rotatedBMP stays unset and the view keeps its layout image.
		bmp1 = DrawableManager.decodeSampledBitmapFromPath(pathGarfield, 720, 1180);
		if(bmp1 != null){
			 this.rotatedBMP = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(), matrix, true);
		}			
		
		if(this.rotatedBMP != null){
				garfieldSend.setImageBitmap(this.rotatedBMP);
				// mirror the image on front-camera devices
				if(this.isKindle7HD || this.isKindle89 || this.camera == 1 || this.isNexus7){
					garfieldSend.setScaleX(-1);
				} 
		}
		this.card = (ImageView) findViewById(R.id.imageViewarfieldFoto);
		String pathCard = parametros.getCharSequenceExtra("PATH").toString();		
		// The card image is decoded with the same 720 and 1180 arguments but copied with no
		// matrix, so it keeps its stored orientation.
		bmp2 = DrawableManager.decodeSampledBitmapFromPath(pathCard, 720, 1180);
		if(bmp2 != null){
			this.rotatedBMP = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), null, true);			
		}
		
		if(this.rotatedBMP != null){			
			 card.setImageBitmap(this.rotatedBMP);
		}	
		this.buttons = (FrameLayout) findViewById(R.id.buttons);
		this.buttonsLand = (LinearLayout) findViewById(R.id.buttonsLandscape);
		findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// Buttons are hidden before the drawing cache is read so they do not appear in the
				// captured bitmap, then shown again once sharing has been started.
				if(PlayingActivity.thereIsConnection(SendMe.this)){
					if(SendMe.this.buttons != null){
						SendMe.this.buttons.setVisibility(View.GONE);
					}
					if(SendMe.this.buttonsLand != null){
						SendMe.this.buttonsLand.setVisibility(View.GONE);
					}
					// Drawing caches are enabled on the container and both image views so that
					// getDrawingCache on the container can produce a bitmap.
					SendMe.this.enviable.setDrawingCacheEnabled(true);
					SendMe.this.card.setDrawingCacheEnabled(true);
					SendMe.this.garfieldSend.setDrawingCacheEnabled(true);
					if(SendMe.this.isKindle7HD){
						SendMe.this.bitmapToSendOrSave = SendMe.this.enviable.getDrawingCache();
					}else{
						SendMe.this.bitmapToSendOrSave = SendMe.this.enviable.getDrawingCache();
					}					
					String titulo = SendMe.this.getResources().getString(R.string.app_name);
					String marketRef = SendMe.this.getResources().getString(R.string.download_it_in_google_play) + "\n ";
					String descripcion = SendMe.this.getResources().getString(R.string.text_share_with_friends);
					// The store reference is appended only when the nested playing_extras bundle
					// enables it.
					if(SendMe.this.isAndroidMarketReferencesEnabled()){
						descripcion += marketRef;	
					}
					try {
						if (titulo == null) {
							titulo = "";
						}
						if (descripcion == null) {
							descripcion = "";
						}
						
						if(titulo != null && descripcion != null && SendMe.this.bitmapToSendOrSave != null  
								&& SendMe.this != null){							
							DrawableManager.saveAndShareBitmap(titulo, titulo, descripcion, pathRecord, SendMe.this.bitmapToSendOrSave, SendMe.this, false);
						}
					} catch (IOException e) {
						// An IOException from saving or sharing is only printed; the buttons are
						// still made visible again below.
						e.printStackTrace();
					}
					if(SendMe.this.buttons != null){
						SendMe.this.buttons.setVisibility(View.VISIBLE);
					}
					if(SendMe.this.buttonsLand != null){
						SendMe.this.buttonsLand.setVisibility(View.VISIBLE);
					}
				}else{
					// The Runnable is created and run at once on the click thread, so each offline
					// click builds a new instance and shows a new dialog. The dialog cannot be
					// cancelled and gets a fully transparent window background.
					new Runnable(){
						private NoConectionDialog noConectionDialog;

						public void run() {
							if(this.noConectionDialog == null){
								this.noConectionDialog = new NoConectionDialog(SendMe.this);
								this.noConectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
								this.noConectionDialog.setCancelable(false);
								this.noConectionDialog.show();
							}
						}						
					}.run();
				}
			}
		});
		
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				SendMe.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Paths and orientation are read from the current Intent, while the device flags and
	    // camera come from the fields set in onCreate.
	    Intent parametros = this.getIntent();
	    outState.putCharSequence("PATHGARFIELD", parametros.getCharSequenceExtra("PATHGARFIELD"));
	    outState.putCharSequence("PATH", parametros.getCharSequenceExtra("PATH"));
	    outState.putInt("ORIENTATION", parametros.getIntExtra("ORIENTATION", Configuration.ORIENTATION_PORTRAIT));
	    outState.putBoolean("KINDLE", this.isKindle7HD);
	    outState.putBoolean("KINDLE89", this.isKindle89);
	    outState.putBoolean("NEXUS7", this.isNexus7);
	    outState.putInt("CAMERA", this.camera);
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads Ads_enabled from the playing_extras bundle inside the Intent extras; false when either
	 * bundle is absent.
	 */
	private boolean isAdEnabled() {
		Bundle parameters = this.getIntent().getExtras();
		boolean adsEnabled = false;
		if (parameters != null){
			parameters = parameters.getBundle("playing_extras");
			if (parameters != null){
				adsEnabled = parameters.getBoolean("Ads_enabled");
			}
		} 
		return adsEnabled;
	}
	
	private boolean isAndroidMarketReferencesEnabled() {
		Bundle parameters = this.getIntent().getExtras();
		boolean marketEnabled = false;
		if (parameters != null){
			parameters = parameters.getBundle("playing_extras");
			if (parameters != null){
				marketEnabled = parameters.getBoolean("Market_reference_enabled");
			}
		} 
		return marketEnabled;
	}
}
