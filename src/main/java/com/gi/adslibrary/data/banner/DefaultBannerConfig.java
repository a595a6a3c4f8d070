package com.gi.adslibrary.data.banner;

/**
 * A screen's own banner settings, handed to AdsManager.configAds. No screen of this program gives
 * one (each passes null), so it holds nothing.
 */
public class DefaultBannerConfig {
}
