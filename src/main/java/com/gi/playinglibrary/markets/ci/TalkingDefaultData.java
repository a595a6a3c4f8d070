/*
 * Looks up per-project resources by name at runtime instead of through generated ids: a drawable
 * named splash and a raw file whose name the subclass supplies.
 */
package com.gi.playinglibrary.markets.ci;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Abstract project data for all TalkingXXX data projects.
 */
public abstract class TalkingDefaultData {

	static final private String SPLASH_NAME = "splash";
	/**
	 * Public prefixes for store links; the Google Play one ends with its id parameter, so a
	 * package name is appended directly.
	 */
	static final public String 	URL_PREFIX_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=",
								URL_PREFIX_AMAZON = "http://www.amazon.com/gp/mas/dl/android?";
	
	public TalkingDefaultData() {}
	
	public int getSplashDrawableResId(Context context){
		// getIdentifier returns 0 when no drawable of that name exists in the calling package.
		return context.getResources().getIdentifier(SPLASH_NAME, "drawable", context.getPackageName());
	}

	public int get7ZipFileRawResId(Context context){
		return context.getResources().getIdentifier(getZipFileName(), "raw", context.getPackageName());
	}
	
	/**
	 * Bare resource name of the file in res/raw, without extension, as getIdentifier expects.
	 */
	abstract protected String getZipFileName();
	
	@SuppressWarnings("unused")
	private int getVersionCode(Context context){
		int versionCode = 0;
		 
		 try{
		    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		    versionCode = pInfo.versionCode;
		   } catch (PackageManager.NameNotFoundException e) {}
		   
		   return versionCode;
	}
}
