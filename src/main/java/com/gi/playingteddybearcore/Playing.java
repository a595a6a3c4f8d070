/*
 * Runs the main screen of a talking-bear app. Toolbar buttons switch among a talk mode, two
 * instrument modes that share one on-screen keyboard, a drum mode and an e-card mode, and each
 * switch drives the animated character and its sound manager. changeUI is the hub for mode
 * changes: it compares the requested mode with lastUIMode, plays the matching enter or exit
 * animation, slides layouts in or out and only then records the new mode. The nested character
 * view reports back in two cases: a reached "Ecard_Stand" animation opens the e-card mode, and the
 * "Loading" loop ends once an interstitial is cached or a loop limit is hit. A background task
 * fetches ad configuration, which onDestroy later uses to delay process exit.
 */
package com.gi.playingteddybearcore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.PlayingBaseActivity;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.listeners.FriendCollectionListener;
import com.gi.playinglibrary.core.listeners.TellAFriendListener;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.utils.AnimationFactory;
import com.gi.playinglibrary.core.utils.SocialShare;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.utils.ConfigStartappParser;
import com.gi.playinglibrary.utils.StartappData;
import com.gi.talkingbearcore.listener.CancionPianoListener;
import com.gi.talkingbearcore.listener.DrumButtonsListener;
import com.gi.talkingbearcore.utils.AnimationPlus;
import com.gi.talkingbearcore.view.RotatedTextView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Playing extends PlayingBaseActivity {

	// ************************************************************************** //
	// Constants
	// ************************************************************************** //
	static final public int CENCERRO = 1;		
	/**
	 * Together with CENCERRO, these codes 1 to 4 go to DrumButtonsListener in startDrumMode, one
	 * per drum button.
	 */
	static final public int CONGA = 2;
	static final public int PANDERETA = 3;
	static final public int PALMAS = 4;
	
	/**
	 * Upper bound on "Loading" animation cycles in OsoView.getNextAnimation; after this many
	 * cycles the loading screen ends even if no interstitial is cached.
	 */
	public static final int 		MAX_LOADING_LOOP =50;
	
	public BroadcastReceiver mReceiver;
	
	// ************************************************************************** //
	// Variables
	// ************************************************************************** //
	public static Animation splashAnimation;
	/**
	 * Set to this activity in initUIElements; listeners and posted runnables use it for
	 * findViewById and strings, so it is null before that method runs.
	 */
	public Activity context;

	public final int DEFAULT_DURATION = 1000;

	public final String FLURRY_EVENT_TELL_A_FRIEND = "tellAFriend";

	/**
	 * Mode codes compared against lastUIMode; isValidUIMode accepts exactly these six values, 0 to
	 * 5.
	 */
	public final int UIMODE_GRABAR = 0;
	public final int UIMODE_PIANO = 1;
	public final int UIMODE_GUITAR = 2;
	/**
	 * changeUI has no case for UIMODE_DORMIR, so switching to it only updates lastUIMode.
	 */
	public final int UIMODE_DORMIR = 3;
	public final int UIMODE_ECARD = 4;
	public final int UIMODE_BATERIA = 5;

	/**
	 * Static, so it is shared by every instance; OsoView adds one per "Loading" cycle.
	 */
	public static int loadingLoops=0;
	
	private ImageButton btBaile;
	private RotatedTextView editMensaje;
	private LinearLayout buttons;
	private FrameLayout frameLayoutMessage;
	private LinearLayout linearLayoutMenuVertical;
	private ImageButton eCard;
	private Button cancelButton;
	private Button okButton;
	private Handler handler;
	private ImageView tellButton;
	public boolean onBlockScreen = false;
	
	/**
	 * Written by loadStartapp on a background thread; stays null if the fetch fails, and then
	 * onDestroy exits without delay.
	 */
	private static StartappData startappData;
	/**
	 * Built with this activity; its ad loads only after loadStartapp finds the service enabled.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private static boolean isNewActivity = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Interstitial caching starts before the base onCreate runs, so isInterstitialCached can
		// already be true when the Loading animation checks it.
		AdsLibBinding.cacheInterstitial(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initConfigParams(Bundle extras) {
		super.initConfigParams(extras);
		// The ad configuration loads asynchronously; activity setup goes on without waiting for
		// it.
		new loadStartapp().execute();
	}

	@Override
	protected void initContentView() {
		layoutResId = R.layout.main;
	}

	@Override
	protected void initAnalyticsManagerParams() {

	}

	@Override
	protected void initUIElements() {
		// The Handler binds to the thread running this method; OsoView, the menu methods and
		// onDestroy post to it, and getHandler creates one if this has not run yet.
		handler =  new Handler();
		
		linearLayoutMenuVertical = (LinearLayout) findViewById(R.id.layoutMenuVertical);
		layoutCharacter		= (FrameLayout)findViewById(R.id.layoutOso);
		// Starting mode; since changeUI skips all work when the requested mode equals lastUIMode,
		// an early changeUI(UIMODE_GRABAR) does nothing.
		lastUIMode = UIMODE_GRABAR;
		context = this;

		// Boton grabar
		ImageButton btTalk = (ImageButton) findViewById(R.id.btTalk);
		// The four mode buttons may be absent and are only logged then; the views found after them
		// are used without a null check and must exist in the layout.
		if( btTalk != null )
			btTalk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returns the bear to Idle, switches to talk mode unless an e-card is open
					// (see resetUI) and stops the sound manager.
					character.playAnimation("Idle");
					resetUI();
					stopMusicPlayers();
				}
			});
		else
			Log.e("Main", "btTalk " + btTalk);

		// Boton Guitarra
		ImageButton btGuitarra = (ImageButton) findViewById(R.id.btGuitarra);
		if( btGuitarra != null ) {
			btGuitarra.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeUI(UIMODE_GUITAR);
				}
			});
		} else
			Log.e("Main", "btGuitarra " + btGuitarra);

		// Boton Trompeta
		ImageButton btTrompeta = (ImageButton) findViewById(R.id.btTrompeta);
		if( btTrompeta != null ) {
			btTrompeta.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The trumpet button maps to UIMODE_PIANO; changeUI then loads the
					// "ModeTrumpet" sound list on the shared keyboard.
					changeUI(UIMODE_PIANO);
				}
			});
		} else
			Log.e("Main", "btTrompeta " + btTrompeta);
		
		// Boton Bateria
		ImageButton btBateria = (ImageButton) findViewById(R.id.btBateria);
		if( btBateria != null ) {
			btBateria.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeUI(UIMODE_BATERIA);
				}
			});
		} else
			Log.e("Main", "btBateria " + btBateria);
				
		// Boton baile
		btBaile = (ImageButton) findViewById(R.id.btBaile);
		btBaile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown is true only when the button and all its ancestors are visible;
				// modifyLayout(4) matches none of modifyLayout's branches, so only the dance
				// animation starts.
				if (v.isShown()){
					modifyLayout(4);
					character.playAnimation("Baile_In");
				}
			}
		});

		tellButton = (ImageView)findViewById(R.id.imgTellAFriend);
		tellButton.setOnClickListener(new TellAFriendListener(this, 
				context.getString( R.string.share ), 
				context.getString( R.string.app_name ), 
				context.getString( R.string.tell_a_friend ), 
				true, 
				isAndroidMarketReferencesEnabled(),
				"https://play.google.com/store/apps/details?id=com.gi.playingteddybear"));

		friendCollectionButton = (ImageView)findViewById(R.id.imageViewFC);
		friendCollectionButton.setOnClickListener(new FriendCollectionListener(this, character, 
				showTalkingToysTabOnFC(), showTapTapKidsTabOnFC()));	

		/** Mensaje tarjeta **/
		buttons = (LinearLayout) findViewById(R.id.linearLayoutButtons);
		
		frameLayoutMessage = (FrameLayout) findViewById(R.id.frameLayoutMensaje);
		
		/** Editar mensaje **/
		editMensaje = (RotatedTextView) findViewById(R.id.editMensaje);
		
		eCard = (ImageButton) findViewById(R.id.btECard);
		eCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the entry animation starts here; the editor appears once the character
				// reaches "Ecard_Stand" and OsoView.specialAnimationActions switches to
				// UIMODE_ECARD.
				character.playAnimation("Ecard_In");
			}
		});
		
		cancelButton = (Button) findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// changeUI(UIMODE_GRABAR) hides and clears the editor and plays "Ecard_Out",
				// because lastUIMode is still UIMODE_ECARD when the switch runs.
				changeUI(UIMODE_GRABAR);
			}
		});
		
		okButton = (Button) findViewById(R.id.buttonOk);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View linearLayoutMessage = findViewById(R.id.frameLayoutMensaje);
				// The drawing cache must be on for getDrawingCache to return a bitmap of the
				// message frame; it is turned off again after the JPEG is written.
				linearLayoutMessage.setDrawingCacheEnabled(true);
				FileOutputStream out;
				String pathRecord = "";
				
				//Crea el archivo
				pathRecord = Environment.getExternalStorageDirectory().getAbsolutePath();
				pathRecord += "/talkingteddy.jpg";
				
				// If the write throws, the exception is only printed and sharing still runs with
				// the same path.
				try {
					out = new FileOutputStream(pathRecord);
					// JPEG quality 90 on the 0 to 100 scale.
					linearLayoutMessage.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 90, out);
				} catch (Exception e) {
					e.printStackTrace();
				}
				linearLayoutMessage.setDrawingCacheEnabled(false);
				
				SocialShare.share(context, "Talking Teddy Bear", "Talking Teddy Bear", "", "image/jpg", "file://"+ pathRecord, true, false, 0);
			}
		});
	}

	// ************************************************************************** //
	// PlayingBaseActivity Methods
	// ************************************************************************** //
	@Override
	protected void initSplashParams() {
		// Resource ids read by the base class for its property list and splash view.
		plistResId		= R.raw.plist;
		splashId 		= R.id.imgSplash;
		
		if (isAdsEnabled()) {
			AdsLibBinding.cacheInterstitial(this);
		}
	}
	
	
	// ************************************************************************** //
	// PlayingBaseActivity Methods
	// ************************************************************************** //
	/**
	 * Init files delete from SD Card
	 */
	@Override
	protected void initTempFilesParams(){
	}

	/**
	 * Init character parameters
	 */
	@Override
	protected BasicView initCharacter(String firstAnimationName, int maxFps, boolean optimizeImages, String directoryName) {
		// Builds the character, then creates one 13-key keyboard shared by the trumpet and guitar
		// modes; it starts with the "ModeGuitar" sound list and changeUI swaps the list per mode.
		BasicView resCharacter = new OsoView(this, new Handler(), directoryName, firstAnimationName, maxFps, PlayingData.getRecorderSampleRate(), optimizeImages);
		resCharacter.setMinAutoRecordAmplitude(getMinAutoRecordAmplitude());	
		SoundManagerBase sm = resCharacter.getSoundManager();
		LinearLayout piano = (LinearLayout)findViewById(R.id.layoutPiano);
		piano.setClickable(true);
		sm.createPiano("Piano1", piano, getPianoButtonList(), null, 2, "ModeGuitar");
		return resCharacter;
	}
	
	@Override
	protected void setAdsConfig() {
		AdsLibBinding.cacheInterstitial(this);
		setAdsBanner();
	}

	@Override
	protected void setAdsBanner() {
		ViewGroup layoutAds = (ViewGroup) findViewById(R.id.layoutAdsGroup);
			
		// Old children are removed before configAds runs, so repeated calls do not stack banners.
		layoutAds.removeAllViews();
		layoutAds.setVisibility(ViewGroup.VISIBLE);
		getAdmanager().configAds(this, layoutAds, super.isAdsEnabled(), getDefaultBanner());
	}
	
	@Override
	protected void setAdsInterstitial() {
		// Shows only when the shared flag and the ads setting both allow; it caches the next ad
		// right away and records the showing with InterstitialFlagManager.
		if (InterstitialFlagManager.canshowAds&&isAdsEnabled()) {
			AdsLibBinding.showCachedInterstitial(this);
			AdsLibBinding.cacheInterstitial(this);
			InterstitialFlagManager.AdInterstitialShowed();
		}
	}
	
	@Override
	public void onBackPressed() {
		// In e-card mode Back closes the card and returns to talk mode instead of leaving the
		// activity.
		if(lastUIMode==UIMODE_ECARD){
			
			changeUI(UIMODE_GRABAR);
		}else{
			super.onBackPressed();
		}
	}
	
	
	@Override
	protected boolean canBeLastAnimation(String lastAnimation) {
		boolean result = false;
		// Only the e-card resting animation qualifies, compared without regard to case.
		if (lastAnimation.equalsIgnoreCase("Ecard_Stand")) {
			result = true;
		}
		return result;
	}

	@Override
	protected void resetUI() {
		// An open e-card is kept through resetUI calls, such as the one from the talk button.
		if (lastUIMode != UIMODE_ECARD){
			changeUI(UIMODE_GRABAR);
		}
	}

	@Override
	protected View getAdsLayoutContainer() {
		return findViewById(R.id.adsLayoutContainer);
	}

	@Override
	protected Boolean isTalkUIMode() {
		return lastUIMode == UIMODE_GRABAR;
	}

	@Override
	protected boolean isValidUIMode() {
		return  lastUIMode == UIMODE_GRABAR || lastUIMode == UIMODE_PIANO || lastUIMode == UIMODE_GUITAR || lastUIMode == UIMODE_DORMIR || lastUIMode == UIMODE_ECARD || lastUIMode == UIMODE_BATERIA;
	}

	@Override
	protected Integer getIdPurchaseButton() {
		return R.id.imageBtnBuy;
	}
	
	@Override
	protected AdsManager getAdmanager() {
		return AdsManager.shareAdsManager();
	}
	
	private void initBotonesNumeros() {
		// Restores the unselected images of the ten song buttons, then attaches fresh listeners
		// with indices 0 to 9.
		resetNumeros();
		setCancionesButtonsListeners();
	}
	
	@Override
	public void changeUI(int uiMode){
		// A repeat of the current mode does no switching work; lastUIMode is still assigned after
		// the switch.
		if (lastUIMode != uiMode){
			switch (uiMode) {
			// The exit animation is picked from the previous lastUIMode, which is why lastUIMode
			// is updated only after the switch; for example guitar to talk plays "Guitar_Out".
			case UIMODE_GRABAR:
				character.getSoundManager().stopSongThread();
				
				enableView(getCancionesLayout(), false);
				enableView(getPianoLayout(), false);
				
				editMensaje.setVisibility(View.GONE);
				editMensaje.setText("");
				frameLayoutMessage.setVisibility(View.GONE);
				buttons.setVisibility(View.GONE);
				
				mantenPulsadoBoton(uiMode);
				stopPiano();
				initBotonesNumeros();
				AnimationFactory.startAnimation(linearLayoutMenuVertical, Integer.valueOf(8), Integer.valueOf(DEFAULT_DURATION / 2) );
				modifyLayout(6);
				if (lastUIMode == UIMODE_PIANO) {
					character.playAnimation("Trumpet_Out");
				}else if(lastUIMode == UIMODE_GUITAR){
					character.playAnimation("Guitar_Out");
				}else if (lastUIMode == UIMODE_BATERIA) {
					stopDrumMode();
					character.playAnimation("Bateria_Out");
				}else if (lastUIMode == UIMODE_ECARD){
					character.playAnimation("Ecard_Out");
				}
				
				// Of all the mode changes, only the return to talk mode offers an interstitial.
				setAdsInterstitial();
				break;
				
			case UIMODE_PIANO://trompeta
				
				mantenPulsadoBoton(uiMode);
				
				// The drum layout is animated out even when it was not shown.
				stopDrumMode();
				startPianoMode();
				initBotonesNumeros();
				enableView(getCancionesLayout(), true);
				enableView(getPianoLayout(), true);
				
				character.getSoundManager().stopSongThread();
				// Both instrument modes use the same keys; only the sound list and the character
				// animation differ.
				character.getSoundManager().changePianoSoundList("ModeTrumpet");
				
				character.playAnimation("Trumpet_In");
				break;
				
			case UIMODE_GUITAR:
				
				mantenPulsadoBoton(uiMode);
			
				stopDrumMode();
				startPianoMode();
				initBotonesNumeros();
				enableView(getCancionesLayout(), true);
				enableView(getPianoLayout(), true);
				
				character.getSoundManager().stopSongThread();
				character.getSoundManager().changePianoSoundList("ModeGuitar");
				
				character.playAnimation("Guitar_In");
				
				break;
			
			case UIMODE_ECARD:
				// This case sets no button highlight and plays no animation; it is reached from
				// the "Ecard_Stand" callback, and setDegrees tilts the message text by 10.5.
				buttons.setVisibility(View.VISIBLE);
				frameLayoutMessage.setVisibility(View.VISIBLE);
				editMensaje.setDegrees(10.5f);
				editMensaje.setVisibility(View.VISIBLE);
				editMensaje.bringToFront();
				editMensaje.requestFocus();
				break;
				
			case UIMODE_BATERIA:
				// startDrumMode plays "Bateria_In" itself, so this case needs no animation call.
				character.getSoundManager().stopSongThread();
				
				startDrumMode();
				
				mantenPulsadoBoton(uiMode);
				
				break;			
			default:
				break;
			}
		}
		lastUIMode = uiMode;
	}
	
	private void stopPiano(){
		// Runs only when the keyboard is visible, so leaving the drum or e-card mode skips these
		// animations.
		if (getPianoLayout().isShown() ){
			int duration = 500;
			AnimationFactory.startAnimation(getPianoLayout(), Integer.valueOf(5), Integer.valueOf(duration) );
			AnimationFactory.startAnimation(getCancionesLayout(), Integer.valueOf(2), Integer.valueOf(duration) );
			AnimationFactory.startAnimation(linearLayoutMenuVertical, Integer.valueOf(8), Integer.valueOf(duration) );
		}
	}
	

	private void startDrumMode(){
		int duration = 500;
		AnimationFactory.startAnimation(getPianoLayout(), Integer.valueOf(5), Integer.valueOf(duration) );
		AnimationFactory.startAnimation(getCancionesLayout(), Integer.valueOf(2), Integer.valueOf(duration) );
		AnimationFactory.startAnimation(linearLayoutMenuVertical, Integer.valueOf(3), Integer.valueOf(duration) );
		AnimationFactory.startAnimation(findViewById(R.id.layoutBateria), Integer.valueOf(10), Integer.valueOf(duration) );
		// The drum listeners are replaced with new instances on every entry to drum mode.
		findViewById(R.id.imageButtonCencerro ).setOnClickListener(new DrumButtonsListener(character, CENCERRO));
		findViewById(R.id.imageButtonConga ).setOnClickListener(new DrumButtonsListener(character, CONGA));
		findViewById(R.id.imageButtonPandereta ).setOnClickListener(new DrumButtonsListener(character, PANDERETA));
		findViewById(R.id.imageButtonPalmas ).setOnClickListener(new DrumButtonsListener(character, PALMAS));

		character.playAnimation("Bateria_In");
	}
	
	private void stopDrumMode(){
		int duration = 500;
		AnimationFactory.startAnimation(findViewById(R.id.layoutBateria), Integer.valueOf(5), Integer.valueOf(duration) );
	}
	
	private void startPianoMode(){
		int duration = 500;
		AnimationFactory.startAnimation(getPianoLayout(), Integer.valueOf(10), Integer.valueOf(duration));
		AnimationFactory.startAnimation(getCancionesLayout(), Integer.valueOf(7), Integer.valueOf(duration) );
		AnimationFactory.startAnimation(linearLayoutMenuVertical, Integer.valueOf(3), Integer.valueOf(duration) );
		final ImageButton btTalk = (ImageButton) findViewById(R.id.btTalk);
		if( btTalk != null ){
			enableView(btTalk, false);
			// The talk button stays disabled for the same 500 ms the slide animations run, then
			// turns back on.
			btTalk.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					enableView(btTalk, true);
					
				}
			}, duration);
		}
	}
	
	public LinearLayout getPianoLayout(){
		LinearLayout layout = (LinearLayout)findViewById(R.id.layoutPiano);
		return layout;
	}

	public LinearLayout getCancionesLayout(){
		LinearLayout layout = (LinearLayout)findViewById(R.id.layoutListaCanciones);
		return layout;
	}

	/**
	 * Keys are listed in id order 1 to 13; an id missing from the layout adds null to the list.
	 */
	public List<ImageView> getPianoButtonList()
	{
		List<ImageView> buttonList = new ArrayList<ImageView>();
	
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla1) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla2) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla3) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla4) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla5) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla6) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla7) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla8) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla9) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla10) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla11) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla12) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtTecla13) );

		return buttonList;
	}
	
	/**
	 * Sets a song listener on each song button
	 */
	public void setCancionesButtonsListeners()
	{
		List<ImageButton> buttonList = new ArrayList<ImageButton>();
	
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtCancion1) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtCancion2) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtCancion3) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtCancion4) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtCancion5) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtCancion6) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtCancion7) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtCancion8) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtCancion9) );
		buttonList.add( (ImageButton)context.findViewById( R.id.ibtCancion10) );
		
		// Each song button gets its 0-based position, the same numbering setNumeroDrawable uses to
		// highlight it.
		int tam = buttonList.size();
		for (int i=0; i<tam; i++)
		{
			ImageButton ibt = buttonList.get(i);
			ibt.setOnClickListener(new CancionPianoListener(this, character, i));
		}
	}
	
	public void resetNumeros(){
		setImageViewDrawable( R.id.ibtCancion1, R.drawable.btn_auto_song_1 );
		setImageViewDrawable( R.id.ibtCancion2, R.drawable.btn_auto_song_2 );
		setImageViewDrawable( R.id.ibtCancion3, R.drawable.btn_auto_song_3 );
		setImageViewDrawable( R.id.ibtCancion4, R.drawable.btn_auto_song_4 );
		setImageViewDrawable( R.id.ibtCancion5, R.drawable.btn_auto_song_5 );
		setImageViewDrawable( R.id.ibtCancion6, R.drawable.btn_auto_song_6 );
		setImageViewDrawable( R.id.ibtCancion7, R.drawable.btn_auto_song_7 );
		setImageViewDrawable( R.id.ibtCancion8, R.drawable.btn_auto_song_8 );
		setImageViewDrawable( R.id.ibtCancion9, R.drawable.btn_auto_song_9 );
		setImageViewDrawable( R.id.ibtCancion10, R.drawable.btn_auto_song_10 );
	}

	public void setNumeroDrawable( int numero ){
		// Maps 0 to ibtCancion1 up to 9 to ibtCancion10 and ignores other values; it only sets the
		// selected image, and resetNumeros clears it.
		switch (numero) {
		case 0:
			setImageViewDrawable( R.id.ibtCancion1, R.drawable.btn_auto_song_1_selected );
			break;
		case 1:
			setImageViewDrawable( R.id.ibtCancion2, R.drawable.btn_auto_song_2_selected );
			break;		
		case 2:
			setImageViewDrawable( R.id.ibtCancion3, R.drawable.btn_auto_song_3_selected );
			break;		case 3:
				setImageViewDrawable( R.id.ibtCancion4, R.drawable.btn_auto_song_4_selected );
				break;
		case 4:
			setImageViewDrawable( R.id.ibtCancion5, R.drawable.btn_auto_song_5_selected );
			break;		case 5:
				setImageViewDrawable( R.id.ibtCancion6, R.drawable.btn_auto_song_6_selected );
				break;
		case 6:
			setImageViewDrawable( R.id.ibtCancion7, R.drawable.btn_auto_song_7_selected );
			break;
		case 7:
			setImageViewDrawable( R.id.ibtCancion8, R.drawable.btn_auto_song_8_selected );
			break;		
		case 8:
			setImageViewDrawable( R.id.ibtCancion9, R.drawable.btn_auto_song_9_selected );
			break;		case 9:
				setImageViewDrawable( R.id.ibtCancion10, R.drawable.btn_auto_song_10_selected );
				break;
		default:
			break;
		}
	}

	public void setImageViewDrawable( final int imgViewId, final int newDrawableId )
	{
		// A missing view is skipped, and any exception from the lookup or the image change is only
		// printed.
		try{
			final ImageView imgView = (ImageView)findViewById( imgViewId );
			if( imgView != null )
				imgView.setImageResource( newDrawableId );
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}


	public void ocultaMenus(){
		
		// The animations are posted through the handler, so the method may be called from any
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout layoutMenuHorizontal = (LinearLayout)context.findViewById( R.id.layoutMenuHorizontal );
				

				AnimationPlus.translateAndStart(linearLayoutMenuVertical, 0, -1, 0, 0, 1000, true);
				AnimationPlus.translateAndStart(layoutMenuHorizontal, 0, 0, 0, -1, 1000, true);
			}
		});
		
	}

	public void muestraMenus(){
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout layoutMenuHorizontal = (LinearLayout)context.findViewById( R.id.layoutMenuHorizontal );
				final LinearLayout layoutMenuVertical = (LinearLayout)context.findViewById( R.id.layoutMenuVertical );
				
				AnimationPlus.translateAndStart(layoutMenuVertical, -1, 0, 0, 0, 1000, false);
				AnimationPlus.translateAndStart(layoutMenuHorizontal, 0, 0, -1, 0, 1000, false);
				
			}
		});
		
	}
	/**
	 * Codes 0, 1 and 6 show the menus and 2 and 5 hide them, with each branch moving the keyboard
	 * and song list by its own offsets; 0, 1 and 6 also move the dance and e-card buttons, and any
	 * other code changes nothing.
	 */
	public void modifyLayout(int layoutsState){
		if (layoutsState == 0){
			muestraMenus();
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					ImageButton btBaile = (ImageButton) context.findViewById(R.id.btBaile);
					ImageButton btECard = (ImageButton) context.findViewById(R.id.btECard);
					
					AnimationPlus.translateAndStart(getPianoLayout(), 0, 0, 1, 0, 1000, false, true );
					AnimationPlus.translateAndStart(getCancionesLayout(), 1, 0, 0, 0, 1000, false, true );
					AnimationPlus.translateAndStart(btBaile, 0, -1, 0, 0, 1000, false );
					AnimationPlus.translateAndStart(btECard, 0, -1, 0, 0, 1000, false );
				}
			});
		}else if(layoutsState == 2 || layoutsState == 5){
			ocultaMenus();
			
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					AnimationPlus.translateAndStart(getPianoLayout(), 0, 0, 0, 1, 1000, false, true );
					AnimationPlus.translateAndStart(getCancionesLayout(), 0, 1, 0, 0, 1000, false, true );
				}
			});
		}
		else if(layoutsState == 6 || layoutsState == 1){
			muestraMenus();
			
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					ImageButton btBaile = (ImageButton) context.findViewById(R.id.btBaile);
					ImageButton btECard = (ImageButton) context.findViewById(R.id.btECard);
					AnimationPlus.translateAndStart(getPianoLayout(), 0, 0, 0, 1, 1000, false, true );
					AnimationPlus.translateAndStart(getCancionesLayout(), 0, 1, 0, 0, 1000, false, true );
					AnimationPlus.translateAndStart(btBaile, -1, 0, 0, 0, 1000, false );
					AnimationPlus.translateAndStart(btECard, -1, 0, 0, 0, 1000, false );
				}
			});
		}
	}

	@Override
	protected void onDestroy(){
		// After base cleanup the process ends with System.exit(1): after the configured app time
		// in milliseconds when ads are on and the configuration loaded, otherwise at once.
		super.onDestroy();
		if (isAdsEnabled()) {
			startAppAd.onBackPressed();
		}
		
		if (isAdsEnabled()&&startappData!=null) {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					System.exit(1);	
				}
			}, Integer.valueOf(startappData.getAppTime()));		
		}else{
			System.exit(1);
		}
		
	
	}
	
	private void hideViewLoading(){
		ImageView imageViewCover = (ImageView)findViewById(R.id.imageViewCover);
		LinearLayout linearLayoutHorizontal = (LinearLayout)findViewById(R.id.layoutMenuHorizontal); 
		LinearLayout linearLayoutVertical = (LinearLayout)findViewById(R.id.layoutMenuVertical);
		FrameLayout layout = (FrameLayout)findViewById(R.id.layoutOso);
		
			// A 5000 ms fade from opaque to transparent, kept in the static field; fillAfter
			// leaves the cover transparent when it ends.
			Playing.splashAnimation = new AlphaAnimation(1.0f, 0.0f);
			Playing.splashAnimation.setDuration(5000);
			Playing.splashAnimation.setFillAfter(true);
			Playing.splashAnimation.setRepeatCount(0);
			Playing.splashAnimation.setRepeatMode(0);

			// The view changes are sent to the UI thread because this method is reached from
			// OsoView.getNextAnimation.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					linearLayoutHorizontal.setVisibility(View.VISIBLE);
					linearLayoutHorizontal.invalidate();
					linearLayoutVertical.setVisibility(View.VISIBLE);
					linearLayoutVertical.invalidate();
					layout.setVisibility(View.VISIBLE);
					layout.invalidate();

					// setAnimation only attaches the fade; the invalidate call asks for the redraw
					// during which it runs.
					imageViewCover.setAnimation(splashAnimation);
					imageViewCover.invalidate();

				}
			});
	

	}
	
	/**
	 * Sets an on or off background for the talk, guitar, trumpet and drum buttons; for the e-card
	 * or DORMIR code all four show off, and nothing changes unless the first three views exist.
	 */
	public void mantenPulsadoBoton( int estado ){
		Resources res = getResources();
		ImageButton micro = (ImageButton)findViewById( R.id.btTalk );
		ImageButton guitar = (ImageButton)findViewById( R.id.btGuitarra);
		ImageButton trumpet = (ImageButton)findViewById( R.id.btTrompeta);
		ImageButton drum = (ImageButton)findViewById( R.id.btBateria);
		if( micro != null && guitar != null && trumpet != null ){
			if( estado == UIMODE_GRABAR )
				micro.setBackgroundDrawable( res.getDrawable( R.drawable.btn_grabar_on ) );
			else
				micro.setBackgroundDrawable( res.getDrawable( R.drawable.btn_grabar_off ) );
			
			if( estado == UIMODE_GUITAR )
				guitar.setBackgroundDrawable( res.getDrawable( R.drawable.btn_guitar_on ) );
			else
				guitar.setBackgroundDrawable( res.getDrawable( R.drawable.btn_guitar_off ) );
			
			if( estado == UIMODE_PIANO )
				trumpet.setBackgroundDrawable( res.getDrawable( R.drawable.btn_trumpet_on ) );
			else
				trumpet.setBackgroundDrawable( res.getDrawable( R.drawable.btn_trumpet_off ) );
			
			if( estado == UIMODE_BATERIA  )
				drum.setBackgroundDrawable( res.getDrawable( R.drawable.btn_tambor_on ) );
			else
				drum.setBackgroundDrawable( res.getDrawable( R.drawable.btn_tambor_off ) );
		}
	}
	
	private void stopMusicPlayers() {
		SoundManagerBase soundM = character.getSoundManager();
		soundM.stop();
	}

	/**
	 * Character view that sends two animation events back to the activity.
	 */
	public class OsoView extends BasicView {
		
		public OsoView(Activity context, Handler handler, final String directoryName, final String firstAnimationName, final int maxFps, int talkSampleRate, boolean optimizeImages) {
			super(context, handler, directoryName, firstAnimationName,R.drawable.intro_00038, maxFps, optimizeImages);			
		}
				
		@Override
		protected void specialAnimationActions(String animationName) {
			super.specialAnimationActions(animationName);
			
			if (animationName.equals("Ecard_Stand")) {			
				// Posting defers the mode switch until this callback returns and runs it on the
				// handler's thread.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						changeUI(UIMODE_ECARD);
						
					}
				});
				
			}
		}
		@Override
		protected String getNextAnimation(String currentAnimation) {
			String nextAnimation = super.getNextAnimation(currentAnimation);
			
			// With no interstitial ready, cycles 1 to 49 keep the base class choice and the 50th
			// switches to Idle; if one is cached on, say, the 3rd cycle, it is shown and Idle
			// follows at once.
			if( currentAnimation.equals("Loading") ){
				loadingLoops = loadingLoops+1;
				Log.d("loadingLoops ->",""+loadingLoops);
				if (AdsLibBinding.isInterstitialCached()||loadingLoops>=MAX_LOADING_LOOP) {
					
					if (AdsLibBinding.isInterstitialCached()) {
						AdsLibBinding.showCachedInterstitial(activity);
						AdsLibBinding.cacheInterstitial(activity);
						// Only the flag manager update runs on the UI thread; the ad is shown and
						// re-cached directly from this method.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								InterstitialFlagManager.AdInterstitialShowed();
								
							}
						
						});
						
					}
					nextAnimation = "Idle";
					hideViewLoading();
					
				}
				
			}

			return nextAnimation;
		}
		
		
	}
	
	/**
	 * Creates the handler lazily, so callers get one even before initUIElements has run.
	 */
	public Handler getHandler(){
		if (handler == null){
			handler = new Handler();
		}
		return handler;
	}
	
	
	private class loadStartapp extends AsyncTask<Void, Void, StartappData> {
		
		@Override
		protected StartappData doInBackground(Void... params) {
			try {
				// Any failure is only printed and leaves startappData unchanged, which is null
				// unless an earlier fetch succeeded.
				startappData = ConfigStartappParser.shareConfigParser().loadConfigStartappParserRequest("http://config.example/Playing/Config/Teddy/4.0/config_teddy.json");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return startappData;
		}
		
		@Override
		protected void onPostExecute(StartappData result){
			
			super.onPostExecute(result);
			   // onPostExecute runs on the UI thread; the SDK starts and an ad loads only when the
			   // configuration loaded and reports itself enabled.
			   if (startappData!=null&&startappData.getEnabled()) {
				   StartAppSDK.init(context, startappData.getDevId(),  startappData.getAppKey());
				 startAppAd.loadAd();  
			}
			   
		}
		
	}
	
	
}
