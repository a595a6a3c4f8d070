package com.gi.adslibrary.data.banner;

/**
 * The banner a screen may give AdsManager.configAds to show in place of a network banner. Every
 * screen of this program passes none.
 */
public class DefaultBannerConfig {
}
