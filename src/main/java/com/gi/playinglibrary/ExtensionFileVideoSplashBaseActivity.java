/*
 * Abstract splash activity built on DownloaderActivity that hands creation, background work,
 * progress updates, launch and custom dialogs to the VideoSplashBase obtained for this activity.
 * It answers fixed defaults for several IVideoSplashBaseActivity settings and leaves the rest to
 * subclasses. The background result is computed by the superclass first and then passed to the
 * delegate.
 */
package com.gi.playinglibrary;

import android.os.Bundle;

import com.gi.expansionfileslibrary.DownloaderActivity;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.remoteconfig.parser.ConfigParserTalking;
import com.gi.remoteconfig.parser.ConfigParser;

public abstract class ExtensionFileVideoSplashBaseActivity extends DownloaderActivity implements IVideoSplashBaseActivity
{
	private static final String TAG = ExtensionFileVideoSplashBaseActivity.class.getSimpleName();
	private static final long DEFAULT_MIN_TIME_SPLASH = 2000;

	//--------------------------------------------------------------------------------------------
	// Ciclo de vida de la Actividad
	//--------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The superclass is set up before the delegate receives the saved state.
		videoSplashBase().onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// After the normal back handling, System.exit(0) ends the whole process rather than just
		// finishing this activity.
		System.exit(0);
	}

	//--------------------------------------------------------------------------------------------
	// IVideoSplashBaseActivity
	//--------------------------------------------------------------------------------------------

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
		// Default of 0 for the expansion file version code.
		return 0;
	}

	@Override
	public int getXmlSplash()
	{
		return videoSplashBase().getXmlSplash();
	}

	@Override
	public int getResButtonPause()
	{
		// Each of these three button getters returns 0, which Android never assigns as a resource
		// id.
		return 0;
	}

	@Override
	public int getResButtonResume()
	{
		return 0;
	}

	@Override
	public int getResButtonWifiSettings()
	{
		return 0;
	}

	@Override
	public long getMinTimeToShowSplash()
	{
		// By default the splash stays for at least 2000 ms.
		return DEFAULT_MIN_TIME_SPLASH;
	}

	@Override
	protected boolean isChangeActivityControlerByUser()
	{
		return false;
	}

	@Override
	public Integer getAchievementResId()
	{
		// Integer rather than int lets this default return null for no achievements resource.
		return null;
	}

	@Override
	protected ConfigParser getConfigParser()
	{
		// Remote configuration is parsed by the shared ConfigParserTalking instance.
		return ConfigParserTalking.shareConfigParserTalking();
	}

	@Override
	protected Integer customDoInBackground()
	{
		Integer result = super.customDoInBackground();
		// The delegate receives the superclass result and returns the final value, so the
		// superclass work always runs first.
		return videoSplashBase().customDoInBackground(result);
	}

	@Override
	protected void customOnProgressUpdate(Object[] values)
	{
		videoSplashBase().customOnProgressUpdate(values);
	}

	@Override
	protected boolean readyToLaunch(Integer result)
	{
		boolean res = super.readyToLaunch(result);
		return res;
	}

	@Override
	protected void launchApplication()
	{
		videoSplashBase().launchApplication();
	}

	@Override
	public boolean showCustomDialog(int id)
	{
		return videoSplashBase().showCustomDialog(id);
	}

	//--------------------------------------------------------------------------------------------
	// VideoSplashBase
	//--------------------------------------------------------------------------------------------

	private VideoSplashBase videoSplashBase()
	{
		// Each call fetches the delegate again through VideoSplashBase.getInstance with this
		// activity instead of keeping it in a field.
		return VideoSplashBase.getInstance(this);
	}
}
