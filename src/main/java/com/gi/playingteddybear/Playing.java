/*
 * An Android activity that runs a teddy-bear character through numbered UI modes: 0 reset, 1 home,
 * 2 guitar, 3 trumpet, 4 drum and 5 message card. Button listeners set up in initUIElements call
 * changeUI, which is the central state switch. It plays the exit animation for lastUIMode,
 * prepares layouts, sounds and listeners for the new mode, and then records the new mode. onPause
 * and onBackPressed also read lastUIMode, so that field is the shared state that ties the methods
 * together. Most other overrides return fixed configuration values to the base activity.
 */
package com.gi.playingteddybear;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.PlayingBaseSplash;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.listeners.OpenActivityListener;
import com.gi.playinglibrary.core.listeners.TellAFriendListener;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.utils.AnimationFactory;
import com.gi.playinglibrary.core.utils.SocialShare;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.extras.promo.PromoBannerDialog;
import com.gi.playingteddybear.listener.CancionPianoListener;
import com.gi.playingteddybear.listener.DrumButtonsListener;
import com.gi.playingteddybear.utils.AnimationPlus;
import com.gi.playingteddybear.view.OsoView;
import com.gi.playingteddybear.view.RotatedTextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Playing extends PlayingActivity
{
	/**
	 * Percussion identifiers passed to DrumButtonsListener in startDrumMode, one per drum-layout
	 * button.
	 */
	public static final int CENCERRO = 1;
	public static final int CONGA = 2;
	public static final int PANDERETA = 3;
	public static final int PALMAS = 4;
	
	public final int DEFAULT_DURATION = 1000;	
	private static final String TAG = Playing.class.getSimpleName();
	public final String FLURRY_EVENT_TELL_A_FRIEND = "tellAFriend";

	private ImageButton btBaile, btnGame;
	private ImageButton eCard;
	private LinearLayout buttons, linearLayoutMenuVertical;
	private FrameLayout frameLayoutMessage;
	private RotatedTextView editMensaje;
	private Button cancelButton,okButton;
	private Handler handler;
	private ImageView tellButton;
	/**
	 * Self-reference assigned in initUIElements so anonymous listeners and runnables can reach the
	 * activity; getPianoButtonList and setCancionesButtonsListeners look up views through it, so
	 * they need it set first.
	 */
	private Playing playing;
	
	public BroadcastReceiver mReceiver;

	/**
	 * Set by initSplashParams to the raw plist resource id.
	 */
	private int plistResId;

	/**
	 * Stops the song thread only in the instrument modes 2, 3 and 4, saves the character's current
	 * animation into lastAnimation, and clears the static loadAnimationShowed flag of BasicView.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		if (lastUIMode == 2 
				|| lastUIMode == 3 
				|| lastUIMode == 4)
		{
			character.getSoundManager().stopSongThread();
		}
		
		lastAnimation = character.getCurrentAnimation();
		
		BasicView.loadAnimationShowed = false;		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	
	/**
	 * After the base teardown, System.exit(0) ends the whole process, so static fields such as
	 * InterstitialFlagManager flags start fresh on the next launch.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		System.exit(0);
	}

	/**
	 * Ignores the banner and its after callback and goes through onBackPressed, so leaving from
	 * the card mode gets the same handling as the back key.
	 */
	@Override
	public void showExitCollectionBanner(PromoBannerDialog.AfterBanner after)
	{	
		onBackPressed();
	}
	/**
	 * The base initialisation runs first so the layout views exist before they are looked up
	 * below.
	 */
	@Override
	protected void initUIElements()
	{
		super.initUIElements();

		if(playing == null)
			playing = this;
		
		linearLayoutMenuVertical = (LinearLayout)findViewById(R.id.layoutMenuVertical); 
		
		// The three instrument buttons are optional: a missing one is only logged, while a present
		// one switches to mode 2 (guitar), 3 (trumpet) or 4 (drum).
		ImageButton btGuitarra = (ImageButton) findViewById(R.id.btGuitarra);
		if (btGuitarra != null)
		{
			btGuitarra.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					changeUI(2);
				}
			});
		}
		else
		{
			Log.e("Main","btGuitarra " + btGuitarra);
		}
		
		ImageButton btTrompeta = (ImageButton) findViewById(R.id.btTrompeta);
		if (btTrompeta != null)
		{
			btTrompeta.setOnClickListener(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{
					changeUI(3);
				}
			});
		}
		else
		{
			Log.e("Main","btTrompeta " + btTrompeta);
		}		
		
		ImageButton btBateria = (ImageButton) findViewById(R.id.btBateria);
		if (btBateria != null)
		{
			btBateria.setOnClickListener(new View.OnClickListener() 
			{				
				@Override
				public void onClick(View v) 
				{
					changeUI(4);
				}
			});
		}
		else
		{
			Log.e("Main","btBateria " + btBateria);
		}
		
		// btBaile is not null-checked, so the layout must contain it; a click acts only while the
		// button is shown, calling modifyLayout(4) and then playing Baile_In.
		btBaile = (ImageButton) findViewById(R.id.btBaile);
		btBaile.setOnClickListener(new View.OnClickListener() 
		{				
			@Override
			public void onClick(View v) 
			{
				if (v.isShown())
				{
					modifyLayout(4);
					character.playAnimation("Baile_In");
				}
			}
		});

		btnGame = (ImageButton) findViewById(R.id.btGame);
		// Opens the TeddyDrop activity.
		btnGame.setOnClickListener(new OpenActivityListener(this,TeddyDrop.class));

		tellButton = (ImageView) findViewById(R.id.imgTellAFriend);
		// The share listener gets the share title, app name, message text, the market-references
		// flag from getMarketReferencesEnabled and the store link.
		tellButton.setOnClickListener(new TellAFriendListener(this,getString(R.string.share), getString(R.string.app_name), getString(R.string.tell_a_friend),true, getMarketReferencesEnabled() ,"https://play.google.com/store/apps/details?id=com.gi.playingteddybear"));
		
		buttons = (LinearLayout) findViewById(R.id.linearLayoutButtons);
		frameLayoutMessage = (FrameLayout) findViewById(R.id.frameLayoutMensaje);
		
		editMensaje = (RotatedTextView) findViewById(R.id.editMensaje);
		eCard = (ImageButton) findViewById(R.id.btECard);
		// The card button only plays Ecard_In; it does not call changeUI.
		eCard.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				character.playAnimation("Ecard_In");
			}
		});
		
		cancelButton = (Button) findViewById(R.id.buttonCancel);		
		// Cancel returns to home mode 1. If ads are enabled and the manager allows them, it shows
		// the cached interstitial, immediately caches the next one, and reports the showing to
		// InterstitialFlagManager.
		cancelButton.setOnClickListener(new View.OnClickListener() 
		{				
			@Override
			public void onClick(View v) 
			{
				changeUI(1);				
				
				if (getAdsEnabled() && InterstitialFlagManager.canshowAds)
				{
					AdsLibBinding.showCachedInterstitial(playing);					
					AdsLibBinding.cacheInterstitial(playing);
					
					InterstitialFlagManager.AdInterstitialShowed();
				}
			}
		});
		
		okButton = (Button) findViewById(R.id.buttonOk);		
		okButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v) 
			{
				// Save the message card as an image and share it
				View messageLayout = findViewById(R.id.frameLayoutMensaje);
				messageLayout.setDrawingCacheEnabled(true);
			    String pathRecord = Environment.getExternalStorageDirectory().getAbsolutePath() + "/talkingteddy.jpg";
				try 
				{
					FileOutputStream out = new FileOutputStream(pathRecord);
				    messageLayout.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 90, out);
				    out.close();
				} 
				catch (Exception e) 
				{
				    e.printStackTrace();
				}	
				messageLayout.setDrawingCacheEnabled(false);
				
				SocialShare.share(playing, 
						"Talking Teddy Bear", 
						"Talking Teddy Bear", 
						"",
						"image/jpg", 
						"file://"+pathRecord, 
						true, false,
						0);
				
			}
		});
	}
	
	@Override
	protected boolean showPurchaseButton() 
	{
		return true;
	}
	
	/**
	 * Stores the raw plist resource id in plistResId.
	 */
	@Override
	protected void initSplashParams() 
	{
		plistResId = R.raw.plist;
	}

	/**
	 * Builds an OsoView with its own Handler, starting on the "Loading" animation instead of
	 * firstAnimationName and using the recorder sample rate from PlayingData. The auto-record
	 * threshold comes from getMinAutoRecordAmplitude, which is 20000. The piano is then created on
	 * layoutPiano with the 13 key views, starting on the ModeGuitar sound list. Because
	 * getPianoButtonList reads through playing, that field must already be set.
	 */
	@Override
	protected BasicView initCharacter(String firstAnimationName,int maxFps,boolean optimizeImages, String directoryName) 
	{
		BasicView resCharacter = new OsoView(this,new Handler(), directoryName, "Loading", maxFps, PlayingData.getRecorderSampleRate(),optimizeImages);
		resCharacter.setMinAutoRecordAmplitude(getMinAutoRecordAmplitude());
		
		SoundManagerBase sm = resCharacter.getSoundManager();
		
		LinearLayout piano = (LinearLayout)findViewById(R.id.layoutPiano);
		piano.setClickable(true);		
		sm.createPiano("Piano1", piano, getPianoButtonList(), null, 2, "ModeGuitar");
		
		return resCharacter;
	}
	
	/**
	 * In card mode 5, back closes the card to home with the same interstitial steps as the cancel
	 * button; in every other mode the base handles it.
	 */
	@Override
	public void onBackPressed()
	{
		if (lastUIMode == 5)
		{
			changeUI(1);
			if (getAdsEnabled() && InterstitialFlagManager.canshowAds)
			{
				AdsLibBinding.showCachedInterstitial(this);
				AdsLibBinding.cacheInterstitial(this);
				
				InterstitialFlagManager.AdInterstitialShowed();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Mode 0 is the reset state; leaving it later in changeUI triggers showButtonsLoading and the
	 * base onResume.
	 */
	@Override
	protected void resetUI() 
	{
		changeUI(0);
	}

	/**
	 * Restores the unselected song images and rebinds the ten song listeners; changeUI calls it
	 * for modes 1, 2 and 3, but not 4.
	 */
	private void initBotonesNumeros()
	{
		resetNumeros();

		setCancionesButtonsListeners();
	}

	/**
	 * When uiMode equals lastUIMode, nothing runs but the final assignment. Otherwise the previous
	 * mode's exit animation plays first, and leaving drum mode also slides the drum layout out.
	 * For example, 0 to 1 plays no exit animation, runs showButtonsLoading and super.onResume, and
	 * then sets up home without the curtain, because lastUIMode is still 0. Going from 2 to 3
	 * plays Guitar_Out, shows the curtain, hides the drum layout, brings in the piano, switches to
	 * the ModeTrumpet sounds and plays Trumpet_In.
	 */
	@Override
	public void changeUI(int uiMode)
	{
		if (lastUIMode != uiMode)
		{
			if (lastUIMode == 3)
			{
				character.playAnimation("Trumpet_Out");
			}
			else if (lastUIMode == 2)
			{
				character.playAnimation("Guitar_Out");
			}
			else if (lastUIMode == 4)
			{
				stopDrumMode();
				
				character.playAnimation("Bateria_Out");
			}
			else if (lastUIMode == 5)
			{
				character.playAnimation("Ecard_Out");
			}
			
			switch (lastUIMode) 
			{
				case 0:
					showButtonsLoading();
					super.onResume();
					break;
				
				default:
					break;
			}

			switch (uiMode) 
			{
				// Home mode: stops songs, disables the piano and song layouts, hides and empties
				// the card, and shows the menu.
				case 1:
				{
					// The curtain is skipped only when coming from mode 0, that is, on the first
					// switch after a reset.
					if (lastUIMode != 0)
					{
						mostrarCortinilla();
					}	
					
					character.getSoundManager().stopSongThread();

					enableView(getCancionesLayout(), false);
					enableView(getPianoLayout(), false);
					editMensaje.setVisibility(View.GONE);
					editMensaje.setText("");
					
					frameLayoutMessage.setVisibility(View.GONE);
					buttons.setVisibility(View.GONE);

					mantenPulsadoBoton(uiMode);
					
					// stopPiano only animates if the piano is currently shown, so repeated trips
					// home do not replay the hide animation.
					stopPiano();
					
					initBotonesNumeros();	
					
					AnimationFactory.startAnimation(linearLayoutMenuVertical, 8, 500);
					
					modifyLayout(6);
				}
				break;

				// Guitar and trumpet modes set up the same layouts and differ only in the piano
				// sound list and the in animation.
				case 2:
				{
					mostrarCortinilla();
					
					mantenPulsadoBoton(uiMode);
					stopDrumMode();					
					startPianoMode();
					
					initBotonesNumeros();

					enableView(getCancionesLayout(), true);
					enableView(getPianoLayout(), true);
					
					character.getSoundManager().stopSongThread();					
					character.getSoundManager().changePianoSoundList("ModeGuitar");
					character.playAnimation("Guitar_In");					
				}
				break;
				
				// Drum mode neither resets the song buttons nor enables the piano layouts;
				// startDrumMode slides those out instead.
				case 4:
				{
					mostrarCortinilla();
					
					character.getSoundManager().stopSongThread();
					startDrumMode();
					mantenPulsadoBoton(uiMode);
					character.playAnimation("Bateria_In");
				}
				break;					
				
				case 3:
				{
					mostrarCortinilla();
					
					mantenPulsadoBoton(uiMode);
					stopDrumMode();	
					startPianoMode();
					
					initBotonesNumeros();
					enableView(getCancionesLayout(), true);
					enableView(getPianoLayout(), true);
					
					character.getSoundManager().stopSongThread();
					character.getSoundManager().changePianoSoundList("ModeTrumpet");
					character.playAnimation("Trumpet_In");
				}
				break;

				// Card mode shows the OK/Cancel buttons and the card frame, and rotates the text
				// by 10.5 degrees. The text view is brought to the front and focused so typing
				// goes to it; no curtain is shown here.
				case 5:
				{
					buttons.setVisibility(View.VISIBLE);
					frameLayoutMessage.setVisibility(View.VISIBLE);	

					editMensaje.setDegrees(10.5f);
					editMensaje.setVisibility(View.VISIBLE);					
					editMensaje.bringToFront();					
					editMensaje.requestFocus();	
				}
				break;				
				
				default:
					break;
			}
		}
		
		// Assigned even when the mode is unchanged; onPause, onBackPressed and the next changeUI
		// all depend on this value.
		lastUIMode = uiMode;
	}

	@Override
	protected String getMarketUrl() 
	{
		return "https://play.google.com/store/apps/details?id=com.gi.playingteddybear";
	}

	@Override
	protected String getMarketUrlPremium() 
	{
		return "https://play.google.com/store/apps/details?id=com.gi.playingteddybearpremium";
	}

	/**
	 * Fixed configuration answers read by the base activity.
	 */
	@Override
	protected boolean getPushEnabled() 
	{
		return true;
	}

	@Override
	protected boolean hasCompressedFiles() 
	{
		return true;
	}

	@Override
	protected boolean hasExpansionApk() 
	{
		return false;
	}

	@Override
	protected String getDirectoryName() 
	{
		return ".TalkingTeddyBear";
	}

	@Override
	protected boolean hasWakeLockEnabled() 
	{
		return false;
	}

	@Override
	protected Integer getMinAutoRecordAmplitude()
	{
		return 20000;
	}

	@Override
	public String getWebTabUrl()
	{
		return null;
	}

	@Override
	protected Integer getDefaultDataFcID() 
	{
		return null;
	}

	@Override
	protected boolean hasTapTapKidTab() 
	{
		return false;
	}

	@Override
	protected boolean hasTalkingToysTab() 
	{
		return false;
	}

	@Override
	protected boolean getMarketReferencesEnabled() 
	{
		return true;
	}
	
	@Override
	protected boolean getAdsEnabled() 
	{
		return true;
	}
	
	@Override
    protected Integer getResIdImagePremium()
    {
    	return R.drawable.billing_img_teddy;
    }
	
	@Override
	protected PlayingBaseSplash.Store getStore()
	{
		return PlayingBaseSplash.Store.Google;
	}	
	
	/**
	 * Animates only when the piano layout is currently shown, hiding the piano and song layouts
	 * and moving the vertical menu over 500 ms.
	 */
	private void stopPiano()
	{
		if(getPianoLayout().isShown())
		{
			int duracion = 500;			
			AnimationFactory.startAnimation(getPianoLayout(), 5, duracion);
			AnimationFactory.startAnimation(getCancionesLayout(), 2, duracion);
			AnimationFactory.startAnimation(linearLayoutMenuVertical, 8, duracion);			
		}
	}
	
	/**
	 * Hides the piano and songs and shows the drum layout, all over 500 ms. The four percussion
	 * listeners are created again each time drum mode is entered, replacing the earlier ones.
	 */
	private void startDrumMode()
	{		
		int duracion = 500;
		AnimationFactory.startAnimation(getPianoLayout(), 5, duracion);
		AnimationFactory.startAnimation(getCancionesLayout(), 2, duracion);		
		AnimationFactory.startAnimation(linearLayoutMenuVertical, 3, duracion);
		AnimationFactory.startAnimation(findViewById(R.id.layoutBateria), 10, duracion);
		
		findViewById(R.id.imageButtonCencerro).setOnClickListener(new DrumButtonsListener(character,CENCERRO));
		findViewById(R.id.imageButtonConga).setOnClickListener(new DrumButtonsListener(character,CONGA));
		findViewById(R.id.imageButtonPandereta).setOnClickListener(new DrumButtonsListener(character,PANDERETA));
		findViewById(R.id.imageButtonPalmas).setOnClickListener(new DrumButtonsListener(character,PALMAS));
	}
	
	/**
	 * Plays the drum layout's hide animation whether or not it is showing; changeUI calls it when
	 * entering modes 2 and 3 and when leaving mode 4.
	 */
	private void stopDrumMode()
	{		
		int duracion = 500;
		AnimationFactory.startAnimation(findViewById(R.id.layoutBateria), 5, duracion);
	}
		
	/**
	 * Slides the piano and song list in over 500 ms. The record button stays disabled for that
	 * same 500 ms and is re-enabled by postDelayed, so taps during the slide-in are ignored.
	 */
	private void startPianoMode()
	{
		int duracion = 500;
		AnimationFactory.startAnimation(getPianoLayout(), 10, duracion);
		AnimationFactory.startAnimation(getCancionesLayout(), 7, duracion);		
		AnimationFactory.startAnimation(linearLayoutMenuVertical, 3, duracion);
		
		final ImageButton btTalk = (ImageButton) findViewById(R.id.imageButtonGrabar);
		if(btTalk != null)
		{
			enableView(btTalk, false);
			btTalk.postDelayed(new Runnable() 
			{				
				@Override
				public void run() 
				{
					enableView(btTalk, true);
				}
			}, duracion);
		}
	}	
	
	/**
	 * The view is looked up on every call rather than kept in a field.
	 */
	public LinearLayout getPianoLayout()
	{
		LinearLayout layout = (LinearLayout)findViewById(R.id.layoutPiano);
		return layout;
	}	
	
	public LinearLayout getCancionesLayout()
	{
		LinearLayout layout = (LinearLayout)findViewById(R.id.layoutListaCanciones);
		return layout;
	}
	
	/**
	 * Returns the 13 piano key views in id order, ibtTecla1 to ibtTecla13; initCharacter passes
	 * this order on to createPiano.
	 */
	public List<ImageView> getPianoButtonList()
	{
		List<ImageView> buttonList = new ArrayList<ImageView>();
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla1));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla2));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla3));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla4));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla5));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla6));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla7));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla8));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla9));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla10));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla11));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla12));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtTecla13));
		
		return buttonList;		
	}
	
	/**
	 * Each of the ten song buttons gets a CancionPianoListener with its zero-based index i, from 0
	 * to 9, which matches the cases of setNumeroDrawable. Calling this again replaces the existing
	 * listeners.
	 */
	public void setCancionesButtonsListeners()
	{
		List<ImageButton> buttonList = new ArrayList<ImageButton>();
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtCancion1));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtCancion2));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtCancion3));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtCancion4));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtCancion5));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtCancion6));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtCancion7));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtCancion8));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtCancion9));
		buttonList.add((ImageButton)playing.findViewById(R.id.ibtCancion10));
		
		int tam = buttonList.size();
		ImageButton ibt;
		for(int i=0; i<tam; i++)
		{
			ibt = buttonList.get(i);
			ibt.setOnClickListener(new CancionPianoListener(this,character,i));
		}
	}

	/**
	 * Puts the unselected image back on all ten song buttons; setNumeroDrawable never clears the
	 * others, so this is what removes an earlier highlight.
	 */
	public void resetNumeros()
	{		
		setImageViewDrawable(R.id.ibtCancion1, R.drawable.btn_auto_song_1);	
		setImageViewDrawable(R.id.ibtCancion2, R.drawable.btn_auto_song_2);
		setImageViewDrawable(R.id.ibtCancion3, R.drawable.btn_auto_song_3);
		setImageViewDrawable(R.id.ibtCancion4, R.drawable.btn_auto_song_4);
		setImageViewDrawable(R.id.ibtCancion5, R.drawable.btn_auto_song_5);
		setImageViewDrawable(R.id.ibtCancion6, R.drawable.btn_auto_song_6);
		setImageViewDrawable(R.id.ibtCancion7, R.drawable.btn_auto_song_7);
		setImageViewDrawable(R.id.ibtCancion8, R.drawable.btn_auto_song_8);
		setImageViewDrawable(R.id.ibtCancion9, R.drawable.btn_auto_song_9);
		setImageViewDrawable(R.id.ibtCancion10, R.drawable.btn_auto_song_10);
	}
	
	/**
	 * numero is zero-based: 0 selects ibtCancion1 and 9 selects ibtCancion10. Any value outside 0
	 * to 9 changes nothing.
	 */
	public void setNumeroDrawable(int numero)
	{		
		switch(numero)
		{
			case 0:
			{
				setImageViewDrawable(R.id.ibtCancion1, R.drawable.btn_auto_song_1_selected);
			}break;
			
			case 1:
			{
				setImageViewDrawable(R.id.ibtCancion2, R.drawable.btn_auto_song_2_selected);
			}break;
			
			case 2:
			{
				setImageViewDrawable(R.id.ibtCancion3, R.drawable.btn_auto_song_3_selected);
			}break;
			
			case 3:
			{
				setImageViewDrawable(R.id.ibtCancion4, R.drawable.btn_auto_song_4_selected);	
			}break;
			
			case 4:
			{
				setImageViewDrawable(R.id.ibtCancion5, R.drawable.btn_auto_song_5_selected);
			}break;
			
			case 5:
			{
				setImageViewDrawable(R.id.ibtCancion6, R.drawable.btn_auto_song_6_selected);
			}break;
			
			case 6:
			{
				setImageViewDrawable(R.id.ibtCancion7, R.drawable.btn_auto_song_7_selected);
			}break;
			
			case 7:
			{
				setImageViewDrawable(R.id.ibtCancion8, R.drawable.btn_auto_song_8_selected);
			}break;
			
			case 8:
			{
				setImageViewDrawable(R.id.ibtCancion9, R.drawable.btn_auto_song_9_selected);
			}break;
			
			case 9:
			{
				setImageViewDrawable(R.id.ibtCancion10, R.drawable.btn_auto_song_10_selected);	
			}break;
			
			default:
				break;
		}
	}

	/**
	 * A missing view is skipped without notice; exceptions such as a failed cast to ImageView are
	 * only printed.
	 */
	public void setImageViewDrawable(int imgViewId,int newDrawableId) 
	{
		try
		{
			ImageView imgView = (ImageView)findViewById(imgViewId);
			
			if(imgView != null)
			{	
				imgView.setImageResource(newDrawableId);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	

	/**
	 * Posts to the shared handler from getHandler and slides the vertical menu and the top
	 * horizontal menu for 1000 ms, with the last flag set to true.
	 */
	public void ocultaMenus()
	{
		getHandler().post(new Runnable() 
		{			
			@Override
			public void run() 
			{
				LinearLayout layoutMenuHorizontal = ((LinearLayout) playing.findViewById(R.id.linearLayoutMenuHorizontalArriba));

				AnimationPlus.translateAndStart(linearLayoutMenuVertical, 0, -1, 0, 0,1000, true);
				AnimationPlus.translateAndStart(layoutMenuHorizontal, 0, 0, 0, -1, 1000, true);		
			}
		});
	}	

	/**
	 * Posts through a new Handler bound to the calling thread's looper rather than the shared one.
	 * It moves the two side menus and the top menu for 1000 ms, with the flag set to false.
	 */
	public void muestraMenus() 
	{
		Handler handler = new Handler();
		handler.post(new Runnable() 
		{			
			@Override
			public void run() 
			{
				LinearLayout layoutMenuHorizontal = ((LinearLayout) playing.findViewById(R.id.linearLayoutMenuHorizontalArriba));
				LinearLayout layoutMenuVerticalDerecha = ((LinearLayout) playing.findViewById(R.id.linearLayoutMenuVerticalDerecha));
				LinearLayout layoutMenuVerticalIzquierda = ((LinearLayout) playing.findViewById(R.id.linearLayoutMenuVerticalIzquierda));
				
				AnimationPlus.translateAndStart(layoutMenuVerticalDerecha, -1, 0, 0, 0,1000, false);								
				AnimationPlus.translateAndStart(layoutMenuVerticalIzquierda, 1, 0, 0, 0,1000, false);
				AnimationPlus.translateAndStart(layoutMenuHorizontal, 0, 0, -1, 0, 1000, false);				
			}
		});
	}	
	
	/**
	 * Value 0 shows the menus and moves the piano, songs, dance and card buttons. Values 2 and 5
	 * hide the menus and move the piano and songs; values 1 and 6 show the menus and move all
	 * four. Any other value, such as 3 or 4, does nothing.
	 */
	public void modifyLayout(int layoutsState) 
	{
		if (layoutsState == 0)
		{
			muestraMenus();
			
			handler.post(new Runnable() 
			{				
				@Override
				public void run() 
				{
					ImageButton btBaile = (ImageButton)playing.findViewById(R.id.btBaile);
					ImageButton btECard = (ImageButton)playing.findViewById(R.id.btECard);					
					
					AnimationPlus.translateAndStart(getPianoLayout(), 0, 0, 1, 0,1000, false,true);
					AnimationPlus.translateAndStart(getCancionesLayout(), 1, 0, 0, 0,1000, false,true);
					AnimationPlus.translateAndStart(btBaile, 0, -1, 0, 0,1000, false);
					AnimationPlus.translateAndStart(btECard, 0, -1, 0, 0,1000, false);
				}
			});					 
		}
		else if (layoutsState == 2 || layoutsState == 5)
		{
			ocultaMenus();
			
			handler.post(new Runnable() 
			{				
				@Override
				public void run() 
				{
					AnimationPlus.translateAndStart(getPianoLayout(), 0, 0, 0, 1,1000, false,true);
					AnimationPlus.translateAndStart(getCancionesLayout(), 0, 1, 0, 0,1000, false,true);
				}
			});		
		}
		else if (layoutsState == 6 || layoutsState == 1)
		{		
			muestraMenus();
			
			getHandler().post(new Runnable() 
			{				
				@Override
				public void run() 
				{
					ImageButton btBaile = (ImageButton)playing.findViewById(R.id.btBaile);
					ImageButton btECard = (ImageButton)playing.findViewById(R.id.btECard);					
					
					AnimationPlus.translateAndStart(getPianoLayout(), 0, 0, 0, 1,1000, false,true);
					AnimationPlus.translateAndStart(getCancionesLayout(), 0, 1, 0, 0,1000, false,true);
					AnimationPlus.translateAndStart(btBaile, -1, 0, 0, 0,1000, false);
					AnimationPlus.translateAndStart(btECard, -1, 0, 0, 0,1000, false);					
				}
			});	
		}
	}
	
	/**
	 * Exactly one control gets its "on" background: 1 the mic, 2 guitar, 3 trumpet and 4 drum. Any
	 * other value, such as 5, turns all four off. This runs only when the mic, guitar and trumpet
	 * buttons all exist.
	 */
	public void mantenPulsadoBoton(int estado)
	{
		ImageButton micro = (ImageButton) findViewById(R.id.imageButtonGrabar); 
		ImageButton guitar = (ImageButton) findViewById(R.id.btGuitarra); 
		ImageButton trumpet = (ImageButton) findViewById(R.id.btTrompeta); 
		ImageButton drum = (ImageButton) findViewById(R.id.btBateria); 
		
		if(micro != null && guitar != null && trumpet != null)
		{
			if(estado == 1)
				micro.setBackgroundResource(R.drawable.btn_grabar_on);
			else
				micro.setBackgroundResource(R.drawable.btn_grabar_off);
			
			if(estado == 2)
				guitar.setBackgroundResource(R.drawable.btn_guitar_on);
			else
				guitar.setBackgroundResource(R.drawable.btn_guitar_off);
			
			if(estado == 3)
				trumpet.setBackgroundResource(R.drawable.btn_trumpet_on);
			else	
				trumpet.setBackgroundResource(R.drawable.btn_trumpet_off);
			
			if(estado == 4)
				drum.setBackgroundResource(R.drawable.btn_tambor_on);
			else	
				drum.setBackgroundResource(R.drawable.btn_tambor_off);
		}
	}

	//Stops the character's music players
	private void stopMusicPlayers()
	{
		SoundManagerBase soundM = character.getSoundManager();		
        soundM.stop();
	}

	/**
	 * Creates the handler lazily on the first call, bound to the calling thread's looper; later
	 * calls return the same instance.
	 */
	public Handler getHandler()
	{
		if (handler == null) 
		{
			handler = new Handler();
		}
		
		return handler;
	}
}
