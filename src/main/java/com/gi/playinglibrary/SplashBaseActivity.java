package com.gi.playinglibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.gi.androidutilities.util.log.LogUtility;
import com.gi.androidutilities.util.system.SystemUtility;
import com.gi.genericlibrary.system.exception.SecureIdNotFoundException;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.DialogSplash;
import com.gi.playinglibrary.core.factory.TouchZoneFactory;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.parser.ConfigParser;
import com.gi.playinglibrary.core.remoteconfig.data.FCApp;
import com.gi.playinglibrary.core.remoteconfig.parser.ConfigParserTalking;
import com.gi.pushlibrary.C2DMManager;
import com.gi.pushlibrary.data.NotificationData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splash screen shown before the main talking activity. Subclasses supply the per-app settings
 * through the abstract methods, and this class gathers them into the launch intent.
 */
public abstract class SplashBaseActivity extends Activity 
{
	private static final String TAG="Splash";
	protected Context context;
	private boolean loadStarted = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		LogUtility.d(TAG, "Inicializando splash del talking");
		setContentView(R.layout.splash);
		context=this;
		
		//Loading splah image
		findViewById(R.id.imageViewSplash).setBackgroundResource(getSplashImageResId());		
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// The load pass starts on the first resume only, so coming back to the splash does not
		// start another one.
		if (!loadStarted)
		{
			loadStarted = true;
			new LoadInformation().execute(new Void[0]);
		}
	}	
	
	public void onBackPressed() 
	{
	    super.onBackPressed();
	    // The whole process is killed after back, so no static state such as the config parser
	    // singletons survives into the next launch.
	    System.exit(0);
	}	
		
	public boolean isBillingRestored() 
	{
		boolean eh= false;
		try 
		{
			// Returns false when the flag was never written or when reading the preferences
			// throws.
			eh= context.getSharedPreferences("talking_preferences", Context.MODE_PRIVATE).getBoolean("billing_sync_successful", false);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return eh;
	}	
		
	private class LoadInformation extends AsyncTask<Void, Void, Void>
	{	
		@Override
		protected Void doInBackground(Void... params) 
		{		
			//Inicializando playing data						
			PlayingData.init(SplashBaseActivity.this.context, getPlistResId(), getTouchZoneFactory(), 0);
			PlayingData.parseConfig();						
			
			//Generate ExpansionFile
			File root= Environment.getExternalStorageDirectory();
			PackageInfo pInfo= null;
			try 
			{
				pInfo = SplashBaseActivity.this.getPackageManager().getPackageInfo(SplashBaseActivity.this.getPackageName(), 0);
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			}
			// If the package lookup failed, pInfo is still null here and this line throws.
			int version = pInfo.versionCode;			
			
			//Antes si hay expansionApk
			if (hasExpansionApk())
			{
				getExpansionFile(context,root,version);
			}			
			
			try
			{
				//Antes de iniciar playing, hay que inicializar el configParser						
				if (getUrlConfig() != null && !(getUrlConfig().equalsIgnoreCase("")))				
				{
					ConfigParser.shareConfigParser().loadConfigParser(getUrlConfig());
				}	
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			// Friend collection is only loaded when it is enabled and a connection exists, so
			// offline starts skip it entirely.
			if (getFriendCollectionEnabled() && PlayingActivity.thereIsConnection(context))
			{
				//Cargamos por URL
				FriendCollectionManager.getInstance().setEnabled(getFriendCollectionEnabled());
				
				String fcUrl;
				// An unknown type falls back to the same URL as FC_GOOGLE.
				switch (getFriendCollectionType()) 
				{
					case SplashBaseActivity.FC_GOOGLE:
						fcUrl = "http://friendcollection.example/Playing/FriendCollection/friend_collection_v4.json";
						break;
					case SplashBaseActivity.FC_AMAZON:
						fcUrl = "http://friendcollection.example/Playing/FriendCollection/friend_collection_v4_amazon.json";
						break;
					case SplashBaseActivity.FC_OTHERS:
						fcUrl = "http://friendcollection.example/Playing/FriendCollection/friend_collection_v4_others.json";
						break;
					case SplashBaseActivity.FC_TIBBIE:
						fcUrl = "http://friendcollection.example/Playing/FriendCollection/friend_collection_v4_tibbie.json";
						break;
					default:
						fcUrl = "http://friendcollection.example/Playing/FriendCollection/friend_collection_v4.json";
						break;
				}
				
				FriendCollectionManager.getInstance().initWithCustomUrl(context, fcUrl, FriendCollectionManager.FCDataType.Apps);			
				FCApp.buildFriencollectionInstalledAppsList(context);	
			}
			
			//Register Notification Push
			if (getPushEnabled())
			{	
				Log.d(TAG, "Registrando el servicio de push en el splash");
				registerOnCRM(getNotificationData(), getVersionId());				
			}			
			
			return null;
		} 
		
		
		/**
		 * Only builds the obb directory path for Google builds. The path is not used or returned,
		 * and the version argument is ignored.
		 */
		public void getExpansionFile(Context context, File root, int version)
		{
			String expansion;
			
			if (isGoogle())
			{
				expansion=root.toString()+"/Android/obb/"+context.getPackageName();
			}
		}
		
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			//Create and show dialogSplash
			DialogSplash dialogSplash= ConfigParser.shareConfigParser().getDialogSplash();
			// The dialog is only considered when the parsed config produced one. Otherwise the app
			// launches directly.
			if (dialogSplash != null && showDialogSplash(dialogSplash))
			{
				buildAndShowDialog();
			}
			else
			{
				showApplication();
			}
		}
		
		
		/**
		 * Starts the subclass's main activity with every setting passed as an extra, then finishes
		 * the splash so back does not return to it. Extra keys must match what the main activity
		 * reads.
		 */
		private void showApplication()
		{
			Class<?> nextActivity = getTalkingMainActivity();
			Intent intent = new Intent(context,nextActivity);
			intent.putExtra("Ads_enabled", getAdsEnabled());
			intent.putExtra("Market_reference_enabled",getMarketReferencesEnabled());
			intent.putExtra("In_App_Enabled", getInAppEnabled());
			intent.putExtra("In_App_Id", getInAppId());
			intent.putExtra("In_App_Name", getInAppName());
			intent.putExtra("In_App_Message", getInAppMessage());
			intent.putExtra("In_App_Price", getInAppPrice());
			intent.putExtra("Show_TalkingToys_Tab", showTalkingToysTabOnFriendCollection());
			intent.putExtra("Show_TapTapKids_Tab", showTapTapKidsTabOnFriendCollection());
			intent.putExtra("FriendCollection_Default_DataId", getDefaultFriendCollectionDataId());
			intent.putExtra("WebTab_Url", getWebTabUrl());
			
			intent.putExtra("Tapjoy_Enabled", getTapJoyEnabled());
			intent.putExtra("Tapjoy_Id", getTapJoyId());
			intent.putExtra("Tapjoy_Key", getTapJoyKey());
			
			intent.putExtra("Startapp_Enabled", getStartappEnabled());
			// Startapp_Id is filled from the Tapjoy id, and Tapjoy_Key is put a second time with
			// the same value.
			intent.putExtra("Startapp_Id", getTapJoyId());
			intent.putExtra("Tapjoy_Key", getTapJoyKey());
			
			intent.putExtra("Aarki_Enabled", getAarkiEnabled());
			intent.putExtra("Aarki_app_Id", getAarkiId());
			intent.putExtra("Aarki_sec_Key", getAarkiSecKey());
			
			intent.putExtra("Flurry_Enable", isFlurryEnabled());
			// The key is spelled "Flurr_AppId" and must stay that way for readers of this extra.
			intent.putExtra("Flurr_AppId", getFlurryApId());			

			intent.putExtra("Time_between_ads", getTimeBetweenAds());
			
			// Amazon builds send the Amazon store URLs under the same keys that other builds use
			// for the market URLs.
			if(!isAmazon())
			{
				intent.putExtra("MarketUrlFree",getMarketUrlFree());
				intent.putExtra("MarketUrlPremium",getMarketUrlPremium());
			}
			else
			{
				intent.putExtra("MarketUrlFree",getAmazonUrlFree());
				intent.putExtra("MarketUrlPremium",getAmazonUrlPremium());
			}
			intent.putExtra("HasExtensionFiles", hasExpansionApk());
			intent.putExtra("HasCompressedFiles", hasCompressedFiles());
			intent.putExtra("Market_Url", getMarketUrl());
			intent.putExtra("Min_Auto_Record_Amplitude", getMinAutoRecordAmplitude());
			intent.putExtra("Wale_Lock_Enabled", getWakeLockEnabled());
			intent.putExtra("Minigames_Enabled", isMinigamesEnabled());
			startActivity(intent);
			finish();			
		}
		
		
		/**
		 * Devuelve true si tiene que mostrarse el dialog splash
		 */
		private boolean showDialogSplash(DialogSplash dialogSplash)
		{
			boolean eh = false;

			try 
			{
				// Returns true only when the phone's installed version is older than the
				// configured version. Parts are compared numerically from left to right, so 1.0.9
				// against 1.0.10 returns true. Equal versions, unequal part counts, fewer than 3
				// parts, or a non-numeric part all return false.
				if (getDialogSplashEnabled() && dialogSplash != null && dialogSplash.isEnable())
				{
					String applicationVersionName = dialogSplash.getVersionName();
					String phoneVersionName = SystemUtility.getVersionName(SplashBaseActivity.this);
					if (applicationVersionName != null && phoneVersionName != null)
					{
						List<String> partsAppVersionName = listPartsVersionName(applicationVersionName);
						List<String> partsPhoneVersionName = listPartsVersionName(phoneVersionName);
						
						if (partsPhoneVersionName.size() >= 3 && partsAppVersionName.size() >= 3 && partsAppVersionName.size() == partsPhoneVersionName.size())
						{
							for (int i = 0; i < partsAppVersionName.size(); i++) 
							{
								Integer partApp = Integer.parseInt(partsAppVersionName.get(i));
								Integer partPhone = Integer.parseInt(partsPhoneVersionName.get(i));
								
								if (partPhone < partApp)
								{
									return true;
								}
								else if (partPhone > partApp)
								{
									return false;
								}
							}
						}
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			return eh;
		}	
		
		
		private void buildAndShowDialog()
		{
			// The positive button opens the configured update URL and then exits the process with
			// status 1. Because the dialog is not cancelable, the user cannot dismiss it without
			// choosing a button.
			final Activity activity = SplashBaseActivity.this;
			AlertDialog.Builder builder = new AlertDialog.Builder(SplashBaseActivity.this);
			final DialogSplash dialogSplash = ConfigParser.shareConfigParser().getDialogSplash();

			builder.setCancelable(false);
			String textPositiveButton = activity.getResources().getString(android.R.string.ok);
			builder.setPositiveButton(textPositiveButton, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					// Mandamos al usuario a actualizar la app
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialogSplash.getUrl()));
					activity.startActivity(intent);
					dialog.cancel();
					System.exit(1);
				}
			});

			// Blocking dialogs get no cancel button, so the only way forward is to update.
			// Non-blocking dialogs let the user continue into the app.
			if (!dialogSplash.isBlocking())
			{
				String textNeutralButton = activity.getResources().getString(android.R.string.cancel);				
				builder.setNegativeButton(textNeutralButton, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
						showApplication();
					}
				});				
			}

			// create alert dialog
			AlertDialog alertDialog = builder.create();
			// show it
			alertDialog.show();
		}
		
		
		/**
		 * Cada parte del versionName tiene que estar separado por un punto (.) y debe de haber almenos 3 partes. EJ.
		 * 1.0.09
		 */
		private List<String> listPartsVersionName(String versionName)
		{
			List<String> eh = new ArrayList<String>();
			// A single "0" is appended when there are fewer than 3 parts. For example, "1.2"
			// becomes [1, 2, 0], but "1" becomes only [1, 0], which still fails the size check of
			// 3 used by the caller.
			String[] splitVersionName = versionName.split("\\.");
			
			if (splitVersionName != null)
			{
				eh = new ArrayList<String>(Arrays.asList(splitVersionName));
				if (eh.size() < 3)
				{
					eh.add("0"); //Nos aseguramos de que hay al menos 2 stirngs para comparar
				}
			}
			return eh;
		}		
		
		
		private void registerOnCRM(NotificationData notificationPushReceiver, String versionId)
		{
			//Inicializamos playing push si no se ha inicializado
			try
			{
				// An init failure from a missing secure id is only printed, and the registration
				// check below still runs.
				C2DMManager.shareC2DMManager().init(getApplicationContext(), notificationPushReceiver, getC2DMSenderEmail(), getGCMSenderId(), versionId, true);
			}
			catch (SecureIdNotFoundException e)
			{
				e.printStackTrace();
			}		
						
			// Registration is skipped when the device is already registered, so repeated splashes
			// do not register again.
			if (!C2DMManager.shareC2DMManager().isRegisterInC2DM(getApplicationContext()))
			{
				//Si no esta registrado registramos
				C2DMManager.shareC2DMManager().registerInGoogleC2DM(getApplicationContext());
			}			
		}		
	}	
	
	
	public TouchZoneFactory getTouchZoneFactory()
	{
		return new TouchZoneFactory();
	}	
	
	public boolean getTapJoyEnabled()
	{
		return ConfigParser.shareConfigParser().isTapJoyEnabled();
	}	
	
	public String getTapJoyId()
	{
		return ConfigParser.shareConfigParser().getTapjoyId();
	}
	
	
	public String getTapJoyKey()
	{
		return ConfigParser.shareConfigParser().getTapjoyKey();
	}	
	
	
	public boolean getStartappEnabled()
	{
		return ConfigParser.shareConfigParser().isStartappEnabled();
	}
	
	public boolean getAarkiEnabled()
	{
		return ConfigParser.shareConfigParser().isAarkiEnabled();
	}		
	
	public String getAarkiId()
	{
		return ConfigParser.shareConfigParser().getAarkiId();
	}
	
	public String getFlurryApId()
	{
		return ConfigParser.shareConfigParser().getFlurryAppId();
	}
	
	public boolean isFlurryEnabled()
	{
		return ConfigParser.shareConfigParser().getFlurryEnabled();
	}	
	
	public String getAarkiSecKey()
	{
		return ConfigParser.shareConfigParser().getAarkiSecKey();
	}		
	
	
	public String getMarketUrlFree()
	{
		return ConfigParser.shareConfigParser().getMarketUrlFree();
	}	
	
	public String getMarketUrlPremium()
	{
		return ConfigParser.shareConfigParser().getMarketUrlPremium();
	}	
	
	
	public String getAmazonUrlFree()
	{
		return ConfigParser.shareConfigParser().getAmazonUrlFree();
	}	
	
	public String getAmazonUrlPremium()
	{
		return ConfigParser.shareConfigParser().getAmazonUrlPremium();		
	}	
	
	public int getTimeBetweenAds()
	{
		return ConfigParserTalking.shareConfigParserTalking().getTimeBetweenAds();
	}	
	
	
	//Cada aplicacion podra tener una imagen de splash distinta, este metodo la devuelve.
	protected abstract int getSplashImageResId();	
	
	//This method says what activity is the speaking activity.
	protected abstract Class<?> getTalkingMainActivity();	
	
	
	//This method says if the FriendCollection is enabled into application
	protected abstract boolean getFriendCollectionEnabled();
	
	
	//This method says if the friendColection have talkingToysApps as default tab
	protected abstract boolean showTalkingToysTabOnFriendCollection();	
	
	//This method says if the friendColection have TapTapKidsGames as default tab
	protected abstract boolean showTapTapKidsTabOnFriendCollection();
	
	
	//This method says the defaultFriendCollectionDataId to show when we are in a certain tab
	protected abstract String getDefaultFriendCollectionDataId();
		
	
	//This method says if the MarketReferences are enabled into application
	protected abstract boolean getMarketReferencesEnabled();
	
	//This method says if the dialog splash is enabled into application
	protected abstract boolean getDialogSplashEnabled();	
	
	
	//This method says if the push notification is enabled into the application
	protected abstract boolean getPushEnabled();		
	
	
	//This method says if the inApp is enable
	protected abstract boolean getInAppEnabled();	
	
	
	//This method says the inApp id
	protected abstract String getInAppId();
	
	
	//This method says the inApp name
	protected abstract String getInAppName();	
	
	
	//This method says the InApp message
	protected abstract String getInAppMessage();
	
	
	//This method says the inApp price
	protected abstract String getInAppPrice();	
	
	
	//This method says if the app has expansionApk
	public abstract boolean hasExpansionApk();
	
	
	//This method says the market url of the app
	protected abstract String getMarketUrl();	
	
	
	//This method says the plist file resource
	protected abstract Integer getPlistResId();
	
	
	//This method says if the app is on Amazon or not
	public abstract boolean isAmazon();	
	
	
	//This method says if the app is on Google or not
	public abstract boolean isGoogle();	
		
	
	/**
	 * Devuelve el email que lanza la centralita al enviar las notificaciones push
	 */
	public abstract String getC2DMSenderEmail();	
	
	
	//Devuelve el senderId de Google
	public abstract String getGCMSenderId();
	
	
	//Friend collection types returned by getFriendCollectionType
	public static final int FC_GOOGLE=0;
	/**
	 * These values are matched in the switch that picks the friend collection URL.
	 */
	public static final int FC_AMAZON=1;
	public static final int FC_OTHERS=2;
	public static final int FC_TIBBIE=3;
	
	/**
	 * Devuelve la URL de la configuracion JSON, la cual se analiza
	 */
	protected abstract String getUrlConfig();
	
	
	//Return the friend Collection type
	public abstract int getFriendCollectionType();
	
	
	//return the version id of the app
	protected abstract String getVersionId();	
	
	
	//This method says if the app has compressed files
	public abstract boolean hasCompressedFiles();
	
	
	//WakeLockEnabled
	protected abstract  boolean getWakeLockEnabled();	
	
	//notificationPushReceiver
	protected abstract NotificationData getNotificationData();	
	
	protected abstract long getMinAutoRecordAmplitude();
	
	
	protected abstract boolean getAdsEnabled();
	
	
	protected abstract boolean getFlurryEnabled();


	//This method says company usual webside a tab at FriendCollection
	protected abstract String getWebTabUrl();
	
	
	//This method return if the game has minigames or not
	public abstract boolean isMinigamesEnabled(); 
}
