/*
 * Configures the Google Play premium splash. It supplies a Play store link from the package name,
 * the main activity, the config address, and SplashConfig's icon, label, activity class and
 * resolved id. It also gives a 189 by 249 image and turns splash and online config on. Push values
 * come from PushSetup, the layout id is left to GooglePlayPremiumSplash, and no extension file is
 * used.
 */
package com.gi.playingteddybear.ci;

import com.gi.playinglibrary.markets.ci.GooglePlayPremiumSplash;
import com.gi.playingteddybear.push.PushSetup;
import com.gi.pushlibrary.registration.PushRegistration;

public class SplashGooglePremium extends GooglePlayPremiumSplash {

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
		// Delegates to SplashConfig's resolver with the inherited settings field on each call.
		return SplashConfig.resolver().resolve(settings);
	}

	@Override
	public int getSplashLabelResId() {
		return SplashConfig.splashLabelResId;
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
		return new PushSetup().getAppKey();
	}
	
	@Override
	public String getPushSenderId() {
		return new PushSetup().getSenderId();
	}
	
	@Override
	public PushRegistration createPushRegistration() {
		// Hands this splash to a new PushSetup to build the registration.
		return new PushSetup().registration(this);
	}
	
	@Override
	public boolean usesExtensionFile() {
		return false;
	}
}
