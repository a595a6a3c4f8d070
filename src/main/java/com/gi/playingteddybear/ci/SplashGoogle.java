/*
 * Configures the Google Play default splash. It supplies a Play store link from the package name,
 * the main activity, the config address, and SplashConfig's icon, label, layout, activity class
 * and resolved id. It also gives a 189 by 249 image and turns splash and online config on. Push
 * values are supplied as well: a fixed app id, with key, sender id and registration coming from
 * PushSetup.
 */
package com.gi.playingteddybear.ci;

import com.gi.playinglibrary.markets.ci.GooglePlayDefaultSplash;
import com.gi.playingteddybear.push.PushSetup;
import com.gi.pushlibrary.registration.PushRegistration;

public class SplashGoogle extends GooglePlayDefaultSplash {

	@Override
	public String getMarketUrl() {
		return "https://play.google.com/store/apps/details?id=" + getPackageName();
	}

	@Override
	public String getMainActivityName() {
		return ".TalkingTeddyBear";
	}

	@Override
	public String getConfigUrl() {
		return "http://config.example/Playing/Config/Teddy/4.0/config_teddy.json";
	}

	@Override
	public Integer getSplashIconResId() {
		return SplashConfig.splashIconResId;
	}
	
	@Override
	public int getResolvedResId() {
		return SplashConfig.resolver().resolve(settings);
	}
	
	@Override
	public int getSplashLabelResId() {
		return SplashConfig.splashLabelResId;
	}
	
	@Override
	public int getSplashLayoutResId() {
		return SplashConfig.splashLayoutResId;
	}
	
	@Override
	public Class<?> getSplashActivityClass() {
		return SplashConfig.splashActivityClass;
	}
	
	@Override
	public int getSplashImageWidth() {
		return 189;
	}
	
	@Override
	public int getSplashImageHeight() {
		return 249;
	}
	
	@Override
	public boolean isSplashEnabled() {
		return true;
	}
	
	@Override
	public boolean isOnlineConfigEnabled() {
		return true;
	}
	
	@Override
	public String getPushAppId() {
		return "4";
	}
	
	@Override
	public String getPushAppKey() {
		// Each push method builds its own PushSetup, so key, sender id and registration come from
		// separate instances.
		return new PushSetup().getAppKey();
	}
	
	@Override
	public String getPushSenderId() {
		return new PushSetup().getSenderId();
	}
	
	@Override
	public PushRegistration createPushRegistration() {
		// Passes this splash into PushSetup so the registration is built around it.
		return new PushSetup().registration(this);
	}
	
	@Override
	public boolean usesExtensionFile() {
		// False keeps this variant from using an extension file.
		return false;
	}
}
