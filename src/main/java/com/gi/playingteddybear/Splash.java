package com.gi.playingteddybear;

import android.os.Bundle;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.PlayingBaseSplash;

public class Splash extends PlayingBaseSplash 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Runs before super.onCreate, so the ads configuration is loaded before any base-class
		// setup.
		AdsLibBinding.loadAdsConfig(this);
		super.onCreate(savedInstanceState);
	}
	
	// Override PlayingBaseSplash Method
	@Override
	protected String getUrlConfigTalking() 
	{
		return "http://configstore.example/Playing/Config/Teddy/4.0/config_teddy.json";
	}

	// Override PlayingBaseSplash Method
	@Override
	protected String getMarketUrl() 
	{
		return "https://play.google.com/store/apps/details?id=com.gi.playingteddybear";
	}

	// Override PlayingBaseSplash Method
    @Override
	protected boolean isVideoSplashEnabled() 
	{
		return true;
	}
	
	// Override PlayingBaseSplash Method
    @Override
	protected boolean getPushEnabled() 
	{
		return true;
	}
	
	// Override PlayingBaseSplash Method
	@Override
	protected boolean hasCompressedFiles() {
		// The archive itself comes from get7ZipFileRawResId.
		return true;
	}

	// Override PlayingBaseSplash Method
	@Override
	protected boolean hasExpansionApk() {
		return false;
	}
	
	// Override PlayingBaseSplash Method
    @Override
	protected String getDirectoryName() 
	{
		// The leading dot makes the directory hidden on Unix-like file systems.
		return ".TalkingTeddyBear";
	}

    // Override PlayingBaseSplash Method
    @Override
    protected Integer getExtensionApkVersionCode()
    {
    	return BuildConfig.EXPANSION_FILE_VERSION;
    }
    
	// Override PlayingBaseSplash Method
    @Override
	protected int getSplashImageResId() 
	{
		return R.drawable.intro_00038;
	}

    // Override PlayingBaseSplash Method
    @Override
	protected int get7ZipFileRawResId() 
	{
		return R.raw.maincomgiplayingteddybear;
	}

	// Override PlayingBaseSplash Method
	@Override
    protected Integer getPlistResId()
    {
    	return R.raw.plist;
    }
    
	// Override PlayingBaseSplash Method
	@Override
	protected Class<?> getTalkingMainActivity() 
	{
		// Activity opened once the splash has finished.
		return Playing.class;
	}
}
