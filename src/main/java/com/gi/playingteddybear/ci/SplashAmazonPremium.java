/*
 * Configures the Amazon premium splash with fixed values: a store link from the package name, the
 * main activity name and the config address. Icon, label, activity class and resolved id come from
 * SplashConfig, with a 189 by 249 image and splash and online config on. No layout id is given
 * here, so AmazonPremiumSplash supplies it.
 */
package com.gi.playingteddybear.ci;

import com.gi.playinglibrary.markets.ci.AmazonPremiumSplash;

public class SplashAmazonPremium extends AmazonPremiumSplash {

	@Override
	public String getMarketUrl() {
		return "http://www.amazon.com/gp/mas/dl/android?" + getPackageName();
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
		// Calls SplashConfig's resolver on every request, passing the inherited settings field.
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
}
