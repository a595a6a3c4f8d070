/*
 * Configures the Amazon default splash with fixed values. These are a store link built from the
 * package name, the main activity name and the online config address. Icon, label, layout,
 * activity class and resolved id come from SplashConfig, with a 189 by 249 image and both splash
 * and online config turned on.
 */
package com.gi.playingteddybear.ci;

import com.gi.playinglibrary.markets.ci.AmazonDefaultSplash;

public class SplashAmazon extends AmazonDefaultSplash {

	@Override
	public String getMarketUrl() {
		// The package name from getPackageName() is appended directly to the fixed prefix, so the
		// link follows the installed package.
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
}
