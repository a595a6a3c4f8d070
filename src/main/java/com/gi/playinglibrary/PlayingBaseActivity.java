/*
 * Abstract base activity that reads its configuration from intent extras, inflates a layout chosen
 * by the subclass and hosts an animated character view through the activity lifecycle. onCreate
 * runs initializeParams (config, layout, subclass hooks) and then builds a ScreenState whose
 * foreground callback calls resumingActions, which either resumes the character from lastAnimation
 * or rebuilds it in init. saveState runs on pause, stop and before every activity launch, and
 * records the animation to resume from, stops sound and releases the wake lock. Static fields
 * (hasCoins, desbloqueada, directoryName, wakeLock, the recording animation) are shared by every
 * instance and by other classes. The class also wires ads, analytics sessions, temp-file cleanup
 * and the billing dialog opened by the purchase button.
 */
package com.gi.playinglibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.adslibrary.data.banner.DefaultBannerConfig;
import com.gi.androidutilities.ads.analytics.AnalyticsManager;
import com.gi.androidutilities.ads.analytics.AnalyticsManager.AnalyticsType;
import com.gi.androidutilitiesretro.CustomFragmentActivity;
import com.gi.remoteconfig.app.gui.data.ResourceWithClickListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomImage;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomImage.TypeImage;
import com.gi.playinglibrary.VideoSplashBase.Store;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.TouchZone;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.listeners.PlayingGestureTouchListener;
import com.gi.playinglibrary.core.listeners.PlayingTouchListener;
import com.gi.playinglibrary.core.threads.SongThread;
import com.gi.playinglibrary.core.threads.TalkAsyncTask;
import com.gi.playinglibrary.core.utils.ScreenState;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the layout id, the character view, the ads manager, the UI mode checks and the
 * setup hooks that initializeParams calls in a fixed order.
 */
public abstract class PlayingBaseActivity extends CustomFragmentActivity {

	private Boolean isPrincipal = true;

	private static final String tag = "PlayingBase";

	/*
	 * Indicates if there is coins or not
	 */
	public static boolean hasCoins = false;

	/**
	 * Overwritten with its result by every appDesbloqueada call; being static, it can be read
	 * without an instance.
	 */
	public static boolean desbloqueada = false;

	private boolean hasExpansionFiles;

	private Integer _balance;
	private Map<String, InventoryItem> _inventory;

	/**
	 * Created at the end of onCreate. It receives focus changes from onWindowFocusChanged, its
	 * foreground callback drives resumingActions, and its receivers are unregistered in onDestroy.
	 */
	private ScreenState screenState;

	public static ImageView videoMessage;

	public static ImageButton videoButton;

	public static Animation recordingAnimation;

	/**
	 * Defaults to ".Playing" but is replaced by the "directory_name" extra in initConfigParams.
	 * cleanTempFiles only deletes files when the base storage path ends with this name.
	 */
	protected static String directoryName = ".Playing";

	/*
	 * Title text for Share Video Dialog
	 */
	protected static int shareVideoTitle = R.string.share;;

	/*
	 * Message text for Share Video Dialog
	 */
	protected static int shareVideoMessage = R.string.tell_a_friend;

	/**
	 * Fallback frame rate used by init when PlayingData has no stored value or a value of 0 or
	 * less.
	 */
	protected static int MAXFPS = 12;

	/* Dialogs */
	private static final int ALERT_DIALOG_EXIT_APPLICATION = 1;
	/**
	 * Dialog ids passed to showCustomDialog; of these, ALERT_DIALOG_INSTALLING_RESOURCES has a
	 * case in this class.
	 */
	public static final int ALERT_DIALOG_INSTALLING_RESOURCES = 700;
	public static final int ALERT_DIALOG_ZIP_CORRUPTED = 701;
	public static final int ALERT_DIALOG_INTEGRITY = 703;
	public static final int ALERT_DIALOG_FREE_SPACE = 704;

	/**
	 * Id passed to showCustomDialog by the purchase button's click listener to open the billing
	 * dialog.
	 */
	protected static final int DIALOG_BILLING = 20130710;

	/* constants */
	public static final int RESULT_FAKE = 1335;
	public final static int RUN_AFTER_INSTALL_DOWNLOABLE_CONTENT = 2;

	// Configuration data
	public static String packageName;
	/* animation to resume from */
	protected String lastAnimation;
	/* character to animate */
	protected BasicView character;
	protected int splashId;

	private String marketUrl;

	/**
	 * Read from the "Min_Auto_Record_Amplitude" extra; it is 0 when the key is absent.
	 */
	private long minAutoRecordAmplitude;

	protected int lastUIMode;

	private boolean androidMarketReferencesEnabled;

	/**
	 * Read from the "Ads_enabled" extra. It gates showPurchaseButton and appDesbloqueada and is
	 * switched off by initInAppUIElements after an unlock when in-app purchasing is enabled.
	 */
	private boolean adsEnabled;

	private boolean analyticsEnabled;

	private boolean inAppEnabled;

	private String inAppId;
	private String inAppName;
	private String inAppMessage;
	private String inAppPrice;

