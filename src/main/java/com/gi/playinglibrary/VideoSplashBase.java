/*
 * Runs the splash screen for an activity that must also implement IVideoSplashBaseActivity. It
 * picks the layout and builds either a frame-by-frame animation or a static image. It then does
 * the startup work: plist parsing, Tapjoy, friend collection and copying the bundled archive.
 * Last, it starts the next activity with every setting packed as intent extras. One shared
 * instance holds the current activity, and nearly every method reads its settings by casting that
 * activity to the interface. The getters at the end read remote-config parser singletons and fall
 * back to false, an empty string, null or 0 when no data was loaded.
 */
package com.gi.playinglibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.gi.androidutilities.util.log.LogUtility;
import com.gi.androidutilities.util.storage.FilesManagement;
import com.gi.androidutilities.util.storage.MemoryStatus;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.ImageData;
import com.gi.playinglibrary.core.data.ImageFrame;
import com.gi.playinglibrary.core.factory.TouchZoneFactory;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.parser.ConfigParser;
import com.gi.playinglibrary.core.remoteconfig.data.FCApp;
import com.gi.playinglibrary.core.remoteconfig.data.MarketUrls;
import com.gi.playinglibrary.core.remoteconfig.data.PromoBannerConfig;
import com.gi.playinglibrary.core.remoteconfig.parser.ConfigParserTalking;
import com.gi.playinglibrary.core.utils.FilesDownloader;
import com.gi.playinglibrary.core.video.IVideoPlaySurfaceViewListener;
import com.gi.playinglibrary.core.video.VideoPlaySurfaceView;
import com.gi.playinglibrary.exception.NotEnoughMemorySpaceException;
import com.gi.playinglibrary.gson.ZipVerificationInfo;
import com.gi.playinglibrary.utils.StartappParser;
import com.gi.remoteconfig.app.LoadRemoteInfoFragmentActivity;
import com.gi.remoteconfig.app.gui.data.ResourceWithClickListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomText;
import com.gi.remoteconfig.parser.FlurryParser;
import com.gi.remoteconfig.parser.TapJoyParser;
import com.gi.remoteconfig.tapjoy.TapjoyConnect;
import com.gi.remoteconfig.tapjoy.TapjoyLog;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoSplashBase
{
	private static final String TAG = VideoSplashBase.class.getSimpleName();
	
	// Animation del SPLASH
	private static final String ANIMATION_SPLASH_FOLDER = "splash/";						
	private static final String ANIMATION_SPLASH_FORMAT = "intro_%05d";						// Formato del fichero del SPLASH (otro ej. "frame_%03d"))
	/**
	 * retrieveImageFrameList treats both bounds as inclusive, so 0 to 38 asks for 39 frames,
	 * intro_00000.jpg through intro_00038.jpg, inside splash/.
	 */
	private static final int ANIMATION_SPLASH_START = 0;									// Inicio del SPLASH
	private static final int ANIMATION_SPLASH_END  = 38;									// Fin del SPLASH
	
	// Animación del IDLE
	private static final String ANIMATION_IDLE_FOLDER = "splash/intro/";							// Carpeta base
	private static final String ANIMATION_IDLE_FORMAT = "player_%05d";						// Formato del fichero del IDLE (otro ej. "frame_%03d"))

	private static final int MAX_TIME_EXTRACT = 60;
	private static final String PREFS_KEY_ZIP_VERIFICATION_INFO = "zip_verification_info";
	/**
	 * These are the values published around the archive copy: customOnProgressUpdate shows the
	 * unzip dialog on Init and dismisses dialogs on End or Error.
	 */
	private enum BackgroundProgress { Init, End, Error }
	/**
	 * showCustomDialog builds the dialogs for these ids itself; it hands any other id to the
	 * activity's own showCustomDialog.
	 */
	protected static final int ID_ALERT_DIALOG_NOT_ENOUGH_MEMORY = 20130815 ;
	protected static final int ID_ALERT_DIALOG_UNKNOWN_ERROR = 20130816 ;
	 protected static final int ID_DIALOG_PROGRESS_UNZIP = 20130708;
	 
	/**
	 * Shared by every caller of getInstance. It keeps a reference to whichever activity was passed
	 * last.
	 */
	private static VideoSplashBase instance;
	/**
	 * Almost every method casts this to IVideoSplashBaseActivity to read its settings, so an
	 * activity that does not implement that interface fails with ClassCastException on the first
	 * such call.
	 */
	private LoadRemoteInfoFragmentActivity activity;
	
	/**
	 * Drives per-store choices: the friend collection feed, Tapjoy setup and the billing restore
	 * screen (both only for Google), and which market URLs are used. Nook has no case of its own
	 * in these switches.
	 */
	public static enum Store { Google, Amazon, Nook, Others, Tibbie }
	
	private VideoSplashBase(LoadRemoteInfoFragmentActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * A single instance is kept. Each call binds it to the activity passed.
	 */
	public static VideoSplashBase getInstance(LoadRemoteInfoFragmentActivity activity)
	{
		// The first caller creates the instance; later callers only swap the activity. Dialogs,
		// progress updates and startActivity then act on the activity that called last.
		if (instance==null) instance = new VideoSplashBase(activity);
		else instance.activity = activity;
		return instance;
	}
	
	/**
	 * Debe llamarse al parámetro setContentView del onCreate
	 */
	public int getXmlSplash()
	{
		// onCreate makes the same isVideoSplashEnabled check. The views it looks up
		// (SufaceViewSplashContainer or imageViewSplash) therefore have to exist in whichever
		// layout is returned here.
		return (((IVideoSplashBaseActivity)activity).isVideoSplashEnabled() ? R.layout.video_splash : R.layout.splash);
	}

	/**
	 * Debe llamarse de primero desde el onCreate
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		// Si el splash de video está activado
		if (((IVideoSplashBaseActivity)activity).isVideoSplashEnabled())
		{
			// IDLE
			AnimationConfig animConfigIdle = new AnimationConfig(
					"DefaultMode", "splash",
					((IVideoSplashBaseActivity)activity).getVideoSplashIdleAnimationFrameStart(), ((IVideoSplashBaseActivity)activity).getVideoSplashIdleAnimationFrameEnd(), 0, true, false, false, 0, false);
			// Idle frames are loaded from assets under splash/intro/, over the frame range the
			// activity supplies.
			animConfigIdle.setImageLocation(AnimationConfig.LocationResources.In_assets);
			animConfigIdle.setBaseDirectory(ANIMATION_IDLE_FOLDER);
			// Idle file names follow player_%05d, so frame 3 becomes player_00003.jpg.
			List<ImageFrame> imageFramesIdle = retrieveImageFrameList("player_%05d",
					"idle", activity, activity.getPackageName(), activity.getResources(), animConfigIdle);
			
			// SPLASH
			AnimationConfig animationConfigSplash = new AnimationConfig(
					"DefaultMode", "splash",
					ANIMATION_SPLASH_START, ANIMATION_SPLASH_END, 0, true, false, false, 0, false);
			animationConfigSplash.setImageLocation(AnimationConfig.LocationResources.In_assets);
			animationConfigSplash.setBaseDirectory(ANIMATION_SPLASH_FOLDER);
			// Splash frames come from assets under splash/ over the fixed 0 to 38 range, named
			// intro_00000.jpg onward.
			List<ImageFrame> imageFramesSplash = retrieveImageFrameList(ANIMATION_SPLASH_FORMAT, 
					"splash", activity, activity.getPackageName(),
					activity.getResources(), animationConfigSplash);
			
			// Unimos los 2
			for (ImageFrame imageFrame : imageFramesIdle) imageFramesSplash.add(imageFrame);
			
			// The idle frames were appended after the splash frames. One view therefore plays the
			// intro and then the idle frames, and whether it loops follows the splash config's
			// mustLoop.
			VideoPlaySurfaceView videoPlaySurfaceView = new VideoPlaySurfaceView(activity, 
					imageFramesSplash, null, 12, animationConfigSplash.mustLoop(), 39);
			videoPlaySurfaceView.setVideoPlaySurfaceViewListener(new SplashVideoPlaySurfaceViewListener());
			
			// The container has to be a FrameLayout in the video layout, or this cast throws.
			FrameLayout container = (FrameLayout) activity.findViewById(R.id.SufaceViewSplashContainer);
			container.addView(videoPlaySurfaceView);
		}
		else
		{
			// The static layout may lack this view; a null lookup simply leaves the splash image
			// unset.
			View image = activity.findViewById(R.id.imageViewSplash);
			if (image!=null) image.setBackgroundResource(((IVideoSplashBaseActivity)activity).getSplashImageResId());
		}
	}
	
	/**
	 * DoInBackground
	 */
	public Integer customDoInBackground(Integer result)
	{
		// Parseando el PLIST
		PlayingData.init(activity, ((IVideoSplashBaseActivity)activity).getPlistResId(),
				new TouchZoneFactory(), ((IVideoSplashBaseActivity)activity).getExtensionApkVersionCode(), ((IVideoSplashBaseActivity)activity).getAchievementResId());
		// Parsing has to follow init, which supplies the plist, touch zone factory, extension
		// version code and achievement resource that the parse works from.
		PlayingData.parseConfig();
		
		// Tapjoy
		if (((IVideoSplashBaseActivity)activity).getStore()==Store.Google) setTapJoy();
		
		// Friend collection
		if (((IVideoSplashBaseActivity)activity).getFriendCollectionEnabled() &&
				PlayingBaseActivity.thereIsConnection(activity))
		{
			// Friend collection runs only when it is enabled and a connection exists. Each store
			// gets its own feed, and Nook falls to the default feed.
			String fcUrl = null;
			FriendCollectionManager.getInstance().setEnabled(((IVideoSplashBaseActivity)activity).getFriendCollectionEnabled());
			switch (((IVideoSplashBaseActivity)activity).getStore())
			{
			case Google:
				fcUrl = "http://cdn.example/Playing/FriendCollection/friend_collection_v4.json";
				break;
			case Amazon:
				fcUrl = "http://cdn.example/Playing/FriendCollection/friend_collection_v4_amazon.json";
				break;
			case Others:
				fcUrl = "http://cdn.example/Playing/FriendCollection/friend_collection_v4_others.json";
				break;
			case Tibbie:
				fcUrl = "http://cdn.example/Playing/FriendCollection/friend_collection_v4_tibbie.json";
				break;
			default:
				fcUrl = "http://cdn.example/Playing/FriendCollection/friend_collection_v4.json";
				break;
			}
			// The manager is started with the chosen feed and the activity's default data id;
			// after that, the installed-apps list is built from the activity.
			FriendCollectionManager.getInstance().initWithCustomUrl(activity, fcUrl,
					((IVideoSplashBaseActivity)activity).getDefaultFriendCollectionDataId());
			FCApp.buildFriencollectionInstalledAppsList(activity);
		}
		
		// PUSH
		if (((IVideoSplashBaseActivity)activity).getPushEnabled())
		{
			Object notificationData = new Object();
			LogUtility.d(TAG, "Registrando el servicio de push en el splash");
			registerOnCRM(notificationData, ((IVideoSplashBaseActivity)activity).getVersionId());			// Registramos el servicio de CRM
		}
		
		// ZIP VERIFICATION
		final String EXT_ZIP_FILE_PATH = FilesDownloader.getPathExternalInternal(
				activity, ((IVideoSplashBaseActivity)activity).getDirectoryName());
		// Archive handling runs only when the app ships compressed files and no expansion APK. In
		// every other case, result comes back exactly as it was passed in.
		if (((IVideoSplashBaseActivity)activity).hasCompressedFiles() && 
				!((IVideoSplashBaseActivity)activity).hasExpansionApk())						
		{
			// mustUnzip becomes true only when the check ran and found the copy invalid. If the
			// check throws, result becomes 2 and no copy is attempted.
			boolean mustUnzip = false;
			try
			{
				// An absent or mismatched copy triggers deleting both the extension folder and the
				// external/internal directory, so the raw resource is then copied into an empty
				// place.
				if (!zipFileIsValid(activity))
				{
					// Hay que eliminar todos estos ficheros empezando por los imagenes/audios
					FilesManagement.removeFileDirectoryRecursively(new File(PlayingData.getApkExtensionFolder(activity)));
					FilesManagement.removeFileDirectoryRecursively(new File(EXT_ZIP_FILE_PATH));
					mustUnzip = true;
				}
			}
			catch (Exception e) 
			{
				// Code 2 stands for any failure other than lack of space.
				result = 2;
			}
			// Copia del zip
			if (mustUnzip)
			{
				try
				{
					// Comprobación de espacio
					long sizeZipFile =	activity.getResources().openRawResource(
							((IVideoSplashBaseActivity)activity).get7ZipFileRawResId()).available();
					long sizeMemoryFree = MemoryStatus.getSizeIn(MemoryStatus.
							getAvailableExternalMemorySize(), 3);
					// Free space has to be at least 1.15 times the raw resource size that
					// available() reports. For example, a reported 200000 needs a free-space
					// figure of at least 230000; anything less throws, and the catch below sets
					// result to 1.
					if (sizeMemoryFree < sizeZipFile * 1.15) throw new NotEnoughMemorySpaceException();
					
					// Copia a la carpeta de extensión
					activity.customPublishProgress(BackgroundProgress.Init);
					copyRawToExtensionFolder(activity, 
							((IVideoSplashBaseActivity)activity).get7ZipFileRawResId());
					activity.customPublishProgress(BackgroundProgress.End);
				}
				catch (NotEnoughMemorySpaceException e) 
				{ result = 1; }
				catch (Exception e)	
				{ result = 2; }
			}
		}
		
		// Returns the caller's value unless a step above set 1 (not enough space) or 2 (other
		// failure).
		return result;
	}
	
	/**
	 * Counts the copy as valid only when it exists and its length equals the byte count that
	 * available() reports for the raw resource. For example, a reported 5000 with a 5000-byte file
	 * passes, while a 4096-byte partial copy fails. Resource and I/O exceptions propagate to
	 * customDoInBackground.
	 */
	private boolean zipFileIsValid(Context context) throws Resources.NotFoundException, IOException
	{
		boolean isValid = false;
		File zipFileCopy = new File(PlayingData.getApkExtensionFilePath(context));
		if (zipFileCopy.exists())
		{
			long size = context.getResources().openRawResource(((IVideoSplashBaseActivity)activity).get7ZipFileRawResId()).available();
			isValid = (size != -1 && size == zipFileCopy.length());
		}
		return isValid;
	}
	
	/**
	 * Creates the extension folder if it is missing, then writes the raw resource to PlayingData's
	 * extension file path. FileOutputStream replaces any file already there.
	 */
	private File copyRawToExtensionFolder(Context context, int rawResId) 
	{
		// Preparación del destino
		String outputDirPath = PlayingData.getApkExtensionFolder(context);
		File outputDir = new File(outputDirPath);
		if (!outputDir.exists()) outputDir.mkdirs();
		String outputPath = PlayingData.getApkExtensionFilePath(context);
		File outputFile = new File(outputPath);
		
		InputStream is = context.getResources().openRawResource(rawResId);
		OutputStream out = null; 
		try
		{
			out = new FileOutputStream(outputFile);
		}
		catch(FileNotFoundException e)
		{ e.printStackTrace(); }
		
		// Copies in 1024-byte blocks until read returns 0 or -1. Read, write and close errors are
		// printed with printStackTrace and not rethrown, and the destination File is returned
		// either way.
		byte[] buf = new byte[1024];
		int len;
		
		try
		{
			while((len = is.read(buf)) > 0)
			{ out.write(buf,0,len); }
		}
		catch(IOException e)
		{ e.printStackTrace(); }
		try
		{ out.close(); } catch(IOException e) { e.printStackTrace(); }
		try
		{ is.close(); } catch(IOException e) { e.printStackTrace(); }
		
		return outputFile;
	}
	
	private class SplashVideoPlaySurfaceViewListener implements IVideoPlaySurfaceViewListener
	{
		@Override
		public void onStop() 
		{
		}
	}
	
	/**
	 * Does nothing unless the remote Tapjoy data exists and is enabled. Only then does it turn on
	 * logging and connect with the remote id and key.
	 */
	private void setTapJoy() 
	{
		if (getTapJoyEnabled())
		{
			// TAPJOY :: Enable logging for debugging
			TapjoyLog.enableLogging(true);
			TapjoyConnect.requestTapjoyConnect(activity.getApplicationContext(), getTapJoyId(), getTapJoyKey());
				
			// TAPJOY :: debug install referral
			SharedPreferences settings = activity.getSharedPreferences("tjcPrefrences", Context.MODE_PRIVATE);
			String referrer = settings.getString("referrer_debug", null);
			if(referrer != null) 
			{
				LogUtility.d
				(
					"TAPJOY : ", "Referrer: [" + referrer + "]"
							+ "\n\nPackage: [" + settings.getString("InstallReferral", "-") + "]"
				);
			}
		}
	}
	
	
	/**
	 * Returns true for the ids built here. For any other id it returns whatever the activity's own
	 * showCustomDialog answers.
	 */
	public boolean showCustomDialog(int id) 
    {
        boolean result = false;
        
        switch (id) 
        {
        // Rate dialog: both buttons set the rate counter to -1 before acting.
        case 619:
        	List<ResourceWithClickListener> listResourceWithListener = new ArrayList<ResourceWithClickListener>();
        	listResourceWithListener.add(new ResourceWithClickListener(R.id.dialog_rate_zone_yes, new View.OnClickListener()
    		{
				@Override
				public void onClick(View v) 
				{
					activity.getRateAppDialog().setCounter(activity, -1);
					// With a market URL, the store page opens and the process ends through
					// System.exit(1). Without one (no market config, or a store other than Google
					// or Amazon), the app continues through launchApplication.
					String marketUrl = getMarketUrlConcrete();
					if (marketUrl!=null)
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
						activity.startActivity(intent);
						System.exit(1);
					}
					else launchApplication();
				}
    		}));
        	listResourceWithListener.add(new ResourceWithClickListener(R.id.dialog_rate_zone_no, new View.OnClickListener()
    		{
				@Override
				public void onClick(View v) 
				{
					activity.getRateAppDialog().setCounter(activity, -1);
					launchApplication();
				}
    		}));
        	activity.showCustomDialogFragment(
        		android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, listResourceWithListener, null, R.layout.dialog_rate);
            result = true;
            break;
            
        case VideoSplashBase.ID_DIALOG_PROGRESS_UNZIP:
        	// Shows the dialog_unzip_progress layout; customOnProgressUpdate requests this id on
        	// Init.
        	activity.showCustomDialogFragment(
        		android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, null, R.layout.dialog_unzip_progress);
        	result = true;
            break;
            
        // Reuses the dialog_rate layout: the yes button, relabelled OK, exits the process, the no
        // button gets no listener, and the message reads dialog_no_free_space.
        case VideoSplashBase.ID_ALERT_DIALOG_NOT_ENOUGH_MEMORY:
        	listResourceWithListener = new ArrayList<ResourceWithClickListener>();
        	listResourceWithListener.add(new ResourceWithClickListener(R.id.dialog_rate_zone_yes, new View.OnClickListener()
    		{
				@Override
				public void onClick(View v) 
				{
					System.exit(1);
				}
    		}));
        	listResourceWithListener.add(new ResourceWithClickListener(R.id.dialog_rate_zone_no, null));
        	List<ResourceWithCustomText> listResourceWithCustomText = 
        			new ArrayList<ResourceWithCustomText>();
        	listResourceWithCustomText.add(new ResourceWithCustomText(R.id.TextViewDialogRateMessage, R.string.dialog_no_free_space));
        	listResourceWithCustomText.add(new ResourceWithCustomText(R.id.TextViewDialogRateYes, android.R.string.ok));
        	activity.showCustomDialogFragment(
        		android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, listResourceWithListener, 
        		listResourceWithCustomText, R.layout.dialog_rate);
        	result = true;
            break;
            
        // Same layout and buttons as the memory dialog, but with the dialog_unknown_error message.
        case VideoSplashBase.ID_ALERT_DIALOG_UNKNOWN_ERROR:
        	listResourceWithListener = new ArrayList<ResourceWithClickListener>();
        	listResourceWithListener.add(new ResourceWithClickListener(R.id.dialog_rate_zone_yes, new View.OnClickListener()
    		{
				@Override
				public void onClick(View v) 
				{
					System.exit(1);
				}
    		}));
        	listResourceWithListener.add(new ResourceWithClickListener(R.id.dialog_rate_zone_no, null));
        	listResourceWithCustomText = new ArrayList<ResourceWithCustomText>();
        	listResourceWithCustomText.add(new ResourceWithCustomText(R.id.TextViewDialogRateMessage, R.string.dialog_unknown_error));
        	listResourceWithCustomText.add(new ResourceWithCustomText(R.id.TextViewDialogRateYes, android.R.string.ok));
        	activity.showCustomDialogFragment(
        		android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, listResourceWithListener, 
        		listResourceWithCustomText, R.layout.dialog_rate);
        	result = true;
            break;
            
        default:
            result = activity.showCustomDialog(id);
        }
        
        return result;
    }
	
	/**
	 * A null or empty array is ignored. Otherwise only the first value is read, and it has to be a
	 * BackgroundProgress or the cast throws.
	 */
	public void customOnProgressUpdate(Object[] values) 
	{
		if (values!=null && values.length>0)
		{
			BackgroundProgress unzipProgress = (BackgroundProgress) values[0]; 
			switch (unzipProgress)
			{
			case Init:
				activity.showCustomDialog(ID_DIALOG_PROGRESS_UNZIP);
				break;
				
			case End:
			case Error:
				activity.dismissCustomDialogs();
				break;
			}
		}
	}
	
	/**
	 * Takes the free URL when ads are enabled and the premium URL otherwise, from the Google or
	 * Amazon fields. Any other store, or a missing market config, yields null.
	 */
	private String getMarketUrlConcrete() 
	{
		String url = null;
		Store store = ((IVideoSplashBaseActivity)activity).getStore();
		boolean isAdsEnabled = ((IVideoSplashBaseActivity)activity).getAdsEnabled();
		MarketUrls marketUrls = ConfigParserTalking.shareConfigParserTalking().getMarketUrls();
		if (marketUrls!=null)
		{
			switch (store)
			{
			case Google:
				if (isAdsEnabled) url = marketUrls.getFreeUrl();
				else url = marketUrls.getPremiumUrl();
				break;
				
			case Amazon:
				if (isAdsEnabled) url = marketUrls.getFreeAmazon();
				else url = marketUrls.getPremiumAmazon();
				break;
			}
		}
		return url;
	}
	
	private void saveVerificationInfo(String folderPath)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = preferences.edit();
		
		// Lista de las siguientes informaciones: FILE NAME, SIZE
		ZipVerificationInfo zipVerificationInfo = new ZipVerificationInfo();
		
		File mainDir = new File(folderPath);
		if (mainDir.exists())
		{
			for (File childFile : mainDir.listFiles())
			{
				if (childFile.isDirectory())
				{
					zipVerificationInfo.putEntryInfo(
							childFile.getName(), childFile.length());
				}
				else
				{
					zipVerificationInfo.putEntryInfo(
							childFile.getName(), 0);
				}
			}
		}
		
		Gson gson = new Gson();
		editor.putString(PREFS_KEY_ZIP_VERIFICATION_INFO, gson.toJson(zipVerificationInfo));
		
		editor.commit();
	}
	
	private boolean zipResurcesAreAvailable(String folderPath)
	{
		boolean allRecursosAreVerified = true;
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		String zipVerificationInfoStr = preferences.getString(PREFS_KEY_ZIP_VERIFICATION_INFO, null);
		if (zipVerificationInfoStr!=null)
		{
			Gson gson = new Gson();
			ZipVerificationInfo zipVerificationInfo = gson.fromJson(zipVerificationInfoStr, ZipVerificationInfo.class);
			
			if (!zipVerificationInfo.getFileSizeInBytes().isEmpty())
			{
				for (String localFileName : zipVerificationInfo.getFileSizeInBytes().keySet())
				{
					File localFile = new File(folderPath + localFileName);
					if (!localFile.exists())
					{
						allRecursosAreVerified = false;
						break;
					}
					else 
					{
						long lghReaded = zipVerificationInfo.getFileSizeInBytes().get(localFileName);
						if (localFile.isDirectory() && lghReaded!=0 && lghReaded!=localFile.length())
						{
							allRecursosAreVerified = false;
							break;
						}
					}
				}
			}
			else allRecursosAreVerified = false;
		}
		else allRecursosAreVerified = false;
		
		return allRecursosAreVerified;
	}
	
	private void registerOnCRM(Object notificationData, String parServerId)
	{
	}
	
	
	public void launchApplication()
	{
		// Si hace falta restaurar las compras se abre la actividad de restauración, si no la principal
		Class<?> nextActivity;
		// The restore activity is chosen only when all five hold: in-app is enabled, a restore
		// class is set, a connection exists, billing is not yet restored and the store is Google.
		if (((IVideoSplashBaseActivity)activity).getInAppEnabled() &&
				((IVideoSplashBaseActivity)activity).getBillingRestoreActivity()!=null &&
				PlayingBaseActivity.thereIsConnection(activity) &&
				!isBillingRestored() && ((IVideoSplashBaseActivity)activity).getStore()==Store.Google)
		{
			nextActivity = ((IVideoSplashBaseActivity)activity).getBillingRestoreActivity();
		}
		else 
		{
			nextActivity = ((IVideoSplashBaseActivity)activity).getTalkingMainActivity();
		}
		// Intent extras are found by their exact key string, so any code reading them has to use
		// these spellings unchanged.
		Intent intent = new Intent(activity, nextActivity);
		intent.putExtra("directory_name", 
				((IVideoSplashBaseActivity)activity).getDirectoryName());
		intent.putExtra("store_identifier", ((IVideoSplashBaseActivity)activity).getStore());
		intent.putExtra("res_id_image_premium", 
				((IVideoSplashBaseActivity)activity).getResIdImagePremium());
		intent.putExtra("Ads_enabled", 
				((IVideoSplashBaseActivity)activity).getAdsEnabled());
		intent.putExtra("Market_reference_enabled", 
				((IVideoSplashBaseActivity)activity).getMarketReferencesEnabled());
		intent.putExtra("In_App_Enabled",
				((IVideoSplashBaseActivity)activity).getInAppEnabled());
		intent.putExtra("In_App_Id",
				((IVideoSplashBaseActivity)activity).getInAppId());
		intent.putExtra("In_App_Name",
				((IVideoSplashBaseActivity)activity).getInAppName());
		intent.putExtra("In_App_Message",
				((IVideoSplashBaseActivity)activity).getInAppMessage());
		intent.putExtra("In_App_Price",
				((IVideoSplashBaseActivity)activity).getInAppPrice());
		intent.putExtra("Show_TalkingToys_Tab",
				((IVideoSplashBaseActivity)activity).showTalkingToysTabOnFriendCollection());
		intent.putExtra("Show_TapTapKids_Tab",
				((IVideoSplashBaseActivity)activity).showTapTapKidsTabOnFriendCollection());
		intent.putExtra("FriendCollection_Default_DataId",
				((IVideoSplashBaseActivity)activity).getDefaultFriendCollectionDataId());
		intent.putExtra("WebTab_Url",
				((IVideoSplashBaseActivity)activity).getWebTabUrl());
		
		// The ad and analytics values come from the remote-config getters below. They arrive as
		// false, empty strings or 0 when nothing was loaded.
		intent.putExtra("Tapjoy_Enabled",getTapJoyEnabled());
		intent.putExtra("Tapjoy_Id", getTapJoyId());
		intent.putExtra("Tapjoy_Key", getTapJoyKey());
		intent.putExtra("Startapp_Enabled", getStartappEnabled());
		intent.putExtra("Startapp_Id", getStartappDevId());
		intent.putExtra("Startapp_Key", getStartappKey());
		intent.putExtra("Startapp_Time", getStartappTime());
		intent.putExtra("Flurry_Enable", getFlurryEnabled());
		intent.putExtra("Flurr_AppId", getFlurryId());
		intent.putExtra("Time_between_ads",getTimeBetweenAds());
		// Amazon receives the Amazon free and premium URLs; every other store, Nook included,
		// receives the default pair.
		switch (((IVideoSplashBaseActivity)activity).getStore())
		{
		case Amazon:
			intent.putExtra("MarketUrlFree", getAmazonUrlFree());
			intent.putExtra("MarketUrlPremium", getAmazonUrlPremium());
			break;
			
		default:
			intent.putExtra("MarketUrlFree", getMarketUrlFree());
			intent.putExtra("MarketUrlPremium", getMarketUrlPremium());
			break;
		}
		
		intent.putExtra("HasExtensionFiles", 
				((IVideoSplashBaseActivity)activity).hasExpansionApk());
		
		intent.putExtra("HasCompressedFiles", 
				((IVideoSplashBaseActivity)activity).hasCompressedFiles());
		
		intent.putExtra("Market_Url",
				((IVideoSplashBaseActivity)activity).getMarketUrl());
		
		// Animacion Rec
		intent.putExtra("Min_Auto_Record_Amplitude",
				((IVideoSplashBaseActivity)activity).getMinAutoRecordAmplitude());
		
		// Wake Lock
		intent.putExtra("Wale_Lock_Enabled",
				((IVideoSplashBaseActivity)activity).getWakeLockEnabled());
		
		// Minigames
		intent.putExtra("Minigames_Enabled",
				((IVideoSplashBaseActivity)activity).isMinigamesEnabled());
		
		// The splash finishes right after starting the next activity, so it does not stay on the
		// back stack.
		activity.startActivity(intent);
		activity.finish();
	}
	
	/**
	 * Reads billing_sync_successful from talking_preferences in private mode (0). A missing key or
	 * any exception counts as not restored, which lets launchApplication choose the restore
	 * activity.
	 */
	private boolean isBillingRestored()
	{
		boolean miniRestoreRealized = false;
		try
		{
			SharedPreferences preferences = 
					activity.getSharedPreferences("talking_preferences", 0);
			miniRestoreRealized = preferences.getBoolean("billing_sync_successful", false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return miniRestoreRealized;
	}
	
	
	/**
	 * Construye la lista de frames de una animación
	 * @param key Formato del nombre de la imagen
	 * @param animConfig Configuración de la animación
	 * @return Lista de frames encontrados
	 */
	public  List<ImageFrame> retrieveImageFrameList(
			String key,String animationName, Context context, String packageName, Resources resources, AnimationConfig animConfig)
	{
		// Both bounds are inclusive: start 0 and end 38 try 39 indices.
		int startIndex = animConfig.getStartFrame();
		int endIndex = animConfig.getEndFrame();
		List<ImageFrame> imageFrameList = new ArrayList<ImageFrame>();
		
		
		String imageName = null;
		String directoryPath = animConfig.getBaseDirectory();
		for (int i = startIndex;i <= endIndex;i++)
		{
			// A frame whose stream cannot be opened is skipped, so the list can be shorter than
			// the range. Location values other than the three handled here add nothing.
			switch (animConfig.getImageLocation())
			{
			// Assets and expansion files resolve names against the base directory.
			case In_assets:
			case In_expansion_files:
				imageName = getImageName(key, i, true);
				ImageData imageData = new ImageData( directoryPath, imageName);
				imageData.setImageLocation(animConfig.getImageLocation());
				if (imageData.getInputStream(context)!=null)
				{
					imageFrameList.add(new ImageFrame(imageData));
				}
				break;
				
			// External storage resolves names against the external directory instead.
			case In_external_storage:
				imageName = getImageName(key, i, true);
				imageData = new ImageData( animConfig.getExternalDirectory(), imageName);
				imageData.setImageLocation(animConfig.getImageLocation());
				if (imageData.getInputStream(context)!=null)
				{
					imageFrameList.add(new ImageFrame(imageData));
				}
				break;
			}
			
		}
		
		// En reverso se duplica el primer frame; si no, se repite el último al final
		if( animConfig.isReverse() && imageFrameList.size()>0)
		{
			// In reverse mode the same first frame object is inserted again at index 0, so [a,b,c]
			// becomes [a,a,b,c]. Otherwise a new frame built from the last formatted name, the end
			// index, is appended; this is skipped only when imageName is still null because the
			// loop never reached a handled location.
			imageFrameList.add(0, imageFrameList.get(0));
		}
		else if (imageName!=null) 
		{
			ImageData imageData = new ImageData(  directoryPath, imageName);
			imageData.setImageLocation(animConfig.getImageLocation());
			imageFrameList.add(new ImageFrame(imageData));
		}
		return imageFrameList;
	}
	
	/**
	 * Retorna el nombre de la imagen en función del indice y si la imagen está en el paquete o no
	 */
	private  String getImageName(String key,int index, boolean isPackage)
	{
		// For intro_%05d and index 7 this gives intro_00007, then intro_00007.jpg when isPackage
		// is true, as it is in every call here.
		String result =  String.format(key, index);
		
		if(isPackage)
		{
			result += ".jpg";
		}
		return result;
	}


	  /**
	   * Used by setTapJoy and launchApplication. Like each getter below, it checks the parser's
	   * data for null first and otherwise returns its fallback.
	   */
	  public boolean getTapJoyEnabled()
	  {
	    return TapJoyParser.shareTapJoyParser().getTapJoyData() != null ? 
	      TapJoyParser.shareTapJoyParser().getTapJoyData().getEnabled().booleanValue() : false;
	  }
	  
	  public String getTapJoyId()
	  {
	    return TapJoyParser.shareTapJoyParser().getTapJoyData() != null ? 
	      TapJoyParser.shareTapJoyParser().getTapJoyData().getAppId() : "";
	  }

	  public String getTapJoyKey()
	  {
	    return TapJoyParser.shareTapJoyParser().getTapJoyData() != null ? 
	      TapJoyParser.shareTapJoyParser().getTapJoyData().getAppKey() : "";
	  }
	  
	  public boolean getStartappEnabled()
	  {
	    return StartappParser.shareStartappParser().getStartappData() != null ? 
	      StartappParser.shareStartappParser().getStartappData().getEnabled().booleanValue() : false;
	  }

	  public boolean getFlurryEnabled()
	  {
	    return FlurryParser.shareFlurryParser().getFlurryData() != null ? 
	      FlurryParser.shareFlurryParser().getFlurryData().getEnabled().booleanValue() : false;
	  }
	  
	  public String getFlurryId()
	  {
	    return FlurryParser.shareFlurryParser().getFlurryData() != null ? 
	      FlurryParser.shareFlurryParser().getFlurryData().getAppId() : "";
	  }
	  public String getStartappDevId()
	  {
		  return StartappParser.shareStartappParser().getStartappData() != null ? 
	      StartappParser.shareStartappParser().getStartappData().getDevId() : "";
	  }
	  
	  public String getStartappKey()
	  {
		  return StartappParser.shareStartappParser().getStartappData() != null ? 
	      StartappParser.shareStartappParser().getStartappData().getAppKey() : "";
	  }
	  
	  public String getStartappTime()
	  {
		  return StartappParser.shareStartappParser().getStartappData() != null ? 
	      StartappParser.shareStartappParser().getStartappData().getAppTime() : "";
	  }

	  public String getMarketUrlFree()
	  {
	    return ConfigParserTalking.shareConfigParserTalking().getMarketUrls() != null ? 
	      ConfigParserTalking.shareConfigParserTalking().getMarketUrls().getFreeUrl() : "";
	  }

	  public String getMarketUrlPremium()
	  {
	    return ConfigParserTalking.shareConfigParserTalking().getMarketUrls() != null ? 
	      ConfigParserTalking.shareConfigParserTalking().getMarketUrls().getPremiumUrl() : "";
	  }

	  public String getAmazonUrlFree()
	  {
	    return ConfigParserTalking.shareConfigParserTalking().getMarketUrls() != null ? 
	      ConfigParserTalking.shareConfigParserTalking().getMarketUrls().getFreeAmazon() : "";
	  }

	  public String getAmazonUrlPremium()
	  {
	    return ConfigParserTalking.shareConfigParserTalking().getMarketUrls() != null ? 
	      ConfigParserTalking.shareConfigParserTalking().getMarketUrls().getPremiumAmazon() : "";
	  }
	  
	  /**
	   * Returns the parser's promo banner config, or null when none is set.
	   */
	  public PromoBannerConfig getPromoBannerConfig()
	  {
		 
		    return ConfigParserTalking.shareConfigParserTalking().getPromoBannerConfig() != null ? 
		      ConfigParserTalking.shareConfigParserTalking().getPromoBannerConfig() :null;
		    
		  }
	
		public int getTimeBetweenAds()
		{
			return ConfigParser.shareConfigParser().getTimeBetweenAds() != null ? 
		      ConfigParserTalking.shareConfigParserTalking().getTimeBetweenAds() :0;
		}
	
	

}
