package com.gi.playinglibrary;

import android.app.Activity;

import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;

/**
 * Interfaz del Splash que define las carcteristicas de la actividad que
 * implemente la clase VideoplashBase
 * 
 */
public interface IVideoSplashBaseActivity
{
	//--------------------------------------------------------------------------------------------
	// Constants
	//--------------------------------------------------------------------------------------------

	/**
	 * Código de error para la tarjeta sin memoria.
	 */
    public static final int NOT_ENOUGHT_MEMORY_ERROR = 1;
    
    /**
     * Código de error cuando ocurrió un problema que no es controlado.
     */
    public static final int UNKNOWN_ERROR = 2;

	//--------------------------------------------------------------------------------------------
	// Control
	//--------------------------------------------------------------------------------------------

	/**
	 * Metodo que que habilita el wake lock de la pantalla.
	 */
	public boolean getWakeLockEnabled();
	
	/**
	 * Flag que indica si esta habilitado los anuncios.
	 */
	public abstract boolean getAdsEnabled();
	
	/**
	 * Flag que configura si las compras in-app de la aplicacion están habilitadas.
	 */
	public abstract boolean getInAppEnabled();
	
	/**
	 * Mensaje de la compra in-app.
	 */
	public abstract String getInAppMessage();
	
	/**
	 * Nombre de la compra in-app.
	 */
	public abstract String getInAppName();
	
	/**
	 * Precio que indica en la publicidad de la compra in-app.
	 */
	public abstract String getInAppPrice();
	
	/**
	 * Id de la aplicacion in-app que se publicara en el market.
	 */
	public abstract String getInAppId();
	
	/**
	 * Nombre del directorio donde storage donde se estaran buscando los archivos
	 * descomprimidos de la aplicación.
	 */
	public abstract String getDirectoryName();
	
	/**
	 * Id del recurso .7z con los archivos comprimidos.
	 */
	public abstract int get7ZipFileRawResId();
	
	/**
	 * URL de la aplicación en el market.
	 */
	public abstract String getMarketUrl();
	
	/**
	 * Email del remitente para las notificaciones C2DM.
	 */
	public abstract String getC2DMSenderEmail();
	
	/**
	 * Identificador de la aplicación registrada en Google Cloud Messaging.
	 */
	public abstract String getGCMSenderId();
	
	/**
	 * Flag que indica si las notificaciones push estan activadas.
	 */
	public abstract boolean getPushEnabled();
	
	/**
	 * URL que se mostrará en el tab Web.
	 */
	public abstract String getWebTabUrl();
	
	/**
	 * Flag que indica si la aplicación tiene archivos comprimidos que se deben descomprimir.
	 */
	public abstract boolean hasCompressedFiles();
	
	/**
	 * Flag que indica si el juego utilizara un archivo de expansión.
	 */
	public abstract boolean hasExpansionApk();
	
	/**
	 * Id de versión de la aplicación.
	 * @return String
	 */
	public abstract String getVersionId();

	/**
	 * Version code of the expansion file.
	 */
	public abstract int getExtensionApkVersionCode();

	/**
	 * Datos de las notificaciones locales.
	 */
	public abstract Object getNotificationData();
	
	/**
	 * Plist's configuration ResId.
	 */
	public abstract Integer getPlistResId();
	
	/**
	 * Resource id for the splash image.
	 */
	public abstract int getSplashImageResId();
	
	/**
	 * Flag que habilita el uso de los minijuegos.
	 */
	public abstract boolean isMinigamesEnabled();
	
	/**
	 * Id del recurso de los logros de la aplicación.
	 */
	public abstract Integer getAchievementResId();
	
	/**
	 * Main activity class of the application.
	 */
	public abstract Class<?> getTalkingMainActivity();
	
	/**
	 * Object defining the type of data that uses by default the friend collection system
	 */
	public abstract FriendCollectionManager.FCDataType getDefaultFriendCollectionDataId();
	
	/**
	 * Flag for configuring friend collection.
	 */
	public abstract boolean getFriendCollectionEnabled();
	
	/**
	 * Resource id for 'GO PREMIUM' image
	 */
	public abstract int getResIdImagePremium();
	
	/**
	 * Flag for configure if video splash is enabled.
	 */
	public boolean isVideoSplashEnabled();
	/**
	 * First and last frame of the idle animation loop on the video splash.
	 */
	public int getVideoSplashIdleAnimationFrameStart();
	public int getVideoSplashIdleAnimationFrameEnd();
	
	/**
	 * Store of the application.
	 */
	public abstract VideoSplashBase.Store getStore();
	
	/**
	 * Class that handles a billing restore activity
	 */
	public abstract Class<? extends Activity> getBillingRestoreActivity();

	/**
	 * Return the minim average amplitude to start the recording.
	 * @return Minim amplitude.
	 */
	public long getMinAutoRecordAmplitude();
	
	//--------------------------------------------------------------------------------------------
	// Tabs Support Methods
	//--------------------------------------------------------------------------------------------
	
	public boolean showTapTapKidsTabOnFriendCollection();
	
	/**
	 * Each tab flag decides whether that tab is shown in friend collection.
	 */
	public boolean showTalkingToysTabOnFriendCollection();
	
	/**
	 * Flag for enabling market references in the app.
	 */
	public boolean getMarketReferencesEnabled();
}