	public ImageButton talkButton;
	public ImageButton tellButton;

	public ImageButton sendButton;
	public LinearLayout menuIzq;
	public LinearLayout menuTop;
	private LinearLayout layoutMenuHorizontalArriba;
	private LinearLayout layoutMenuHorizontalAbajo;
	private LinearLayout layoutMenuVerticalIzquierda;
	private LinearLayout layoutMenuVerticalDerecha;
	/**
	 * init adds the character at index 0, so in this FrameLayout every other child draws above it.
	 */
	protected FrameLayout layoutCharacter;
	protected Integer plistResId;
	protected int layoutResId;
	private boolean showTalkingToysTabOnFC;

	private boolean showTapTapKidsTabOnFC;
	private String defaultFCDataId;
	private String webTabUrl;
	protected Store store;
	protected boolean startappEnabled;

	protected String startappTime;

	protected String startappDevId;
	protected String startappKey;

	// aarki data
	protected boolean aarkiEnabled;
	protected String aarkiAppId;
	protected String aarkiSecureKey;
	private String placementIdAarki;;

	// tapjoy data
	protected boolean tapJoyEnabled;
	protected String tapjoyId;
	protected String tapjoyKey;

	protected boolean flurryEnabled;
	protected String flurryAppId;
	private String marketUrlFree;
	private String marketUrlPremium;

	/**
	 * Drawable shown as the main image of the billing dialog; it is 0 when the extra is absent.
	 */
	private int resIdImagePremium;

	/**
	 * Set only when createGestureTouchListener returns a listener; onTouchEvent forwards every
	 * activity touch event to it.
	 */
	private GestureDetectorCompat mDetector;
	private boolean hasCompressedFiles;

	protected boolean isMinigamesEnabled;

	/**
	 * Replaced by a fresh Handler in initUIElements.
	 */
	public Handler handler = new Handler();

	protected String timeBetweenAds;

	/**
	 * Static and replaced by a new lock on each wakeLockOn call; wakeLockOff releases whichever
	 * lock is stored here.
	 */
	protected static WakeLock wakeLock;

	/**
	 * Read from the extra key "Wale_Lock_Enabled" exactly as spelled; when false, wakeLockOn and
	 * wakeLockOff do nothing.
	 */
	private boolean wakeLockEnabled;

	protected ImageView friendCollectionButton;

	private Visualizer visualizer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initializeParams so the setup hooks can already use the context.
		context = this;
		initializeParams();
		// The button is null unless a setup hook assigned it during initializeParams, hence the
		// check; it is hidden when FriendCollectionManager reports the feature disabled.
		if (friendCollectionButton != null && !FriendCollectionManager.getInstance().isEnabled()) {
			friendCollectionButton.setVisibility(View.GONE);
		}

		setAdsConfig();
		setUpRecordingAnimation();

