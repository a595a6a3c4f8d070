/*
 * An abstract Google Play premium splash for builds with an extension file, to be extended by a
 * concrete subclass. It returns a Play store link from the package name, the main activity, the
 * config address, and SplashConfig's icon, label, activity class and resolved id. It also gives a
 * 189 by 249 image and turns splash and online config on. A fixed push app id, a license public
 * key, and push key, sender id and registration from PushSetup complete the set, while the layout
 * id is left to GooglePlayPremiumExtensionFileSplash.
 */
package com.gi.playingteddybear.ci;

import com.gi.playinglibrary.markets.ci.extension.GooglePlayPremiumExtensionFileSplash;
import com.gi.playingteddybear.push.PushSetup;
import com.gi.pushlibrary.registration.PushRegistration;

public abstract class SplashGooglePremiumExtensionFile extends GooglePlayPremiumExtensionFileSplash {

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
	public String getLicensePublicKey() {
		// Returned unchanged as this literal, the same one used by the default extension-file
		// splash.
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiM5VfKJSqt3DOa151bAZlyZW0n4Lmeh/aWi/IVD8CRiJl3NbbtmUEzwDrvJc69F5s5/nlXld6O+kkBSE75ZPq8rM4zxLibYBkNJSH4FmANwVQz5ApBZIxoollESEN22+yYx+f3OtJznFJQ2ZPACxVYSKGsfAfFRWNwFoYKxrEH0naEso9xWSkYw5WIMILiKa4QfcxXUYe0EEL2XjgT8MFN2h1DjoSxTlY9UVO2/rBQUfHsE+E723LZghFJlyu22JQe9XMiVmt4MFp+I8wdQdoiUh73CJKppbuD5A75TOJGYiGFc+vGHg5aAHgdQt96pmgV4/aYHTrc9T7oKJzjePMQIDAQAB";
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
		// Passes this splash so the registration built by PushSetup is bound to it.
		return new PushSetup().registration(this);
	}
	
	@Override
	public boolean usesExtensionFile() {
		// True makes the base class treat this build as relying on an extension file.
		return true;
	}
}
