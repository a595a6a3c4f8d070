/*
 * Loads a remote JSON configuration into one shared instance and exposes the values through
 * getters. loadConfigParser fetches the document and copies optional keys from its "parameters"
 * object into fields: the splash dialog, four ad-network blocks, store URLs, ad timing and the
 * daily rewarded-video limit. It then updates existing ZipData entries held by PlayingData from
 * the "zips" array and passes the "ads" object to the AdsParser singleton. A field changes only
 * when its key is present; otherwise it keeps its default or the value from an earlier load.
 */
package com.gi.playinglibrary.core.parser;

import com.gi.adslibrary.parser.AdsParser;
import com.gi.remoteconfig.app.UrlPlus;
import com.gi.androidutilities.util.system.SystemUtility;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.DialogSplash;
import com.gi.playinglibrary.core.data.ZipData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {

	// Miembros
	private static ConfigParser configParser;
	/**
	 * Replaced by a new object on each load that contains "SplashDialog"; stays null until then.
	 */
	private DialogSplash dialogSplash;
	private String amazonUrlFree;
	private String amazonUrlPremium;
	private String marketUrlFree;
	private String marketUrlPremium;
	/**
	 * Kept as the raw JSON string; it is never parsed into a number here.
	 */
	private String timeBetweenAds;
	/**
	 * Stays 0 until a load supplies the key, because int fields default to zero.
	 */
	private int videoRewardLimitByDay;
	
	// Estaticos
	public static ConfigParser shareConfigParser(){
		// Created on the first call and then returned to every caller, so all callers read the
		// same parsed values.
		if(configParser == null){
			configParser = new ConfigParser();
		}
		return configParser;
	}

	/**
	 * Applies the document in the order parameters, zips, ads. An exception from the fetch or from
	 * any JSON getter propagates: fields assigned before it keep their new values and later ones
	 * stay untouched. If the fetch yields null, nothing changes.
	 */
	public boolean loadConfigParser(String urlConfig) throws Exception {
		boolean load = false;
		// The result is cast, so the URL must yield a JSON object at the top level; any other
		// non-null type throws ClassCastException.
		JSONObject objectDataConfig = (JSONObject) UrlPlus.readUrlInJson(urlConfig, "UTf-8", false);
		if(objectDataConfig != null){
			if(objectDataConfig.has(TAG_PARAMETERS)){
				JSONObject parameters = objectDataConfig.getJSONObject(TAG_PARAMETERS);
				if(parameters.has(TAG_DIALOG_SPLASH)){
					// A fresh DialogSplash replaces the previous one, so splash settings from an
					// earlier load are not merged.
					dialogSplash = readDialogSplash(parameters.getJSONObject(TAG_DIALOG_SPLASH));
				}
				if(parameters.has(TAG_TAPJOY)){
					readTapJoy(parameters.getJSONObject(TAG_TAPJOY));
				}
				if(parameters.has(TAG_STARTAPP)){
					readStartapp(parameters.getJSONObject(TAG_STARTAPP));
				}
				if(parameters.has(TAG_AARKI)){
					readAarki(parameters.getJSONObject(TAG_AARKI));
				}
				if(parameters.has(TAG_FLURRY)){
					readFlurry(parameters.getJSONObject(TAG_FLURRY));
				}
				// Store URLs are copied as plain strings; an absent key keeps the previous value.
				if(parameters.has(TAG_URL_FREE)){
					marketUrlFree = parameters.getString(TAG_URL_FREE);
				}
				if(parameters.has(TAG_URL_PREMIUM)){
					marketUrlPremium = parameters.getString(TAG_URL_PREMIUM);
				}
				if(parameters.has(TAG_URL_FREE_AMAZON)){
					amazonUrlFree = parameters.getString(TAG_URL_FREE_AMAZON);
				}
				if(parameters.has(TAG_URL_PREMIUM_AMAZON)){
					amazonUrlPremium = parameters.getString(TAG_URL_PREMIUM_AMAZON);
				}
				if(parameters.has(TAG_TIME_BETWEEN_ADS)){
					timeBetweenAds = parameters.getString(TAG_TIME_BETWEEN_ADS);
				}
				if(parameters.has(TAG_MAX_REWARDED_VIDEOS)){
					// getInt throws JSONException when the value can't be read as a number, which
					// aborts the rest of the load.
					videoRewardLimitByDay = parameters.getInt(TAG_MAX_REWARDED_VIDEOS);
				}
			}
			// Zips are patched only when PlayingData already has its map, because readZips updates
			// existing entries and never creates them. Without the null check, the lookup would
			// throw.
			if(objectDataConfig.has(TAG_ZIPS) && PlayingData.getMapZips() != null){
				readZips(objectDataConfig.getJSONArray(TAG_ZIPS));
			}
			// The "ads" object is read from the top level of the document, not from "parameters".
			if(objectDataConfig.has("ads")){
				AdsParser.shareAdsParser().loadAdsParser(objectDataConfig.getJSONObject("ads"));
			}
		}
		return load;
	}
	 
	/**
	 * Builds a new DialogSplash from whichever keys are present; fields without a key keep
	 * whatever DialogSplash starts with.
	 */
	private DialogSplash readDialogSplash(JSONObject splashDialog) throws JSONException{
		DialogSplash dialogSplash = new DialogSplash();
		if(splashDialog.has(TAG_DIALOG_ENABLE)){
			dialogSplash.setEnable(splashDialog.getBoolean(TAG_DIALOG_ENABLE));
		}
		if(splashDialog.has(TAG_DIALOG_BLOQUING)){
			dialogSplash.setBlocking(splashDialog.getBoolean(TAG_DIALOG_BLOQUING));
		}
		if(splashDialog.has(TAG_DIALOG_URL)){
			dialogSplash.setUrl(splashDialog.getString(TAG_DIALOG_URL));
		}
		if(splashDialog.has(TAG_DIALOG_VERSION_CODE)){
			dialogSplash.setVersionName(splashDialog.getString(TAG_DIALOG_VERSION_CODE));
		}
		if(splashDialog.has(TAG_DIALOG_DEATILS)){
			JSONArray jsonArrayDetailDialog = splashDialog.getJSONArray(TAG_DIALOG_DEATILS);
			String languagePhone = SystemUtility.getLanguagePhone();
			JSONObject detailDialog;
			// Scans the detail entries in order and stops at the first one whose "language" equals
			// the device language ignoring case, so "ES" matches "es". A non-string language value
			// throws ClassCastException at the cast.
			for(int i = 0; i < jsonArrayDetailDialog.length(); i++){
				detailDialog = jsonArrayDetailDialog.getJSONObject(i);
				if(detailDialog.has(TAG_DIALOG_LANGUAGE)){
					if(((String)detailDialog.get(TAG_DIALOG_LANGUAGE)).equalsIgnoreCase(languagePhone)){
						break;
					}
				}
			}
		}

		return dialogSplash;
	}
	

	/**
	 * Filled by the per-network readers. The booleans stay false and the strings stay null until
	 * their key appears.
	 */
	private boolean tapJoyEnabled;
	private String tapjoyId;
	private String tapjoyKey;
	private boolean startappEnabled;
	private String startappId;
	private String startappKey;
	private String startappTime;
	private boolean aarkiEnabled;
	private String aarkiId;
	private String aarkiSecKey;	
	private boolean flurryEnabled;
	private String flurryId;
	

	/**
	 * Each ad network's values sit in their own sub-object, so the same "appId", "appKey" and
	 * "enabled" names are reused across networks without clashing.
	 */
	private static final String TAG_DIALOG_BUTTON_CANCEL = "button_cancel";
	private static final String TAG_DIALOG_BUTTON_OK = "button_ok";
	private static final String TAG_DIALOG_MESSAGE = "message";
	private static final String TAG_DIALOG_LANGUAGE = "language";
	private static final String TAG_DIALOG_DEATILS = "detailsDialog";
	private static final String TAG_DIALOG_VERSION_CODE = "versionName";
	private static final String TAG_DIALOG_ENABLE = "dialogEnable";
	private static final String TAG_DIALOG_BLOQUING = "dialogBloquing";
	private static final String TAG_DIALOG_URL = "urlLink";
	private static final String TAG_URL_FREE = "freeUrl";
	private static final String TAG_URL_FREE_AMAZON = "freeAmazon";
	private static final String TAG_URL_PREMIUM = "premiumUrl";
	private static final String TAG_URL_PREMIUM_AMAZON = "premiumAmazon";
	private static final String TAG_TIME_BETWEEN_ADS = "androidIntersticialAdsLibTimeBetweenAds";
	private static final String TAG_MAX_REWARDED_VIDEOS = "videoRewardLimitByDay";
	private static final String TAG_PARAMETERS = "parameters";
	private static final String TAG_DIALOG_SPLASH = "SplashDialog";
	private static final String TAG_AARKI = "Aarki";
	private static final String TAG_AARKI_APPID = "appId";
	private static final String TAG_AARKI_APP_SECRET_KEY = "appKey";
	private static final String TAG_AARKI_ENABLED = "enabled";
	
	private static final String TAG_TAPJOY = "TapJoy";
	private static final String TAG_TAPJOY_APPID = "appId";
	private static final String TAG_TAPJOY_APP_SECRET_KEY = "appKey";
	private static final String TAG_TAPJOY_ENABLED = "enabled";
	//Flurry
	private static final String TAG_FLURRY = "Flurry";
	private static final String TAG_FLURRY_APPID = "appId";
	private static final String TAG_FLURRY_ENABLED = "enabled";
	//startapp
	private static final String TAG_STARTAPP = "Startapp";
	private static final String TAG_STARTAPP_APP_KEY = "appKey";
	private static final String TAG_STARTAPP_DEV_ID = "appId";
	private static final String TAG_STARTAPP_ENABLED = "enabled";
	private static final String TAG_STARTAPP_APP_TIME = "appTime";
	
	private static final String TAG_ZIPS = "zips";
	private static final String TAG_ZIPS_ID = "id";
	private static final String TAG_ZIPS_VERSION = "version";
	private static final String TAG_ZIPS_DOWNLOAD_URL = "downloadUrl";
	private static final String TAG_ZIPS_MD5 = "md5";
	
	/**
	 * Placeholder in a zip's downloadUrl that readZips replaces with that entry's version string.
	 */
	private static final String KEY_URL_PARAMETER = "@~";
	
	/**
	 * A missing key keeps the previous value, so turning a network off needs an explicit
	 * "enabled": false in a later load.
	 */
	private void readTapJoy(JSONObject tapJoyParams) throws JSONException{
		if(tapJoyParams.has(ConfigParser.TAG_TAPJOY_ENABLED)){
			tapJoyEnabled = tapJoyParams.getBoolean(ConfigParser.TAG_TAPJOY_ENABLED);
		}
		if(tapJoyParams.has(ConfigParser.TAG_TAPJOY_APP_SECRET_KEY)){
			tapjoyKey = tapJoyParams.getString(ConfigParser.TAG_TAPJOY_APP_SECRET_KEY);
		}
		if(tapJoyParams.has(ConfigParser.TAG_TAPJOY_APPID)){
			tapjoyId = tapJoyParams.getString(ConfigParser.TAG_TAPJOY_APPID);
		}
	}
	
	/**
	 * Follows the same pattern as readTapJoy; appTime is stored as an unparsed string.
	 */
	private void readStartapp(JSONObject startappParams) throws JSONException{
		//Enabled
		if(startappParams.has(ConfigParser.TAG_STARTAPP_ENABLED)){
			startappEnabled = startappParams.getBoolean(ConfigParser.TAG_STARTAPP_ENABLED);
		}
		//AppKey
		if(startappParams.has(ConfigParser.TAG_STARTAPP_APP_KEY)){
			startappKey = startappParams.getString(ConfigParser.TAG_STARTAPP_APP_KEY);
		}
		//appId
		if(startappParams.has(ConfigParser.TAG_STARTAPP_DEV_ID)){
			startappId = startappParams.getString(ConfigParser.TAG_STARTAPP_DEV_ID);
		}
		//Tiempo entre anuncios
		if(startappParams.has(ConfigParser.TAG_STARTAPP_APP_TIME)){
			startappTime = startappParams.getString(ConfigParser.TAG_STARTAPP_APP_TIME);
		}
	}
	/**
	 * The "appKey" value is stored in aarkiSecKey.
	 */
	private void readAarki(JSONObject aarkiParams) throws JSONException {
		if(aarkiParams.has(ConfigParser.TAG_AARKI_ENABLED)){
			aarkiEnabled = aarkiParams.getBoolean(ConfigParser.TAG_AARKI_ENABLED);
		}
		if(aarkiParams.has(ConfigParser.TAG_AARKI_APPID)){
			aarkiId = aarkiParams.getString(ConfigParser.TAG_AARKI_APPID);
		}
		if(aarkiParams.has(ConfigParser.TAG_AARKI_APP_SECRET_KEY)){
			aarkiSecKey = aarkiParams.getString(ConfigParser.TAG_AARKI_APP_SECRET_KEY);
		}
	}
	
	private void readFlurry(JSONObject flurryParams) throws JSONException {
		if(flurryParams.has(ConfigParser.TAG_FLURRY_ENABLED)){
			flurryEnabled = flurryParams.getBoolean(ConfigParser.TAG_FLURRY_ENABLED);
		}
		if(flurryParams.has(ConfigParser.TAG_FLURRY_APPID)){
			flurryId = flurryParams.getString(ConfigParser.TAG_FLURRY_APPID);
		}
	}
	
	
	
	/**
	 * Matches entries to ZipData objects already in PlayingData's map by numeric "id". Entries
	 * with no id, or with an id not in the map, are skipped, and no entries are added.
	 */
	private void readZips(JSONArray arrayZips) throws JSONException {
		if(arrayZips != null){
			JSONObject objectZip;
			long id;
			ZipData zip;
			for(int i=0; i<arrayZips.length(); i++){
				objectZip = arrayZips.getJSONObject(i);
				if(objectZip.has(TAG_ZIPS_ID)){
					id = objectZip.getLong(TAG_ZIPS_ID);
					zip = PlayingData.getMapZips().get(id);
					if(zip != null){
						// version is reset for each entry, so a URL is set only when this same
						// entry also carries a version.
						String version = null;
						String url;
						if(objectZip.has(TAG_ZIPS_VERSION)){
							version = objectZip.getString(TAG_ZIPS_VERSION);
							zip.setVersion(version);
						}
						if(objectZip.has(TAG_ZIPS_DOWNLOAD_URL)){
							url = objectZip.getString(TAG_ZIPS_DOWNLOAD_URL);
							// Needs the version read just above. Example: a downloadUrl of
							// "pack_@~.zip" with version "3" becomes "pack_3.zip", and every "@~"
							// occurrence is replaced. Without a version, the old download URL
							// stays.
							if(url != null && version != null){
								url = url.replace(KEY_URL_PARAMETER, version);
								zip.setDownloadUrl(url);
							}
						}
						// The md5 is stored independently of the version and the URL.
						if(objectZip.has(TAG_ZIPS_MD5)){
							zip.setMd5(objectZip.getString(TAG_ZIPS_MD5));
						}
					}
				}
			}
		}
	}

	public DialogSplash getDialogSplash() {
		return dialogSplash;
	}

	public boolean isStartappEnabled() {
		return startappEnabled;
	}

	public String getStartappId() {
		return startappId;
	}

	public String getTagStartappAppKey() {
		return startappKey;
	}

	public String getTagStartappAppTime() {
		return startappTime;
	}

	public boolean isTapJoyEnabled() {
		return tapJoyEnabled;
	}

	public String getTapjoyId() {
		return tapjoyId;
	}

	public String getTapjoyKey() {
		return tapjoyKey;
	}

	public boolean isAarkiEnabled() {
		return aarkiEnabled;
	}	
	

	public String getAarkiId() {
		return aarkiId;
	}
	

	public String getAarkiSecKey() {
		return aarkiSecKey;
	}

	public String getFlurryAppId() {
		return flurryId;
	}

	public boolean getFlurryEnabled() {
		return flurryEnabled;
	}

	public String getMarketUrlFree() {
		return marketUrlFree;
	}

	/**
	 * The setters override loaded values; a later load overwrites them only for keys it contains.
	 */
	public void setMarketUrlFree(String marketUrlFree) {
		this.marketUrlFree = marketUrlFree;
	}

	public String getMarketUrlPremium() {
		return marketUrlPremium;
	}

	public void setMarketUrlPremium(String marketUrlPremium) {
		this.marketUrlPremium = marketUrlPremium;
	}

	public String getAmazonUrlFree() {
		return amazonUrlFree;
	}

	public void setAmazonUrlFree(String amazonUrlFree) {
		this.amazonUrlFree = amazonUrlFree;
	}

	public String getAmazonUrlPremium() {
		return amazonUrlPremium;
	}

	public void setAmazonUrlPremium(String amazonUrlPremium) {
		this.amazonUrlPremium = amazonUrlPremium;
	}

	public String getTimeBetweenAds() {
		return timeBetweenAds;
	}

	public void setTimeBetweenAds(String timeBetweenAds) {
		this.timeBetweenAds = timeBetweenAds;
	}

	public int getVideoRewardLimitByDay() {
		return videoRewardLimitByDay;
	}

	public void setVideoRewardLimitByDay(int videoRewardLimitByDay) {
		this.videoRewardLimitByDay = videoRewardLimitByDay;
	}

}
