/*
 * An abstract Google Play default splash for builds that ship an extension file, so a concrete
 * subclass must extend it. It returns a Play store link from the package name, the main activity,
 * the config address, and SplashConfig's icon, label, layout, activity class and resolved id. It
 * also gives a 189 by 249 image, turns splash and online config on, and supplies push values from
 * PushSetup. Alongside these it provides a license public key.
 */
package com.gi.playingteddybear.ci;

import com.gi.playinglibrary.markets.ci.extension.GooglePlayDefaultExtensionFileSplash;
import com.gi.playingteddybear.push.PushSetup;
import com.gi.pushlibrary.registration.PushRegistration;

public abstract class SplashGoogleExtensionFile extends GooglePlayDefaultExtensionFileSplash {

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
		// Fixed push app id string, whereas key and sender id are read from PushSetup.
		return "4";
	}
	
	@Override
	public String getLicensePublicKey() {
		// Returned exactly as this literal on every call. The premium extension-file splash
		// returns the same literal.
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiM5VfKJSqt3DOa151bAZlyZW0n4Lmeh/aWi/IVD8CRiJl3NbbtmUEzwDrvJc69F5s5/nlXld6O+kkBSE75ZPq8rM4zxLibYBkNJSH4FmANwVQz5ApBZIxoollESEN22+yYx+f3OtJznFJQ2ZPACxVYSKGsfAfFRWNwFoYKxrEH0naEso9xWSkYw5WIMILiKa4QfcxXUYe0EEL2XjgT8MFN2h1DjoSxTlY9UVO2/rBQUfHsE+E723LZghFJlyu22JQe9XMiVmt4MFp+I8wdQdoiUh73CJKppbuD5A75TOJGYiGFc+vGHg5aAHgdQt96pmgV4/aYHTrc9T7oKJzjePMQIDAQAB";
	}
	
	@Override
	public String getPushAppKey() {
		// A fresh PushSetup is created for each value read.
		return new PushSetup().getAppKey();
	}
	
	@Override
	public String getPushSenderId() {
		return new PushSetup().getSenderId();
	}
	
	@Override
	public PushRegistration createPushRegistration() {
		return new PushSetup().registration(this);
	}
	
	@Override
	public boolean usesExtensionFile() {
		// True signals to the base class that this build relies on an extension file.
		return true;
	}
}