		// The character is started or resumed here, when ScreenState reports the activity in the
		// foreground, rather than in onResume.
		this.screenState = new ScreenState() {
			@Override
			protected void activityOnForeground() {
				resumingActions();
			}
		};
		// Static, so every new instance of this activity clears the coin flag for all readers.
		hasCoins = false;
	}

	/**
	 * Pulses alpha from 0 to 1 over 1000 ms and back again forever, so one full blink takes 2000
	 * ms. Clearing lastAnimation first makes the first resumingActions take the init path and
	 * start from "Loading".
	 */
	public void setUpRecordingAnimation() {
		lastAnimation = "";
		recordingAnimation = new AlphaAnimation(0.0f, 1.0f);
		recordingAnimation.setDuration(1000);
		recordingAnimation.setFillAfter(true);
		recordingAnimation.setRepeatCount(Animation.INFINITE);
		recordingAnimation.setRepeatMode(Animation.REVERSE);
	}

	protected abstract void setAdsConfig();

	public void setAds() {
		setAdsBanner();
		setAdsInterstitial();
	}

	/**
	 * Passes the current adsEnabled flag, so the banner reflects any unlock applied before this
	 * call.
	 */
	protected void setAdsBanner() {
		getAdmanager().configAds(this, getAdsLayoutContainer(), adsEnabled, getDefaultBanner());
	}

	/**
	 * Hook for subclasses; the default of null leaves the banner choice to the ads manager.
	 */
	protected DefaultBannerConfig getDefaultBanner() {
		return null;
	}

	protected void setAdsInterstitial() {
		AdsLibBinding.cacheInterstitial(this);
	}

	/**
	 * Caps interstitial caching per event id within a session, using counts kept in PlayingData.
	 * For example, with maxEventsPerSession 2, the first and second calls cache an interstitial
	 * and store counts 1 and 2, while the third finds 2, which is not below 2, and skips. A
	 * maximum of 0 or less never caches. The map is created if PlayingData has none and is written
	 * back on every call, even when nothing changed.
	 */
	protected void setAdsInterstitialPerSessionEvent(int sessionEvent, int maxEventsPerSession) {
		Map<Integer, Integer> interstitialEvents = PlayingData.getInterstitialSessionEvents();
		if (interstitialEvents == null) {
			interstitialEvents = new HashMap<Integer, Integer>();
		}
		Integer eventTimesThisSession = 0;
		if (interstitialEvents.containsKey(sessionEvent)) {
			eventTimesThisSession = interstitialEvents.get(sessionEvent);
		}
		if (eventTimesThisSession < maxEventsPerSession) {
			setAdsInterstitial();
			eventTimesThisSession++;
			interstitialEvents.put(sessionEvent, eventTimesThisSession);
		}

		PlayingData.setInterstitialSessionEvents(interstitialEvents);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsManager.sharedAnaliticsManager(AnalyticsType.Google).onStart(this);
		// The same enabled and non-empty-id condition guards onEndSession in onStop, so Flurry
		// sessions open and close in pairs.
		if (flurryEnabled && flurryAppId != null && flurryAppId.length() > 0) {
			FlurryAgent.setReportLocation(false);
			FlurryAgent.onStartSession(this, flurryAppId);
			FlurryAgent.setLogEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		// Character resume is driven by ScreenState through onWindowFocusChanged, so nothing
		// beyond the superclass call happens here.
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (screenState != null) {
			// Guarded because screenState is assigned only at the end of onCreate.
			screenState.setActivityFocus(hasFocus, this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onStop calls saveState again; each call re-reads the character's current animation and
		// stops its sound.
		saveState();
	}

	@Override
	protected void onStop() {
		super.onStop();
		saveState();
		AnalyticsManager.sharedAnaliticsManager(AnalyticsType.Google).onStop(this);
		if (flurryEnabled && flurryAppId != null && flurryAppId.length() > 0) {
			FlurryAgent.onEndSession(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (screenState != null) {
			screenState.unregisterReceivers(this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		// The settings item opens SettingsActivity through the overridden startActivity, so state
		// is saved before it appears.
		if (item.getItemId() == R.id.settings) {
			showSettings();
			res = true;
		} else {
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back exits straight away, without the exit confirmation dialog: wake lock off, temp
		// files deleted, then finish.
		exitRoutine();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		switch (id) {
		case ALERT_DIALOG_EXIT_APPLICATION: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog cannot be cancelled by back or by touching outside; OK runs the same exit
			// routine as the back key and Cancel only closes it.
			builder.setMessage(R.string.dialog_exit_text).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					exitRoutine();

				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			dialog = builder.create();
			break;
		}
		default: {
			dialog = super.onCreateDialog(id);
		}

		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// in-app purchase request
		case 9089:
			switch (resultCode) {
			// in-app purchase succeeded
			case 9809:
				// The item id extra is forwarded as is; unlockInAppContent ignores a null id.
				unlockInAppContent(data.getStringExtra("extra_inapp_itemid"));
				break;
			}
			break;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Every plain launch is rerouted through startActivityForResult with RESULT_FAKE, so the
		// state-saving step below runs for all launches from this activity.
		startActivityForResult(intent, RESULT_FAKE);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Saves lastAnimation and stops sound and recording before another activity takes the
		// screen.
		this.onStartActivityRoutine();
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.mDetector != null) {
			// The gesture detector sees each event first, but the superclass result is returned
			// regardless of what it handled.
			this.mDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Makes the group and its direct children visible; grandchildren keep their own visibility.
	 */
	public void showLayoutChildrens(ViewGroup linearLayout) {
		linearLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View v = linearLayout.getChildAt(i);
			v.setVisibility(View.VISIBLE);
			v.invalidate();
		}
		linearLayout.invalidate();
	}

	public void showButtonsLoading() {
		// Does nothing unless all four menu layouts are set.
		if (layoutMenuHorizontalAbajo != null && layoutMenuHorizontalArriba != null && layoutMenuVerticalIzquierda != null && layoutMenuVerticalDerecha != null) {
			showLayoutChildrens(layoutMenuHorizontalAbajo);
			showLayoutChildrens(layoutMenuHorizontalArriba);
			showLayoutChildrens(layoutMenuVerticalIzquierda);
			showLayoutChildrens(layoutMenuVerticalDerecha);
		}
	}

	/**
	 * Order matters: the extras are read first so later hooks see the config, initContentView must
	 * set layoutResId before setContentView, and initUIElements and initShowPurchaseDialog come
	 * after the layout exists so findViewById can find their views.
	 */
	protected void initializeParams() {
		this.initConfigParams(null);
		initContentView();
		setContentView(this.layoutResId);
		initUIElements();
		initShowPurchaseDialog();
		initAnalyticsManagerParams();
		initSplashParams();
		initTempFilesParams();
	}

	/**
	 * Layout half of initializeParams; the bundle argument is not used. initializeChargeParams
	 * does the config half from a given bundle, so a caller using both gets every initializeParams
	 * step, but with the config read after the content view.
	 */
	protected void initializeBlockParams(Bundle bundle) {
		initContentView();
		setContentView(this.layoutResId);
		initShowPurchaseDialog();
		initTempFilesParams();
	}

	/**
	 * Reads the config from the given bundle, falling back to the intent extras when it is null,
	 * then runs the UI, analytics and splash hooks.
	 */
	protected void initializeChargeParams(Bundle bundle) {
		this.initConfigParams(bundle);
		this.initUIElements();
		this.initAnalyticsManagerParams();
		this.initSplashParams();
	}

	private void initShowPurchaseDialog() {
		// The button is shown and wired to the billing dialog only when showPurchaseButton holds,
		// the subclass gives an id and that id is found in the current layout.
		if (showPurchaseButton()) {
			Integer idPurchaseButton = getIdPurchaseButton();
			if (idPurchaseButton != null) {
				View view = findViewById(getIdPurchaseButton());
				if (view != null) {
					view.setVisibility(View.VISIBLE);
					view.setClickable(true);
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showCustomDialog(DIALOG_BILLING);
						}
					});
				}
			}
		}
	}

	/**
	 * True only when ads are enabled, a premium market URL is set and the store is Amazon or
	 * Google. For example, ads on with store Google but a null premium URL gives false.
	 */
	private boolean showPurchaseButton() {
		boolean result = false;
		boolean adsEnabled = this.adsEnabled;
		if (adsEnabled && getMarketUrlPremium() != null && (getStore() == Store.Amazon || getStore() == Store.Google)) {
			result = true;
		}
		return result;
	}

	protected abstract Integer getIdPurchaseButton();

	protected abstract void initContentView();

	private void exitRoutine() {
		// The wake lock is released and temp files are deleted before finish, so none of it
		// depends on later lifecycle callbacks.
		wakeLockOff();
		PlayingBaseActivity.cleanTempFiles();
		finish();
	}

	private void onStartActivityRoutine() {
		saveState();
	}

	protected void initConfigParams(Bundle bundle) {
		/* load configuration resources */
		Bundle extras = (bundle != null) ? bundle : getIntent().getExtras();

		directoryName = extras.getString("directory_name");
		store = (Store) extras.getSerializable("store_identifier");
		this.analyticsEnabled = extras.getBoolean("analytics_enabled");
		resIdImagePremium = extras.getInt("res_id_image_premium");
		adsEnabled = extras.getBoolean("Ads_enabled");
		this.androidMarketReferencesEnabled = extras.getBoolean("Market_reference_enabled");
		this.inAppEnabled = extras.getBoolean("In_App_Enabled");
		this.inAppId = extras.getString("In_App_Id");
		this.inAppName = extras.getString("In_App_Name");
		this.inAppMessage = extras.getString("In_App_Message");
		this.inAppPrice = extras.getString("In_App_Price");
		this.showTalkingToysTabOnFC = extras.getBoolean("Show_TalkingToys_Tab");
		this.showTapTapKidsTabOnFC = extras.getBoolean("Show_TapTapKids_Tab");
		this.defaultFCDataId = extras.getString("FriendCollection_Default_DataId");
		this.webTabUrl = extras.getString("WebTab_Url");
		this.flurryEnabled = extras.getBoolean("Flurry_Enable");
		this.flurryAppId = extras.getString("Flurr_AppId");
		this.timeBetweenAds = extras.getString("Time_between_ads");
		setMarketUrlFree(extras.getString("MarketUrlFree"));
		setMarketUrlPremium(extras.getString("MarketUrlPremium"));
		this.hasExpansionFiles = extras.getBoolean("HasExtensionFiles");
		this.hasCompressedFiles = extras.getBoolean("HasCompressedFiles");
		this.minAutoRecordAmplitude = extras.getLong("Min_Auto_Record_Amplitude");
		this.marketUrl = extras.getString("Market_Url");
		this.wakeLockEnabled = extras.getBoolean("Wale_Lock_Enabled");
		this.isMinigamesEnabled = extras.getBoolean("Minigames_Enabled");
	}

	/**
	 * Initialize the UI elements on this activity
	 */
	protected void initUIElements() {
		// Replaces the Handler created at field initialization with a new one made during setup.
		handler = new Handler();
	}

	/**
	 * Hides the purchase button and disables ads once the app is unlocked
	 */
	protected void initInAppUIElements(boolean appDesbloqueada) {
		// Only an unlocked app changes anything. The button is hidden on the UI thread with
		// INVISIBLE, which keeps its layout space, and ads are switched off only when in-app
		// purchasing is enabled.
		if (appDesbloqueada) {
			Integer idPurchaseButton = getIdPurchaseButton();
			if (idPurchaseButton != null) {
				final ImageView imgComprar = (ImageView) findViewById(idPurchaseButton);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						imgComprar.setVisibility(ImageView.INVISIBLE);
					}
				});
			}
			if (isInAppEnabled()) {
				setAdsEnabled(false);
			}
		}
	}

	/**
	 * Called when the user purchase something
	 */
	public void unlockInAppContent(String inAppItemId) {
		// A null item id, as from a result without the extra, changes nothing. Otherwise the
		// purchase button is hidden and the ads container is emptied and removed from layout; any
		// exception there, such as a container that is not a ViewGroup, is printed and ignored.
		if (inAppItemId != null) {
			initInAppUIElements(true);
			try {
				ViewGroup layoutPublicidad = (ViewGroup) getAdsLayoutContainer();
				layoutPublicidad.removeAllViews();
				layoutPublicidad.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void resumingActions() {
		// Reacquires the wake lock released by saveState, and makes the hardware volume keys
		// control the music stream.
		wakeLockOn();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Resuming needs a saved animation, an existing character and a UI mode the subclass
		// accepts; any other case rebuilds the character in init.
		if (lastAnimation != null && !lastAnimation.equals("") && character != null && isValidUIMode()) {
			resume(isTalkUIMode());
		} else {
			init();
		}
	}

	protected abstract Boolean isTalkUIMode();
	
	protected abstract boolean isValidUIMode();

	private void resume(boolean isTalk) {
		// The subclass restores its UI before the character resumes from the saved animation in
		// talk or normal mode.
		resumeUIMode();
		character.resumeState(isTalk, lastAnimation);
	}

	protected void resumeUIMode() {
	}

	public void init() {

		// On the first run lastAnimation is empty and the character starts from "Loading". Later
		// runs tear down the old character first: UI reset, unlock reapplied, state saved and view
		// removed, so the new one can take its place.
		if (lastAnimation == null || lastAnimation.equals("")) {
			lastAnimation = "Loading";
		} else {
			if (character != null) {
				resetUI();
				if (appDesbloqueada()) {
					unlockInAppContent(getInAppId());
				}
				character.saveState();
				layoutCharacter.removeView(character);
			}
		}

		Integer maxFPS = PlayingData.getMaxFPS();

		// For example, a stored value of 0 or no stored value at all gives MAXFPS, which is 12
		// unless a subclass changes it.
		if (maxFPS == null || maxFPS <= 0) {
			maxFPS = MAXFPS;
		}

		try {
			character = initCharacter(lastAnimation, maxFPS, mustOptimize(), getDirectoryName());
			if (character != null) {
				// A gesture listener takes precedence; only when it is null is the plain touch
				// listener attached to the character view itself.
				PlayingGestureTouchListener gestureTouchListener = createGestureTouchListener(character, PlayingData.getTouchZones());
				if (gestureTouchListener != null) {
					this.mDetector = new GestureDetectorCompat(this, gestureTouchListener);
				} else {
					character.setOnTouchListener(createTouchListener(character, PlayingData.getTouchZones()));
				}
			}

			layoutCharacter.addView(character, 0);

		} catch (Exception e) {
			// Any failure while building or attaching the character ends the whole process with
			// status 1.
			Log.e("Playing", "Error inesperado. ");
			e.printStackTrace();
			System.exit(1);
		}
	}

	protected PlayingTouchListener createTouchListener(BasicView character, Map<String, List<TouchZone>> touchZones) {
		// Default touch handling; subclasses can override to use a different listener for the same
		// touch zones.
		return new PlayingTouchListener(character, touchZones);
	}

	protected PlayingGestureTouchListener createGestureTouchListener(BasicView character, Map<String, List<TouchZone>> touchZones) {
		// Returning null by default means init attaches the plain touch listener instead of a
		// gesture detector.
		return null;
	}

	protected abstract BasicView initCharacter(String defaultAnimationName, int maxFps, boolean optimize, String routeToPackage);

	public abstract void changeUI(int uiMode);

	protected abstract void resetUI();

	public void saveState() {
		// Saves the character's state, picks the animation to resume from, then silences sound and
		// recording. With the default canBeLastAnimation, which always returns false,
		// lastAnimation always becomes the current playing mode's idle animation, or "Idle" when
		// that is null, empty or throws. Any other exception deletes temp files and ends the
		// process with status 1.
		BasicView character = this.character;
		try {
			if (character != null) {
				wakeLockOff();
				SoundManagerBase soundM = this.character.getSoundManager();
				this.lastAnimation = this.character.getCurrentAnimation();
				this.character.saveState();

				if (!canBeLastAnimation(lastAnimation)) {
					try {
						this.lastAnimation = this.character.getCurrentPlayingMode().getIdleAnimation();
						if (lastAnimation == null || lastAnimation.equals("")) {
							this.lastAnimation = "Idle";
						}
					} catch (Exception e) {
						this.lastAnimation = "Idle";
					}
				}
				soundM.stop();
				TalkAsyncTask thread = this.character.getTalkThread();
				if (thread != null) {
					thread.stopRecording();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cleanTempFiles();
			System.exit(1);
		}
	}

	/**
	 * Subclasses return true for animations that are fine to resume from directly; the default
	 * makes every resume start at an idle animation.
	 */
	protected boolean canBeLastAnimation(String animationName) {
		return false;
	}

	/**
	 * Compares the device fingerprint, ignoring case, against each entry of the exceptions list
	 * and returns true on any match; errors give false.
	 */
	private boolean mustOptimize() {
		boolean result = false;
		List<String> exceptions = new ArrayList<String>();

		try {
			String fingerprint = Build.FINGERPRINT;
			if (fingerprint != null) {
				for (String exception : exceptions) {
					if (fingerprint.toLowerCase().contains(exception.toLowerCase())) {
						result = true;
					}
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public void showSettings() {
		Intent config = new Intent(this, SettingsActivity.class);
		startActivity(config);
	}

	abstract protected AdsManager getAdmanager();

	protected abstract View getAdsLayoutContainer();

	public boolean appDesbloqueada() {
		// True unless ads are enabled and the store is Amazon or Google. For example, ads on with
		// any other store gives true, and after an unlock turns ads off it is true for every
		// store. The result is also stored in the static desbloqueada.
		boolean result = true;
		if (adsEnabled && (getStore() == Store.Amazon || getStore() == Store.Google)) {

			result = false;
		}
		desbloqueada = result;
		return result;
	}

	protected abstract void initAnalyticsManagerParams();

	protected abstract void initSplashParams();

	protected abstract void initTempFilesParams();

	private void wakeLockOn() {

		try {
			if (this.wakeLockEnabled) {
				Log.i("WakeLock", "WakeLock Enabled");
				PowerManager pm = ((PowerManager) this.getSystemService(POWER_SERVICE));
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "PlayingWakeLock");
				wakeLock.acquire();
			}
		} catch (Exception e) {
			Log.e("WakeLockService", "Error initializing service");
		}
	}

	private void wakeLockOff() {

		try {
			if ((wakeLock != null) && this.wakeLockEnabled) {
				Log.i("WakeLock", "WakeLock Disabled");
				wakeLock.release();
			}
		} catch (Exception e) {
			Log.e("WakeLockService", "Error releasing service");
		}
	}

	/**
	 * Deletes files that are not directories and not ".json" in the base storage folder, but only
	 * when that path ends with directoryName, with or without a trailing slash. For example, with
	 * directoryName ".Playing" a base path ending in "/.Playing/" matches. Then it removes a
	 * "Playing" directory beside that folder; File.delete removes only an empty directory. Every
	 * exception is caught and printed.
	 */
	public static void cleanTempFiles() {
		try {
			File folder = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH);

			if (folder.exists() && (PlayingConstants.BASE_EXTERNAL_STORAGE_PATH.endsWith(directoryName + "/") || PlayingConstants.BASE_EXTERNAL_STORAGE_PATH.endsWith(directoryName))) {
				/* delete temp files */
				File[] files = folder.listFiles();
				for (File f : files) {
					try {
						if (!f.isDirectory() && !f.getName().endsWith(".json")) {
							f.delete();
						}
					} catch (Exception e) {
						Log.e("PlayingBase", "Temp file \"" + f.getName() + "\" could not be deleted!");
					}
				}
			}

			/* Delete old file */
			String oldPath = sanitize(folder.getParent()) + "/Playing";
			if (oldPath != null) {
				File oldFile = new File(oldPath);
				if (oldFile.exists() && oldFile.isDirectory()) {
					oldFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Trims and drops one trailing slash, so "/sdcard/" becomes "/sdcard". Without a trailing
	 * slash the input is returned as given, untrimmed, and null stays null.
	 */
	private static String sanitize(String parent) {
		String result = parent;
		if (parent != null) {
			if (parent.trim().endsWith("/")) {
				result = parent.trim().substring(0, parent.trim().length() - 1);
			}
		}
		return result;
	}

	/**
	 * True when an active network exists and reports connected, roaming or not; false when there
	 * is no active network or it is not connected.
	 */
	public static boolean thereIsConnection(Context context) {
		boolean res = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			if (info.isConnected()) {
				res = false;
				if (info.isRoaming()) {
					// here is the roaming option you can change it if you want
					// to disable
					// internet while roaming, just return false
					res = true;
				} else {
					res = true;
				}
			}
		} else {
			res = false;
		}
		return res;
	}

	@Override
	public boolean showCustomDialog(int id) {
		boolean res = false;
		switch (id) {
		case ALERT_DIALOG_INSTALLING_RESOURCES: {
			showBasicDialogFragment(R.string.app_name, R.string.download_installing);
			res = true;
			break;
		}
		case DIALOG_BILLING: {

			List<ResourceWithClickListener> listResourceWithListener = new ArrayList<ResourceWithClickListener>();

			TalkAsyncTask thread = this.character.getTalkThread();
			if (thread != null) {
				thread.stopRecording();
			}

			// Capa principal
			View.OnClickListener onclick = new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean commercial = false;

					if (getMarketUrlPremium() == null || getMarketUrlPremium().equals("")) {
						commercial = false;
					} else {
						commercial = true;
					}

					if (commercial) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrlPremium()));

						SoundManagerBase soundManager = PlayingBaseActivity.this.character.getSoundManager();
						if (soundManager != null) {
							if (soundManager.getBackgroundMusic() != null) {
								PlayingBaseActivity.this.character.getSoundManager().getBackgroundMusic().setVolume(1f, 1f);
							}

							if (soundManager.getCurrentAnimationSound() != null) {
								PlayingBaseActivity.this.character.getSoundManager().getCurrentAnimationSound().setVolume(1f, 1f);
							}
						}
						startActivity(browserIntent);
					} else {
						BasicView character = getCharacter();
						if (character != null) {
							character.setFreeze(true);
							SoundManagerBase soundManager = character.getSoundManager();

							if (soundManager != null) {
								if (soundManager.getBackgroundMusic() != null) {
									character.getSoundManager().getBackgroundMusic().setVolume(1f, 1f);
								}

								if (soundManager.getCurrentAnimationSound() != null) {
									character.getSoundManager().getCurrentAnimationSound().setVolume(1f, 1f);
								}
							}
						}

					}

					dismissCustomDialogs();
				}
			};
			listResourceWithListener.add(new ResourceWithClickListener(R.id.layoutBillingRoot, onclick));
			listResourceWithListener.add(new ResourceWithClickListener(R.id.imageButtonRedirectStore, onclick));
			listResourceWithListener.add(new ResourceWithClickListener(R.id.LinearLayoutBilling, onclick));

			// Boton de cerrar
			listResourceWithListener.add(new ResourceWithClickListener(R.id.imageButtonCloseBilling, new OnClickListener() {

				@Override
				public void onClick(View v) {
					BasicView character = getCharacter();
					if (character != null) {
						character.setFreeze(false);
						try {
							character.getSoundManager().getBackgroundMusic().setVolume(1f, 1f);
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							character.getSoundManager().getCurrentAnimationSound().setVolume(1f, 1f);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					dismissCustomDialogs();
				}
			}));

			List<ResourceWithCustomImage> listResourceWithCustomImage = new ArrayList<ResourceWithCustomImage>();

			// Ocultar el borde para talking toys
			if (hideTalkinToysFromDialogBilling()) {
				listResourceWithCustomImage.add(new ResourceWithCustomImage(R.id.dialog_billing_talkig_toys_logo_container, 0, TypeImage.GONE));
			}

			// Imagen principal
			listResourceWithCustomImage.add(new ResourceWithCustomImage(R.id.imageViewTalkingBilling, resIdImagePremium, TypeImage.SRC));
			ResourceWithCustomImage resourceImageStore = null;
			// Only Google and Amazon get a store button background; any other store keeps the
			// layout's own.
			switch (this.getStore()) {
			case Google:
				resourceImageStore = new ResourceWithCustomImage(R.id.imageButtonRedirectStore, R.drawable.btn_googleplay, TypeImage.BACKGROUND);
				break;
			case Amazon:
				resourceImageStore = new ResourceWithCustomImage(R.id.imageButtonRedirectStore, R.drawable.btn_amazon, TypeImage.BACKGROUND);
				break;
			default:
				// No se añade
				break;
			}
			if (resourceImageStore != null) {
				listResourceWithCustomImage.add(resourceImageStore);
			}

			showCustomDialogFragment(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, listResourceWithListener, null, listResourceWithCustomImage, R.layout.dialog_billing, true);

			// After the dialog is shown, the character is frozen, both sounds are muted and the
			// song thread is flagged and interrupted; each sound step has its own try, so one
			// failure does not skip the other.
			if (character != null) {
				character.setFreeze(true);
				try {
					character.getSoundManager().getBackgroundMusic().setVolume(0f, 0f);
					// Interrumpir el hilo de la musica
					SongThread songThread = character.getSoundManager().getSongThread();
					songThread.setInterrupted(true);
					songThread.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					character.getSoundManager().getCurrentAnimationSound().setVolume(0f, 0f);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			res = true;
			break;
		}
		default: {
			res = false;
		}
		}

		return res;
	}

	/**
	 * Subclasses return true to hide the logo container in the billing dialog.
	 */
	protected boolean hideTalkinToysFromDialogBilling() {
		return false;
	}

	/**
	 * Enable or disable an views recursively
	 * 
	 * @param views
	 * @param enable
	 *            <code>TRUE</code> if want to activate or <code>FALSE</code> to deactivate.
	 */
	protected void enableViews(List<View> views, boolean enable) {
		// Null entries are skipped; each view is passed to enableView, which recurses back here
		// for groups.
		for (View view : views) {
			if (view != null) {
				enableView(view, enable);
			}
		}
	}

	/**
	 * Enable or disable an view recursively
	 * 
	 * @param view
	 * @param enable
	 *            <code>TRUE</code> if want to activate or <code>FALSE</code> to deactivate.
	 */
	protected void enableView(View view, boolean enable) {
		if (view != null) {
			// Depth-first: the group is set before its children, whose list is copied first and
			// then handed to enableViews.
			view.setEnabled(enable);

			if (view instanceof ViewGroup) {
				int childCount = ((ViewGroup) view).getChildCount();
				List<View> childsViews = new LinkedList<View>();

				for (int i = 0; i < childCount; i++) {
					childsViews.add(((ViewGroup) view).getChildAt(i));
				}

				enableViews(childsViews, enable);
			}
		} else {
			Log.e("Main", "Hay una view que es nula");
		}
	}

	protected Bundle getDownloableMiniGameExtras(String path) {
		Bundle extras = new Bundle();
		// The path is appended to the base path with no separator added, and the two flags use the
		// same keys that initConfigParams reads.
		extras.putString("Plist_path", PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + path);
		extras.putBoolean("Ads_enabled", isAdsEnabled());
		extras.putBoolean("Market_reference_enabled", isAndroidMarketReferencesEnabled());
		return extras;
	}

	/************** GETTERS & SETTERS ***************/

	public BasicView getCharacter() {
		return this.character;
	}

	public void setCharacter(BasicView character) {
		this.character = character;
	}

	public boolean isAndroidMarketReferencesEnabled() {
		return androidMarketReferencesEnabled;
	}

	public void setAndroidMarketReferencesEnabled(boolean androidMarketReferencesEnabled) {
		this.androidMarketReferencesEnabled = androidMarketReferencesEnabled;
	}

	public boolean isAdsEnabled() {
		return adsEnabled;
	}

	public boolean isAnalyticsEnabled() {
		return analyticsEnabled;
	}

	/**
	 * For in-app purchasing.
	 * 
	 * @param adsEnabled
	 */
	public void setAdsEnabled(boolean adsEnabled) {
		// Turning ads off makes appDesbloqueada return true and showPurchaseButton return false.
		this.adsEnabled = adsEnabled;
	}

	public String getMarketUrl() {
		return marketUrl;
	}

	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}

	public long getMinAutoRecordAmplitude() {
		return minAutoRecordAmplitude;
	}

	public void setMinAutoRecordAmplitude(long minAutoRecordAmplitude) {
		this.minAutoRecordAmplitude = minAutoRecordAmplitude;
	}

	public boolean isInAppEnabled() {
		return inAppEnabled;
	}

	public void setInAppEnabled(boolean inAppEnabled) {
		this.inAppEnabled = inAppEnabled;
	}

	public String getInAppId() {
		return inAppId;
	}

	public void setInAppId(String inAppId) {
		this.inAppId = inAppId;
	}

	public String getInAppName() {
		return inAppName;
	}

	public void setInAppName(String inAppName) {
		this.inAppName = inAppName;
	}

	public String getInAppMessage() {
		return inAppMessage;
	}

	public void setInAppMessage(String inAppMessage) {
		this.inAppMessage = inAppMessage;
	}

	public String getInAppPrice() {
		return inAppPrice;
	}

	public void setInAppPrice(String inAppPrice) {
		this.inAppPrice = inAppPrice;
	}

	public boolean isWakeLockEnabled() {
		return wakeLockEnabled;
	}

	public void setWakeLockEnabled(boolean wakeLockEnabled) {
		this.wakeLockEnabled = wakeLockEnabled;
	}

	public static String getDirectoryName() {
		return directoryName;
	}

	public static void setDirectoryName(String directoryName) {
		PlayingBaseActivity.directoryName = directoryName;
	}

	public boolean showTalkingToysTabOnFC() {
		return showTalkingToysTabOnFC;
	}

	public void setShowTalkingToysTabOnFC(boolean showTalkingToysTabOnFC) {
		this.showTalkingToysTabOnFC = showTalkingToysTabOnFC;
	}

	public boolean showTapTapKidsTabOnFC() {
		return showTapTapKidsTabOnFC;
	}

	public void setShowTapTapKidsTabOnFC(boolean showTapTapKidsTabOnFC) {
		this.showTapTapKidsTabOnFC = showTapTapKidsTabOnFC;
	}

	public String getDefaultFCDataId() {
		return defaultFCDataId;
	}

	public void setDefaultFCDataId(String defaultFCDataId) {
		this.defaultFCDataId = defaultFCDataId;
	}

	public String getMarketUrlFree() {
		return marketUrlFree;
	}

	public void setMarketUrlFree(String marketUrlFree) {
		this.marketUrlFree = marketUrlFree;
	}

	public String getMarketUrlPremium() {
		return marketUrlPremium;
	}

	public void setMarketUrlPremium(String marketUrlPremium) {
		this.marketUrlPremium = marketUrlPremium;
	}

	public boolean isHasExtensionFiles() {
		return hasExpansionFiles;
	}

	public void setHasExtensionFiles(boolean hasExtensionFiles) {
		this.hasExpansionFiles = hasExtensionFiles;
	}

	/**
	 * Reads the static flag shared by all instances, which onCreate resets to false.
	 */
	public boolean isHasCoins() {
		return hasCoins;
	}

	public void setHasCoins(boolean hasCoins) {
		PlayingBaseActivity.hasCoins = hasCoins;
	}

	public String getWebTabUrl() {
		return webTabUrl;
	}

	public void setWebTabUrl(String webTabUrl) {
		this.webTabUrl = webTabUrl;
	}

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	/**
	 * Starts with the given price as cost and a quantity of 0; the fields are package-private.
	 */
	public static class InventoryItem {
		Integer cost;
		Integer quantity;

		InventoryItem(int price) {
			cost = price;
			quantity = 0;
		}
	}
}
