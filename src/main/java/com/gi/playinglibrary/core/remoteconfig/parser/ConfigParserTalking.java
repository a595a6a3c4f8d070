/*
 * Extends the ads configuration loader with four more settings read from the same remote JSON
 * document. shareConfigParserTalking hands out a shared instance that is created lazily.
 * loadConfigParser first lets the parent fetch the document and pass its "ads" section on. It then
 * maps the market URL, exit collection and first interstitial objects with Gson and reads the time
 * between ads as an integer. Results stay in instance fields that callers read through the getters
 * after a load, and a key missing from the document leaves the earlier value in place.
 */
package com.gi.playinglibrary.core.remoteconfig.parser;

import com.gi.playinglibrary.core.remoteconfig.data.FirstInterstitial;
import com.gi.playinglibrary.core.remoteconfig.data.MarketUrls;
import com.gi.playinglibrary.core.remoteconfig.data.PromoBannerConfig;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ConfigParserTalking extends ConfigParserAds{
	
	// Fields  
	private static ConfigParserTalking configParserTalking = null;
	private MarketUrls marketUrls;
	private PromoBannerConfig promoBannerConfig;
	private FirstInterstitial firstInterstitial;
	/**
	 * Stays 0 until a loaded document contains its key.
	 */
	private int timeBetweenAds;
	
	private static final String TAG_MARKET_URLS = "marketUrls";
	private static final String TAG_PROMOBANNER_CONFIG = "exitCollection";
	private static final String TAG_FIRST_INTERSTITIAL = "firstInterstitial";
	private static final String TAG_TIME_BETWEEN_ADS = "androidIntersticialAdsLibTimeBetweenAds";
	
	
	// init
	public static ConfigParserTalking shareConfigParserTalking(){
		// Created on the first call and returned unchanged afterwards.
		if (configParserTalking == null)
			configParserTalking = new ConfigParserTalking();
		return configParserTalking;
	}
	
	// core methods
	@Override
	public JSONObject loadConfigParser(String urlConfig) throws Exception {
		
		// The parent fetches the document and, when it holds an "ads" object, hands that object to
		// the ads parser before the fields below are filled.
		JSONObject objectDataConfig = super.loadConfigParser(urlConfig);
		if (objectDataConfig != null){
			
			Gson gson = new Gson();
			
			// marketUrls
			if (objectDataConfig.has(TAG_MARKET_URLS)){
				// Each object is turned back into a JSON string so Gson can bind it to the data
				// class; getJSONObject throws if the key holds something other than an object, and
				// the exception leaves this method with the later fields untouched.
				marketUrls = gson.fromJson(objectDataConfig.getJSONObject(TAG_MARKET_URLS).toString(), MarketUrls.class);
			}
			
			// promoBannerConfig
			if (objectDataConfig.has(TAG_PROMOBANNER_CONFIG)){
				promoBannerConfig = gson.fromJson(objectDataConfig.getJSONObject(TAG_PROMOBANNER_CONFIG).toString(), PromoBannerConfig.class);
			}
			
			// firstInterstitial
			if (objectDataConfig.has(TAG_FIRST_INTERSTITIAL)){
				firstInterstitial = gson.fromJson(objectDataConfig.getJSONObject(TAG_FIRST_INTERSTITIAL).toString(), FirstInterstitial.class);
			}
			
			// timeBetweenAds
			if (objectDataConfig.has(TAG_TIME_BETWEEN_ADS)){
				// getInt also accepts a numeric string such as "30" and throws when the value
				// cannot be read as a number.
				timeBetweenAds = objectDataConfig.getInt(TAG_TIME_BETWEEN_ADS);
			}
			
		}
		// A null document passes through unchanged and no field is touched.
		return objectDataConfig;		
	}
	
	// getters and setters
	public MarketUrls getMarketUrls() {
		return marketUrls;
	}
	public void setMarketUrls(MarketUrls marketUrls) {
		this.marketUrls = marketUrls;
	}
	public PromoBannerConfig getPromoBannerConfig() {
		return promoBannerConfig;
	}
	public void setPromoBannerConfig(PromoBannerConfig promoBannerConfig) {
		this.promoBannerConfig = promoBannerConfig;
	}
	public FirstInterstitial getFirstInterstitial() {
		return firstInterstitial;
	}
	public void setFirstInterstitial(FirstInterstitial firstInterstitial) {
		this.firstInterstitial = firstInterstitial;
	}
	public int getTimeBetweenAds() {
		return timeBetweenAds;
	}
	public void setTimeBetweenAds(int timeBetweenAds) {
		this.timeBetweenAds = timeBetweenAds;
	}

	
}
