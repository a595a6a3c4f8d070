/*
 * Abstract launch screen that runs the permission checks, shows a splash, optionally copies a
 * bundled 7-zip raw resource into the extension folder, and then starts the subclass's main
 * activity. Control runs from onCreate to checkPermissions and checkMicPermission. When a prompt
 * is needed, the answer comes back through onRequestPermissionsResult, and init follows. init
 * picks the splash view and the unzip or rate dialog on the UI thread, then starts an AsyncTask
 * that loads remote config and copies the file. The flag waitingDialogResponse is written from
 * both threads and decides whether onPostExecute launches or leaves the next step to the open
 * dialog. Subclasses supply resources, paths, URLs and feature switches through the abstract
 * methods.
 */
package com.gi.playinglibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.gi.androidutilities.util.storage.FilesManagement;
import com.gi.androidutilities.util.storage.MemoryStatus;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.callback.SplashCallBack;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.ImageData;
import com.gi.playinglibrary.core.data.ImageFrame;
import com.gi.playinglibrary.core.factory.TouchZoneFactory;
import com.gi.playinglibrary.core.manager.ConfigCollectionExitManager;
import com.gi.playinglibrary.core.manager.ConfigManager;
import com.gi.playinglibrary.core.parser.ConfigParser;
import com.gi.playinglibrary.core.remoteconfig.parser.ConfigParserTalking;
import com.gi.playinglibrary.core.utils.FilesDownloader;
import com.gi.playinglibrary.core.video.IVideoPlaySurfaceViewListener;
import com.gi.playinglibrary.core.video.VideoPlaySurfaceView;
import com.gi.playinglibrary.core.views.NoMemoryDialog;
import com.gi.playinglibrary.core.views.RateAppDialog;
import com.gi.playinglibrary.core.views.UnzipDialog;
import com.gi.playinglibrary.exception.NotEnoughMemorySpaceException;
import com.gi.playinglibrary.gson.ZipVerificationInfo;
import com.gi.remoteconfig.parser.FlurryParser;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class PlayingBaseSplash extends Activity {
	
	// Background Progress
	private enum BackgroundProgress {
		Init, End, Error;
	}
	
	// Stores
	public enum Store {
		Google, Amazon, Nook, Others, Tibbie;
	}
	
	private static final String TAG = PlayingBaseSplash.class.getSimpleName();
	
	// Animation splash
	private static final String ANIMATION_SPLASH_FOLDER = "splash/";
	/**
	 * Frame numbers are zero-padded to five digits, so frame 7 becomes intro_00007; getImageName
	 * then adds .jpg.
	 */
	private static final String ANIMATION_SPLASH_FORMAT = "intro_%05d";
	private static final int ANIMATION_SPLASH_START = 0;
	/**
	 * This end is inclusive, so the splash has 29 frames, 0 through 28. init also passes it as the
	 * end frame to the surface view and the callback.
	 */
	private static final int ANIMATION_SPLASH_END = 28;

    /**
     * SharedPreferences key under which saveVerificationInfo writes, and zipResurcesAreAvailable
     * reads, the Gson JSON of a ZipVerificationInfo.
     */
    private static final String PREFS_KEY_ZIP_VERIFICATION_INFO = "zip_verification_info";
    
    // Members
	private Activity activity;
	private UnzipDialog unzipDialog;
	private NoMemoryDialog noMemoryDialog;
	private RateAppDialog rateAppDialog;
	private long timeInit;
	/**
	 * True while a rate or no-memory dialog must be answered. onPostExecute launches only when it
	 * is false.
	 */
	private boolean waitingDialogResponse;
	
	private static PlayingBaseSplash instance;
	
	/**
	 * Request codes that let onRequestPermissionsResult tell the storage answer from the
	 * microphone answer.
	 */
	private final int MY_PERMISSIONS_REQUEST_STORAGE = 0;
	private final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
	
	private String fcUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Init
		this.activity = this;
		NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears the notifications this app has posted before the splash appears.
		nMgr.cancelAll();
		
		// Show Splash Alternative
		setContentView(R.layout.video_splash);
		
		
		waitingDialogResponse = false;
		
		// init is not called directly here. It runs only after the permission flow passes, or at
		// once below API 23.
		checkPermissions();
	}
	
	private void init() {
		// Configure VideoPlaySurfaceView
		if(isVideoSplashEnabled()) {
			// Describes frames 0 to 28 read from assets under splash/. The other flags and the 0L
			// are passed as given.
			AnimationConfig animationConfigSplash = new AnimationConfig("DefaultMode", "splash", ANIMATION_SPLASH_START, ANIMATION_SPLASH_END, ANIMATION_SPLASH_END, false, false, false, 0L, false);
			animationConfigSplash.setImageLocation(AnimationConfig.LocationResources.In_assets);
			animationConfigSplash.setBaseDirectory(ANIMATION_SPLASH_FOLDER);
			List<ImageFrame> imageFramesSplash = retrieveImageFrameList(ANIMATION_SPLASH_FORMAT, "splash", this.activity, this.activity.getPackageName(), this.activity.getResources(), animationConfigSplash);
			
			VideoPlaySurfaceView videoPlaySurfaceView = new VideoPlaySurfaceView(this.activity, imageFramesSplash, null, 12, animationConfigSplash.mustLoop(), animationConfigSplash.getEndFrame());
			videoPlaySurfaceView.setVideoPlaySurfaceViewListener(new SplashVideoPlaySurfaceViewListener());
			
			FrameLayout container = (FrameLayout) this.activity.findViewById(R.id.SufaceViewSplashContainer);
			container.addView(videoPlaySurfaceView);
			
			// Show Splash
			animationConfigSplash.setCallback(new SplashCallBack(videoPlaySurfaceView, animationConfigSplash.getEndFrame()));
		}
		else {
			// Static fallback: the image view may be absent from the layout, so a null view is
			// skipped.
			View image = this.activity.findViewById(R.id.imageViewSplash);
			if(image!=null)
				image.setBackgroundResource(getSplashImageResId());
		}
		timeInit = Calendar.getInstance().getTimeInMillis();
		
		// Dialogos de rate y unzip
		try {
			// The unzip dialog shows only when a compressed file is bundled, there is no expansion
			// APK, and the copied file is missing or its size differs from the raw resource.
			// Otherwise the rate dialog logic runs.
			if (hasCompressedFiles() && !hasExpansionApk() && !zipFileIsValid(activity)) { 
				unzipDialog = new UnzipDialog(activity);
				unzipDialog.setCancelable(false);
				unzipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				unzipDialog.show();
			} else {
				rateAppDialog = new RateAppDialog(activity, getMarketUrl());
				// The rate counter is per launch. With a maximum of 5 and a stored counter of 4,
				// this launch stores 5 and shows nothing, and the next launch shows the dialog.
				int counter = rateAppDialog.getCounter(activity);
				if (rateAppDialog.getDialogEnabled(activity)) {
					if (counter >= rateAppDialog.getMaxUsage()) {
						rateAppDialog.setOnDismissListener(new DialogOnDismissListener());
						rateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
						// Keeps onPostExecute from launching. DialogOnDismissListener launches
						// when the user closes the dialog.
						waitingDialogResponse = true;
						rateAppDialog.show();
					} else {
						rateAppDialog.setCounter(activity, counter + 1);
					}
				}
			}
		} catch (IOException e) { e.printStackTrace(); }
		
		// Asyntask
		AsyncTask<Void, Void, Void> backgroundTask = new AsyncTask<Void, Void, Void>() {
			// Runs off the UI thread, so config loading and the file copy do not block the splash
			// animation.
			@Override
			protected Void doInBackground(Void... arg0) {
				// Init Preferences Manager
				ConfigManager.sharedConfigManager().loadConfig(getUrlConfigTalking());
				
				ConfigCollectionExitManager.sharedConfigCollectionExitManager().loadConfigCollection();

				String pathExternalInternal = FilesDownloader.getPathExternalInternal(activity, getDirectoryName());
				
				// Zip File Copy
				try {
					if (hasCompressedFiles() && !hasExpansionApk()) {
						// Repeats the validity check made on the UI thread, so a valid copy is not
						// deleted or copied again.
						if (!zipFileIsValid(activity)) {
							// Remove Files
							FilesManagement.removeFileDirectoryRecursively(new File(PlayingData.getApkExtensionFolder(activity)));
							FilesManagement.removeFileDirectoryRecursively(new File(pathExternalInternal));
							
							// Check Free Memory
							long sizeFile = activity.getResources().openRawResource(get7ZipFileRawResId()).available();
							
							// Requires 15% headroom over the raw size, since the free external
							// size from getSizeIn must reach sizeFile times 1.15. For example, a
							// size of 200 needs at least 230.
							if (MemoryStatus.getSizeIn(MemoryStatus.getAvailableExternalMemorySize(), 3) < sizeFile*1.15)
								throw new NotEnoughMemorySpaceException();
							
							// Clears the flag so onPostExecute dismisses the unzip dialog and
							// launches once the copy ends.
							waitingDialogResponse = false;
							copyRawToExtensionFolder(activity, get7ZipFileRawResId());
						}
					}
				}
				catch (NotEnoughMemorySpaceException nemse) {
					// Out of space: the unzip dialog closes and a non-cancelable no-memory dialog
					// appears on the UI thread. Its flag keeps onPostExecute from launching.
					nemse.printStackTrace();
					if(unzipDialog!=null)
						unzipDialog.dismiss();
					runOnUiThread(new Runnable() {
						public void run() {
							noMemoryDialog = new NoMemoryDialog(activity);
							noMemoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
							noMemoryDialog.setCancelable(false);
							waitingDialogResponse = true;
							noMemoryDialog.show();
						}
					});
				}
				catch (Exception e) { e.printStackTrace(); }
				return null;
			}
			
			// Handler
			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				// Back on the UI thread. The app is launched only when no dialog is waiting for an
				// answer.
				if (!waitingDialogResponse) {
					if(unzipDialog!=null)
						unzipDialog.dismiss();
					launchApplication();                         
				}
			}
		};
		
		backgroundTask.execute();
	}
	
	/**
	 * Sets up the shared PlayingData with the subclass's plist resource, a TouchZoneFactory and
	 * the expansion version code, then parses its config. launchApplication calls this just before
	 * starting the main activity.
	 */
	private void initPlayingData() {
		PlayingData.init(activity, getPlistResId(), new TouchZoneFactory(), getExtensionApkVersionCode());
		PlayingData.parseConfig();
	}
	
	/**
	 * On API 23 and above without storage permission, an explanation dialog comes first.
	 * Cancelling it finishes the activity, and confirming requests the permission, whose answer
	 * arrives in onRequestPermissionsResult. If storage is already granted, the microphone check
	 * follows.
	 */
	private void checkPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
		{
		    // Check the SDK version and whether the permission is already granted or not.
		    int permissioncheck =  ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		    if (permissioncheck != PackageManager.PERMISSION_GRANTED) {

		    	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		    	alertBuilder.setCancelable(true);
		    	alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				    public void onCancel(DialogInterface dialog) {
				    	finish();
		           }
		       });
		    	alertBuilder.setTitle(R.string.dialog_storage_title);
		    	alertBuilder.setMessage(R.string.dialog_storage_text);
		    	alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    	ActivityCompat.requestPermissions(PlayingBaseSplash.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								MY_PERMISSIONS_REQUEST_STORAGE);
		           }
		       });
		    	
		    	AlertDialog alert = alertBuilder.create();
		    	alert.show();
		    } 
		    else {
		        checkMicPermission();
		    }
		}
		else { // SDK < API23, no checkeamos permisos
			init();
		}
		
	}
	
	/**
	 * Asks for microphone permission only when it is missing. Otherwise init runs right away.
	 */
	private void checkMicPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
		{//check the SDK version and whether the permission is already granted or not.
		    int permissioncheck =  ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
		    if (permissioncheck != PackageManager.PERMISSION_GRANTED) {		    	
		    	ActivityCompat.requestPermissions(PlayingBaseSplash.this,
						new String[]{Manifest.permission.RECORD_AUDIO},
						MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
		        
		    } 
		    else {//permission granted
		    	init();
		    }
		}		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				// close the app
				finish();
			} else {
				checkMicPermission();
			}
		}
		else if (requestCode == MY_PERMISSIONS_REQUEST_RECORD_AUDIO){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				init();
			} else {
				init();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// ObbFiles
	private boolean zipFileIsValid(Context context) throws Resources.NotFoundException, IOException {
		File f = new File(PlayingData.getApkExtensionFilePath(context));
		if (f.exists()) {
			long rawSize = context.getResources().openRawResource(get7ZipFileRawResId()).available();
			if (rawSize != -1 && rawSize == f.length()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the extension folder if needed, then streams the raw resource into the extension
	 * file in 1 KB chunks, replacing its contents. Read and write IOExceptions are logged, not
	 * thrown, and the File is returned either way.
	 */
	private File copyRawToExtensionFolder(Context context, int rawResId) {
		// Make sure the extension folder exists
		String apkExtensionFolder = PlayingData.getApkExtensionFolder(context);
		File folder = new File(apkExtensionFolder);
		if (!folder.exists())
			folder.mkdirs();

		String apkExtensionFilePath = PlayingData.getApkExtensionFilePath(context);
		File f = new File(apkExtensionFilePath);
		InputStream is = context.getResources().openRawResource(rawResId);
		OutputStream out = null;
		try {
			out = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		byte buf[] = new byte[1024];
		int len;
		try {
			// read returns -1 at the end of the stream, which ends the loop. Only len bytes of
			// each chunk are written.
			while ((len = is.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Both streams are closed after the copy, each in its own try so one failure does not
			// skip the other.
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	
	@SuppressWarnings("static-method")
	private void saveVerificationInfo(String pathExternalInternal) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        ZipVerificationInfo info = new ZipVerificationInfo();
        File root = new File(pathExternalInternal);
        if (root.exists()) {
            for (File f : root.listFiles()) {
                if (f.isDirectory()) {
                    info.putEntryInfo(f.getName(), f.length());
                }
                else {
                    info.putEntryInfo(f.getName(), 0L);
                }
            }
        }
        editor.putString(PREFS_KEY_ZIP_VERIFICATION_INFO, new Gson().toJson(info));
        editor.commit();
    }
    
    @SuppressWarnings("static-method")
	private boolean zipResurcesAreAvailable(String pathExternalInternal) {
    	boolean result = true;
        String gsonInfo = PreferenceManager.getDefaultSharedPreferences(activity).
                getString(PREFS_KEY_ZIP_VERIFICATION_INFO, null);
        if (gsonInfo != null) {
            Gson gson = new Gson();
            ZipVerificationInfo info = gson.fromJson(gsonInfo, ZipVerificationInfo.class);
            if (!info.getFileSizeInBytes().isEmpty()) {
                for (String fileName :  info.getFileSizeInBytes().keySet()) {
                    File file = new File(pathExternalInternal + fileName);
                    if (file.exists()) {
                        long storedFileLenght = info.getFileSizeInBytes().get(fileName);
                        if (file.isDirectory() && storedFileLenght != 0) {
                            if (storedFileLenght != file.length()) {
                                return false;
                            }
                        }
                        // Otherwise we assume the file is ok.
                    }
                    else {
                        return false;
                    }
                }
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
        return result;
    }
	
    // Launch
	public void launchApplication() {
		initPlayingData();

        Log.d("Talking", "prepare for talking activity");
        Intent intent = new Intent(activity, getTalkingMainActivity());
        activity.startActivity(intent);
        activity.finish();
	}
	
	/**
	 * Reads billing_sync_successful from the private talking_preferences file. It returns false
	 * when the key is absent or the read throws.
	 */
	private boolean isBillingRestored() {
		boolean result = false;
		try {
			SharedPreferences preferences = activity.getSharedPreferences("talking_preferences", Context.MODE_PRIVATE);
			result = preferences.getBoolean("billing_sync_successful", false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// Animation Building
	public List<ImageFrame> retrieveImageFrameList(String format, String animationName, Context context, String pack, Resources res, AnimationConfig animConfig) {
		int start = animConfig.getStartFrame();
		int end = animConfig.getEndFrame();
		
		List<ImageFrame> imageList = new ArrayList<>();
		String imageName = null;
		String directoryPath = animConfig.getBaseDirectory();
		for(int i=start; i<=end; i++) {
			switch(animConfig.getImageLocation()) {
				case In_assets:
					imageName = getImageName(format, i, true);
					ImageData imgData = new ImageData(directoryPath, imageName);
					imgData.setImageLocation(animConfig.getImageLocation());
					if (imgData.getInputStream(context) != null) {
						imageList.add(new ImageFrame(imgData));
					}
					break;
				case In_expansion_files:
					imageName = getImageName(format, i, true);
					imgData = new ImageData(directoryPath, imageName);
					imgData.setImageLocation(animConfig.getImageLocation());
					if (imgData.getInputStream(context) != null) {
						imageList.add(new ImageFrame(imgData));
					}
					break;
				case In_external_storage:
					imageName = getImageName(format, i, true);
					imgData = new ImageData(animConfig.getExternalDirectory(), imageName);
					imgData.setImageLocation(animConfig.getImageLocation());
					if (imgData.getInputStream(context) != null) {
						imageList.add(new ImageFrame(imgData));
					}
					break;
			}
		}
		if(animConfig.isReverse() && imageList.size()>0) {
			imageList.add(0, imageList.get(0));
		}
		else if (imageName != null) {
			ImageData imgData = new ImageData(directoryPath, imageName);
			imgData.setImageLocation(animConfig.getImageLocation());
			imageList.add(new ImageFrame(imgData));
		}
		return imageList;
	}
 
	private String getImageName(String format, int imageNum, boolean addExtension) {
		// String.format fills the number into the pattern, so intro_%05d with 12 gives
		// intro_00012, and then intro_00012.jpg.
		String result = String.format(format, imageNum);
		if(addExtension) {
			result = result+".jpg";
		}
		return result;
	}

	
	// Private Classes --------------------------------------------------------
	private class DialogOnDismissListener implements DialogInterface.OnDismissListener {
		/**
		 * Finishes the launch path that onPostExecute skipped while the rate dialog was open.
		 */
		public void onDismiss(DialogInterface dialog) {
			launchApplication();
		}
	}
	
	
	/**
	 * Nothing happens when playback stops. Launch timing depends only on the background task and
	 * the dialogs.
	 */
	private class SplashVideoPlaySurfaceViewListener implements IVideoPlaySurfaceViewListener {
		@Override
		public void onStop() {
		}
	}


	// Abstract Methods -------------------------------------------------------
	protected abstract Class<?> getTalkingMainActivity();
	/**
	 * Subclass hooks read during the permission, splash, copy and launch steps: resource ids,
	 * paths, URLs, the main activity class and feature switches.
	 */
	protected abstract Integer getExtensionApkVersionCode();
	protected abstract Integer getPlistResId();
	protected abstract boolean hasExpansionApk();
	protected abstract String getDirectoryName();
	protected abstract boolean hasCompressedFiles();
	protected abstract int get7ZipFileRawResId();
	protected abstract boolean getPushEnabled();
	protected abstract String getMarketUrl();
	protected abstract boolean isVideoSplashEnabled();
	protected abstract int getSplashImageResId();
	protected abstract String getUrlConfigTalking();

	// Flurry & Market Info
	public boolean getFlurryEnabled(){
		// Returns false until FlurryParser holds data.
		return FlurryParser.shareFlurryParser().getFlurryData() != null ? FlurryParser.shareFlurryParser().getFlurryData().getEnabled() : false;
	}
	
	public String getFlurryId(){
		// Returns an empty string until FlurryParser holds data.
		return FlurryParser.shareFlurryParser().getFlurryData() != null ? FlurryParser.shareFlurryParser().getFlurryData().getAppId() : "";
	}
	
	public String getMarketUrlFree(){
		// Each market URL getter returns an empty string until ConfigParserTalking holds market
		// URLs.
		return ConfigParserTalking.shareConfigParserTalking().getMarketUrls() != null ? ConfigParserTalking.shareConfigParserTalking().getMarketUrls().getFreeUrl() : "";
	}
	public String getMarketUrlPremium(){
		return ConfigParserTalking.shareConfigParserTalking().getMarketUrls() != null ? ConfigParserTalking.shareConfigParserTalking().getMarketUrls().getPremiumUrl() : "";
	}
	
	public String getAmazonUrlFree(){
		return ConfigParserTalking.shareConfigParserTalking().getMarketUrls() != null ? ConfigParserTalking.shareConfigParserTalking().getMarketUrls().getFreeAmazon() : "";
	}
	public String getAmazonUrlPremium(){
		return ConfigParserTalking.shareConfigParserTalking().getMarketUrls() != null ? ConfigParserTalking.shareConfigParserTalking().getMarketUrls().getPremiumAmazon() : "";
	}
	
	public int getTimeBetweenAds(){
		// Returns 0 when ConfigParser has no value.
		return ConfigParser.shareConfigParser().getTimeBetweenAds() != null ? ConfigParserTalking.shareConfigParserTalking().getTimeBetweenAds() : 0;
	}
	
}
