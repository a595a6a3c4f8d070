/*
 * Splash screen that plays a video splash, built on LoadRemoteInfoFragmentActivity, which drives
 * the background load and the launch. Nearly every hook forwards to the VideoSplashBase returned
 * by videoSplashBase(). The layout, the background work, progress updates, dialogs and the final
 * launch all go through it. This class supplies fixed values itself and turns the background
 * result code into a launch-or-dialog decision in readyToLaunch.
 */
package com.gi.playinglibrary;

import android.os.Bundle;

import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.remoteconfig.parser.ConfigParserTalking;
import com.gi.remoteconfig.app.LoadRemoteInfoFragmentActivity;
import com.gi.remoteconfig.parser.ConfigParser;

/**
 * Actividad que muestra el Splash como un video. 
 */
public abstract class VideoSplashBaseActivity extends LoadRemoteInfoFragmentActivity implements IVideoSplashBaseActivity
{	
	/**
	 * Returned unchanged by getMinTimeToShowSplash. Subclasses change it by overriding that
	 * method.
	 */
	private static final long DEFAULT_MIN_TIME_SPLASH = 3500;
	
	@SuppressWarnings("unused")
	private static final String TAG = VideoSplashBaseActivity.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(videoSplashBase().getXmlSplash());
		videoSplashBase().onCreate(savedInstanceState);
	}		
	
	@Override
	public void onBackPressed() 
	{
	    super.onBackPressed();
	    // Exiting after super.onBackPressed ends the whole process, not only this activity.
	    System.exit(0);
	}
	
	@Override
	public long getMinAutoRecordAmplitude() 
	{
		return PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE;
	}	
	
	@Override
	public boolean isAnalyticsEnabled() 
	{
		return true;
	}	
	
	@Override
	public int getExtensionApkVersionCode()
	{
		return 0;
	}	
	
	@Override
	protected ConfigParser getConfigParser() 
	{
		return ConfigParserTalking.shareConfigParserTalking();
	}		
	
	@Override
	protected Integer customDoInBackground() 
	{
		// The helper's customDoInBackground always gets null as its argument here.
		return videoSplashBase().customDoInBackground(null);
	}	
	

	@Override
	protected void customOnProgressUpdate(Object[] values) 
	{
		videoSplashBase().customOnProgressUpdate(values);
	}	
	
	
	@Override
	protected boolean readyToLaunch(Integer result) 
	{
		boolean res = true;
		// A null result skips the switch, so res stays true.
		if (result != null)
		{
			// Result 1 shows dialog 20130815 and returns false, and 2 shows 20130816 and also
			// returns false. Any other value reaches default and keeps true.
			switch (result) 
			{
				// Update app dialog
				case 1:
					videoSplashBase().showCustomDialog(20130815);
					res = false;
					break;
					
				// Maintenance dialog
				case 2:
					videoSplashBase().showCustomDialog(20130816);
					res = false;
					break;

				default:
					break;
			}
		}
		return res;
	}	
	
	
	@Override
	protected void launchApplication() 
	{
		videoSplashBase().launchApplication();		
	}	
		
	
	@Override
	public long getMinTimeToShowSplash() 
	{
		return DEFAULT_MIN_TIME_SPLASH;
	}	
	
	
	@Override
	public boolean showCustomDialog(int id) 
	{
		return videoSplashBase().showCustomDialog(id);
	}
	
	
	@Override
	public Integer getAchievementResId()
	{
		return null;
	}
	
	
	/**
	 * Devuevle la instancia única de VideoSplashBase que hace todo el trabajo de la actividad :-).
	 */
	private VideoSplashBase videoSplashBase() 
	{
		// Each call asks getInstance again, passing this activity.
		return VideoSplashBase.getInstance(this);
	}
}
