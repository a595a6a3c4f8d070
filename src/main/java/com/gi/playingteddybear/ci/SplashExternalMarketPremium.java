/*
 * Configures the external market premium splash with fixed values: a store link from the package
 * name, the main activity name and the config address. Icon, label, activity class and resolved id
 * come from SplashConfig, with a 189 by 249 image and splash and online config on. The layout id
 * is left to ExternalMarketPremiumSplash.
 */
package com.gi.playingteddybear.ci;

import com.gi.playinglibrary.markets.ci.ExternalMarketPremiumSplash;

public class SplashExternalMarketPremium extends ExternalMarketPremiumSplash {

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
		// The result depends on the inherited settings at call time and is not cached here.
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
