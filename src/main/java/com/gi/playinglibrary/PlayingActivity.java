package com.gi.playinglibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSettings;
import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.androidutilities.ads.analytics.AnalyticsManager;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.Config;
import com.gi.playinglibrary.core.data.ConfigCollectionExit;
import com.gi.playinglibrary.core.data.LocalNotification;
import com.gi.playinglibrary.core.data.TouchZone;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.listeners.FriendCollectionListener;
import com.gi.playinglibrary.core.listeners.PlayingGestureTouchListener;
import com.gi.playinglibrary.core.listeners.PlayingTouchListener;
import com.gi.playinglibrary.core.manager.ConfigCollectionExitManager;
import com.gi.playinglibrary.core.manager.ConfigManager;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.core.views.BillingDialog;
import com.gi.playinglibrary.extras.promo.PromoBannerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class PlayingActivity extends Activity {

    protected BasicView character;
    protected String lastAnimation;
    protected int lastUIMode;
    protected ImageView friendCollectionButton;
    protected FrameLayout layoutCharacter;
    private GestureDetectorCompat mDetector;
    private boolean hasRecordPermission = false;


    protected static String directoryName = ".Playing";

    /*
     * Indicates if there is coins or not
     */
    public static boolean hasCoins = false;

    public static boolean desbloqueada = false;

    // DATOS RELATIVOS AL SPLASH
    private String text;
    private String title;
    private String ticker;
    private PlayingBaseSplash.Store store;
    private Integer resIdImagePremium;

    private boolean adsEnabled;
    private boolean androidMarketReferencesEnabled;

    private String marketUrlFree;
    private String marketUrlPremium;
    private Integer minAutoRecordAmplitude;

    private String flurryAppId;
    private boolean flurryEnabled;


    private boolean showTalkingToysTabOnFC;
    private boolean showTapTapKidsTabOnFC;
    private Integer defaultFCDataId;

    // URL de la tab de navegador de Friend Collection
    private String webTabUrl;

    private boolean hasExpansionFiles;
    private boolean hasCompressedFiles;

    private Config config;

    private boolean wakeLockEnabled;

    protected static int MAXFPS = 12;

    private final static String SPLASH_INTERSTITIAL_PLACEMENT = "Splash";

    protected abstract boolean getAdsEnabled();

    protected abstract boolean getMarketReferencesEnabled();

    protected abstract boolean getPushEnabled();

    protected abstract PlayingBaseSplash.Store getStore();

    protected abstract String getDirectoryName();

    protected abstract boolean hasExpansionApk();

    protected abstract boolean hasCompressedFiles();

    protected abstract boolean showPurchaseButton();

    protected abstract String getMarketUrlPremium();

    protected abstract boolean hasTalkingToysTab();

    protected abstract boolean hasTapTapKidTab();

    protected abstract Integer getDefaultDataFcID();

    protected abstract Integer getResIdImagePremium();

    protected abstract BasicView initCharacter(String lastAnimation, int MAXFPS, boolean mustOptimize, String directoryName);

    protected abstract String getMarketUrl();

    protected abstract Integer getMinAutoRecordAmplitude();

    public abstract String getWebTabUrl();

    protected abstract boolean hasWakeLockEnabled();

    protected abstract void initSplashParams();

    @Override
    protected void onStart() {
        super.onStart();

        // USADO PARA ENVIAR ANALYTICS
        AnalyticsManager.sharedAnaliticsManager(AnalyticsManager.AnalyticsType.Google).onStart(this);


    }

    /**
     * Método que se ejecuta al crear la actividad. Si getAdsEnabled devuelve true se configura
     * la publicidad, y si la notificación local está activa se programa su alarma.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The fade pair is applied before initializeParams so the content set up there appears
        // with this transition rather than the default one.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        initializeParams();


        if (getAdsEnabled()) {
            setAdsConfig();
        }

        config = ConfigManager.sharedConfigManager().getConfig();

        if (config != null && config.getLocalNotification() != null && config.getLocalNotification().getActive()) {
            activateAlarmManager(config.getLocalNotification());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (character != null) {
            // Once the loading animation has been shown, a resume always returns to "Idle" instead
            // of replaying the saved animation.
            if (BasicView.loadAnimationShowed) {
                this.lastAnimation = "Idle";
            }
            character.resumeState(hasRecordPermission, this.lastAnimation);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // USADO PARA ENVIAR ANALYTICS
        AnalyticsManager.sharedAnaliticsManager(AnalyticsManager.AnalyticsType.Google).onStop(this);

        if (character != null) {
            // The character state is saved on every stop so that onResume and init() can restore
            // it.
            character.saveState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the activity kills the whole process, so static state such as directoryName,
        // BasicView.loadAnimationShowed and the shared managers starts fresh on the next launch.
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


        cleanTempFiles();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        // Si mostramos las campañas y el packageName no es de Pato
        if (showPurchaseButton() && (!getPackageName().contains("pato") && !getPackageName().contains("pocoyo"))) {
            switch (keyCode) {
                // Si se ha pulsado el boton de back
                case KeyEvent.KEYCODE_BACK:

                    // Back is consumed here (true is returned), so the activity only closes if the
                    // banner path calls onBackPressed.
                    showExitCollectionBanner(PromoBannerDialog.AfterBanner.EXIT);

                    returnValue = true;
                    break;
                default:
                    returnValue = super.onKeyDown(keyCode, event);
            }
        }// Si no mostramos las campañas
        else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    /**
     * Muestra el banner de promoción.
     *
     * @param after Indica si se quiere cerrar la aplicación después de cerrar el banner o no
     */
    public void showExitCollectionBanner(final PromoBannerDialog.AfterBanner after) {


        // new Handler() binds to the calling thread's looper, so this method must be called from a
        // thread that has one, normally the main thread.
        Handler mainHandler = new Handler();
        final Activity activity = this;

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // Declaración de las objetos PromoBannerDialog y ConfigCollectionExit
                ConfigCollectionExit configCollectionExit = null;
                try {
                    // Si tenemos cargada la configuración del Config Collection Exit, lo mostramos.
                    if (ConfigCollectionExitManager.sharedConfigCollectionExitManager().getConfigCollectionExit() != null) {
                        configCollectionExit = ConfigCollectionExitManager.sharedConfigCollectionExitManager()
                                .getConfigCollectionExit();
                    } else {
                        // With no exit config loaded the activity closes; configCollectionExit
                        // stays null, so the check below calls onBackPressed a second time.
                        onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (configCollectionExit != null) {
                    // Creamos el objeto PromoBannerDialog con todos los filtos.
                    PromoBannerDialog promoBannerDialog = new PromoBannerDialog(activity,
                            configCollectionExit,
                            R.layout.dialog_promobanner,
                            R.id.promoBannerLayout,
                            R.id.btClose,
                            after);
                    promoBannerDialog.show();
                } else {
                    onBackPressed();
                }
            }
        };
        mainHandler.post(myRunnable);
    }

    public void activateAlarmManager(LocalNotification localNotification) {

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory("android.intent.category.DEFAULT");
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each scheduling
        // replaces the earlier alarm rather than adding another.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar cal = Calendar.getInstance();
        // The alarm fires getDays() days from now at the current time of day; with 3 days set on
        // Monday at 10:00 it fires Thursday at 10:00.
        cal.add(Calendar.DATE, localNotification.getDays());

        // setExact exists only from KITKAT on, so on older devices no alarm is scheduled at all.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
        }
    }

    /**
     * Crea el personaje con la animación correspondiente y le asigna los listeners de toque.
     */
    public void init() {
        // Si la última animación es vacía o nula
        if (this.lastAnimation == null || this.lastAnimation.equals("")) {
            this.lastAnimation = "Loading";
        }
        // Si la última animación no es ni vacía ni nula
        else {
            if (this.character != null) {
                // The UI is reset to lastUIMode and the state saved before the old view is
                // removed, so the new character starts from the saved state and not from a
                // half-changed UI.
                resetUI();
                character.saveState();
                layoutCharacter.removeView(character);

            }
            // Vamos a la animación principal
            this.lastAnimation = "Idle";
        }
        // A null value from PlayingData falls back to MAXFPS (12), so a missing setting still
        // gives a frame rate.
        Integer maxFPS = PlayingData.getMaxFPS();
        maxFPS = maxFPS == null ? MAXFPS : maxFPS;
        try {
            this.character = initCharacter(this.lastAnimation, maxFPS, mustOptimize(), getDirectoryName());
            // Creamos el gesto utilizando el personaje y las zonas interactivas creadas con anterioridad
            // (si así lo ha definido el dueño del personaje - si definimos zonas interactivas).

            if (this.character != null) {
                PlayingGestureTouchListener gestureTouchListener = createGestureTouchListener(this.character, PlayingData.getTouchZones());
                // A gesture listener exists only when PlayingData reports old-style touch zones;
                // otherwise the plain touch listener is used. On the gesture path the character's
                // touches feed mDetector, and are all taken so that the moves and the up follow.
                if (gestureTouchListener != null) {
                    this.mDetector = new GestureDetectorCompat(this, gestureTouchListener);
                    this.character.setOnTouchListener((v, event) -> { mDetector.onTouchEvent(event); return true; });
                }
                // Si no existe el listener, se crea el touch basico
                else if (this.character != null) {
                    this.character.setOnTouchListener(createTouchListener(this.character, PlayingData.getTouchZones()));
                }
            }
            // Index 0 puts the character beneath the other children of layoutCharacter, so the
            // buttons stay drawn over it.
            layoutCharacter.addView(this.character, 0);
        } catch (Exception e) {
            // Mostrar el error
            Log.e("Playing", "Error inesperado. ");
            e.printStackTrace();
            // Any failure while building or attaching the character ends the process with status 1
            // instead of leaving an activity with no character.
            System.exit(1);
        }
    }

    protected void initUIElements() {
         layoutCharacter = (FrameLayout) findViewById(R.id.frameLayoutPlayer);
         lastUIMode = 0;
        // Boton de friend collection
         friendCollectionButton = (ImageView) findViewById(R.id.imageButtonFC);
        friendCollectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AL ABRIR EL FC SE DEBE REALIZAR ESTA LLAMADA.
                FriendCollectionManager.getInstance().setEnabled(true);

                FriendCollectionListener fcListener = new FriendCollectionListener(PlayingActivity.this, character,showTalkingToysTabOnFC,showTapTapKidsTabOnFC);

                fcListener.onClick(view);
            }
        });


        // Seteamos el listener del boton de grabar

        ImageView btGrabar = (ImageView) findViewById(R.id.imageButtonGrabar);


        btGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayingActivity.this.changeUI(1);
            }
        });



        // Configuramos el listener del botón compra
        initShowPurchaseDialog();

    }

    protected void initConfigParams() {
        directoryName = getDirectoryName();
        store = getStore();
        resIdImagePremium = getResIdImagePremium();
        adsEnabled = getAdsEnabled();
        androidMarketReferencesEnabled = getMarketReferencesEnabled();
        showTalkingToysTabOnFC = hasTalkingToysTab();
        showTapTapKidsTabOnFC = hasTapTapKidTab();
        defaultFCDataId = getDefaultDataFcID();
        webTabUrl = getWebTabUrl();
        marketUrlFree = getMarketUrl();
        marketUrlPremium = getMarketUrlPremium();
        hasExpansionFiles = hasExpansionApk();
        hasCompressedFiles = hasCompressedFiles();
        minAutoRecordAmplitude = getMinAutoRecordAmplitude();
        wakeLockEnabled = hasWakeLockEnabled();
        // The record permission is read once here; onResume passes this cached value, so a grant
        // made after creation is not seen until the next onCreate.
        hasRecordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    protected void initializeParams() {


        // Order matters: config fields such as directoryName and hasRecordPermission must be
        // filled before setContentView, initUIElements must set layoutCharacter before init() adds
        // the character to it, and initSplashParams runs before init() builds the character.
        initConfigParams();

        setContentView(R.layout.main);

        initUIElements();

        initSplashParams();

        init();
    }

    /**
     * Método para deshabilitar una lista de elementos en la UI
     * Cambia el estado de enabled para una lista de views
     *
     * @param views
     */
    protected void enableViews(List<View> views, boolean enable) {
        for (View view : views) {
            if (view != null) {
                enableView(view, enable);
            }
        }
    }

    protected PlayingTouchListener createTouchListener(BasicView character, Map<String, List<TouchZone>> touchZones) {
        return new PlayingTouchListener(character, touchZones);
    }

    protected PlayingGestureTouchListener createGestureTouchListener(BasicView character, Map<String, List<TouchZone>> touchZones) {
        PlayingGestureTouchListener playingGestureTouchListener = null;
        // Returning null is the signal for init() to fall back to the plain touch listener.
        if (PlayingData.getIsOldVersionTouchZones()) {
            playingGestureTouchListener = new PlayingGestureTouchListener(character, touchZones);
        }
        return playingGestureTouchListener;
    }

    private void initShowPurchaseDialog() {

        if (showPurchaseButton()) {
            View view = findViewById(R.id.imageButtonCompra);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new BillingDialog(PlayingActivity.this, getMarketUrlPremium(), getResIdImagePremium()).show();
                    }
                });
            }
        }


    }

    /**
     * Método para calcular si se tiene que hacer una optimización, comprobando si el fingerprint
     * del dispositivo contiene alguna de las excepciones de la lista.
     *
     * @return true en el caso en el que se tenga que optimizar el Playing y false cuando no debemos preocuparnos.
     */
    private boolean mustOptimize() {
        boolean optimizar = false;
        // The list is always empty, so this method always returns false.
        List<String> exceptionFingerprints = new ArrayList<String>();
        try {
            String fingerPrint = Build.FINGERPRINT;
            if (fingerPrint != null) {
                for (String exception : exceptionFingerprints) {
                    if (fingerPrint.toLowerCase().contains(exception.toLowerCase())) {
                        optimizar = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            optimizar = false;
        }


        return optimizar;
    }

    /**
     * Método para limpiar los ficheros temporales del almacenamiento. Primero borra los ficheros que estén
     * en el dataResources/.Nombre de la App y luego borra el directorio /Playing SI ESTA VACIO.
     */
    public static void cleanTempFiles() {

        try {
            File dataResources = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH);

            if (dataResources.exists()) {
                // Files are deleted only when the base path ends with directoryName, with or
                // without a trailing slash, so another app's directory is never emptied.
                if (PlayingConstants.BASE_EXTERNAL_STORAGE_PATH.endsWith(directoryName + "/") || PlayingConstants.BASE_EXTERNAL_STORAGE_PATH.endsWith(directoryName)) {
                    // listFiles() returns null when the path cannot be listed; the outer catch
                    // then stops the whole cleanup, including the Playing directory step.
                    File[] pngs = dataResources.listFiles();

                    for (File f : pngs) {
                        try {
                            // Directories and .json files are kept; every other file in the
                            // directory is deleted.
                            if (!f.isDirectory() && !f.getName().endsWith(".json")) {
                                f.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // The trailing slash is stripped from the parent path so the join gives a single
            // separator. If the parent is null the result is the text "null/Playing", never null,
            // so the check below always passes.
            String dir = sanitize(dataResources.getParent()) + "/Playing";
            if (dir != null) {
                File file = new File(dir);
                if (file.exists() && file.isDirectory()) {
                    // File.delete removes a directory only when it is empty, so a Playing
                    // directory that still has contents is left in place.
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String sanitize(String path) {
        String newPath = path;
        // Only one trailing slash is removed, and the path is returned untrimmed when it does not
        // end with one.
        if (path != null && path.trim().endsWith("/")) {
            newPath = path.trim().substring(0, path.trim().length() - 1);
        }
        return newPath;
    }

    /**
     * Método para sacar los cuatro LinearLayout y sus hijos cuando se está cargando el personaje.
     */

    public void showButtonsLoading() {
        LinearLayout linearLayoutMenuHorizontalAbajo = (LinearLayout) findViewById(R.id.linearLayoutMenuHorizontalAbajo);
        LinearLayout linearLayoutMenuHorizontalArriba = (LinearLayout) findViewById(R.id.linearLayoutMenuHorizontalArriba);
        LinearLayout linearLayoutMenuVerticalIzquierda = (LinearLayout) findViewById(R.id.linearLayoutMenuVerticalIzquierda);
        LinearLayout linearLayoutMenuVerticalDerecha = (LinearLayout) findViewById(R.id.linearLayoutMenuVerticalDerecha);


        // The children are shown only if all four menus exist in the current layout; if any one is
        // missing, none are touched.
        if (linearLayoutMenuHorizontalAbajo != null && linearLayoutMenuHorizontalArriba != null && linearLayoutMenuVerticalIzquierda != null && linearLayoutMenuVerticalDerecha != null) {
            showLayoutChildrens(linearLayoutMenuHorizontalAbajo);
            showLayoutChildrens(linearLayoutMenuHorizontalArriba);
            showLayoutChildrens(linearLayoutMenuVerticalIzquierda);
            showLayoutChildrens(linearLayoutMenuVerticalDerecha);
        }


    }


    public void showLayoutChildrens(ViewGroup linearLayout) {
        linearLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View v = linearLayout.getChildAt(i);
            v.setVisibility(View.VISIBLE);
            v.invalidate();

        }


        linearLayout.invalidate();

    }

    public void mostrarCortinilla() {
        final ImageView image = (ImageView) findViewById(R.id.imageAnimationCortinillaAmarilla);
        image.setBackgroundResource(R.drawable.bgletras_00048);
        Animation animation1 = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.cortinilla_amarilla);

        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Do Nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do Nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animation1 = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.cortinilla_amarilla_exit);
                image.startAnimation(animation1);

                // The interstitial is shown only when ads are enabled, the shared flag allows it
                // and there is a connection; after it is shown a new one is cached and the flag
                // manager is told, so the next call depends on the flag's new value.
                if (getAdsEnabled() && InterstitialFlagManager.canshowAds && thereIsConnection(getApplicationContext())) {
                    // Se muestra el intersticial cacheado y se cachea uno nuevo.
                    AdsLibBinding.showCachedInterstitial(PlayingActivity.this);
                    AdsLibBinding.cacheInterstitial(PlayingActivity.this);
                    InterstitialFlagManager.AdInterstitialShowed();
                }

            }
        });
        image.startAnimation(animation1);
    }

    public static boolean thereIsConnection(Context context) {
        boolean activeConnection = false;
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // si no hay conexion.
        if (!(activeNetwork != null && activeNetwork.isConnected())) {
            activeConnection = false;
        } else {
            // Hay que comprobar si estamos en itinerancia.
            if (activeNetwork.isRoaming()) {
                // Estamos en itinerancia.
                activeConnection = true;
            } else {
                // está conectado.
                activeConnection = activeNetwork.isConnected();
            }
        }
        return activeConnection;
    }

    /**
     * Quitar o añadir que el usuario pueda interactuar con una UI. - Dice si está enabled o no la view.
     *
     * @param view View a la que queremos quitar o añadir usuario.
     */
    protected void enableView(View view, boolean enable) {
        if (view != null) {
            view.setEnabled(enable);
            // The enabled state is set on the group and then, through enableViews, on every
            // descendant, so a whole menu can be turned on or off with one call.
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup) view).getChildCount();
                if (childCount > 0) {
                    List<View> childsViews = new LinkedList<View>();
                    for (int i = 0; i < childCount; i++) {
                        childsViews.add(((ViewGroup) view).getChildAt(i));
                    }
                    enableViews(childsViews, enable);
                }

            }
        } else {
            Log.e("Main", "Hay una view que es nula");
        }
    }

    protected void resetUI() {
        changeUI(lastUIMode);
    }

    protected void setAdsConfig() {

        // Facebook ads are marked as child-directed before any interstitial is cached or any
        // banner is set up.
        AdSettings.setIsChildDirected(true);

        AdsLibBinding.cacheInterstitial(this);
        // A general interstitial and one for the "Splash" placement are both cached up front so
        // they are ready before they are needed.
        AdsLibBinding.cacheInterstitialPlacement(this, SPLASH_INTERSTITIAL_PLACEMENT);

        setAdsBanner();
    }

    protected void setAdsBanner() {
        ViewGroup ads = (ViewGroup) findViewById(R.id.layoutAdsGroup);
        // Existing children are removed first so repeated calls do not stack banners in the same
        // container.
        ads.removeAllViews();
        ads.setVisibility(View.VISIBLE);

        AdsManager.shareAdsManager().configAds(this, ads, getAdsEnabled(), null);

    }


    /**
     * Muestra un dialog por pantalla indicando que no existe conexión.
     *
     * @param context Contexto actual para poder mostrar el AlertDialog.
     */

    public static void showDialogNoConnection(final Context context) {

        AlertDialog.Builder dialogBox = new AlertDialog.Builder(context);
        dialogBox.setTitle(R.string.title_dialog_no_connection)
                .setMessage(R.string.text_dialog_no_connection)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            // The button only closes the dialog; it takes no other action.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();


    }


    public BasicView getCharacter() {
        return this.character;
    }

    public void setCharacter(BasicView character) {
        this.character = character;
    }

    public boolean showTalkingToysTabOnFC() {
        return showTalkingToysTabOnFC;
    }

    public boolean showTapTapKidsTabOnFC() {
        return showTapTapKidsTabOnFC;
    }

    public abstract void changeUI(int uiMode);
}
