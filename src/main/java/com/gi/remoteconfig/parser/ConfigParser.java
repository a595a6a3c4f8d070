/*
 * Fetches the remote configuration JSON from a URL and hands each known top-level section to its
 * parser singleton, which keeps the parsed result for later reads. Sections run in a fixed order:
 * splash dialog, rate-app dialog, more apps, TapJoy, Flurry. A JSONException from one section
 * stops the sequence, so earlier sections are already replaced while later ones keep whatever they
 * held before. A missing section is skipped, and its parser keeps its previous data.
 */
package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.app.UrlPlus;

import org.json.JSONObject;

public class ConfigParser {

	/**
	 * Created lazily by shareConfigParser; the public constructor still lets callers build
	 * separate instances, which share nothing because this class holds no parsed data itself.
	 */
	private static ConfigParser configParser;

	public ConfigParser() {
	}

	// Instancia de ConfigParser
	public static ConfigParser shareConfigParser() {
		if (configParser == null) {
			configParser = new ConfigParser();
		}
		return configParser;
	}

	/**
	 * Returns the whole fetched object, or null when the read yields null, in which case no parser
	 * is touched. The cast throws ClassCastException if the read returns anything other than a
	 * JSONObject.
	 */
	public JSONObject loadConfigParser(String urlConfig) throws Exception {
		// Obtenemos el objeto JSONObject de la url de configuración
        JSONObject objectDataConfig =  (JSONObject) UrlPlus.readUrlInJsonRequest(urlConfig,"UTf-8", false);
        if (objectDataConfig != null) {

            // Bloquing dialog al iniciar la App
            if (objectDataConfig.has(SplashDialogParser.TAG_DIALOG_SPLASH))
                SplashDialogParser.shareLockDialogParser().loadLockDialogParser(objectDataConfig.getJSONObject(SplashDialogParser.TAG_DIALOG_SPLASH));

            // Rate app dialog
            if (objectDataConfig.has(RateAppDialogParser.TAG_RATE_APP_DIALOG))
                RateAppDialogParser.shareLockDialogParser().loadRateAppDialogParser(objectDataConfig.getJSONObject(RateAppDialogParser.TAG_RATE_APP_DIALOG));

            // More Apps
            if (objectDataConfig.has(MoreAppsParser.TAG_MORE_APPS))
                MoreAppsParser.shareMoreAppsParser().loadMoreAppsParser(objectDataConfig.getJSONObject(MoreAppsParser.TAG_MORE_APPS));

            // TapJoy
            if (objectDataConfig.has(TapJoyParser.TAG_TAP_JOY))
                TapJoyParser.shareTapJoyParser().loadRateAppDialogParser(objectDataConfig.getJSONObject(TapJoyParser.TAG_TAP_JOY));

            // Flurry
            if (objectDataConfig.has(FlurryParser.TAG_FLURRY))
                FlurryParser.shareFlurryParser().loadRateAppDialogParser(objectDataConfig.getJSONObject(FlurryParser.TAG_FLURRY));
        }

		return objectDataConfig;
	}

    /**
     * Runs the same read and the same section steps as loadConfigParser and returns the same
     * result, so either entry point leaves the parsers in the same state.
     */
    public JSONObject loadConfigParserRequest(String urlConfig) throws Exception {
        // Obtenemos el objeto JSONObject de la url de configuración
        JSONObject objectDataConfig =  (JSONObject) UrlPlus.readUrlInJsonRequest(urlConfig,"UTf-8", false);
        if (objectDataConfig != null) {

            // Bloquing dialog al iniciar la App
            if (objectDataConfig.has(SplashDialogParser.TAG_DIALOG_SPLASH))
                SplashDialogParser.shareLockDialogParser().loadLockDialogParser(objectDataConfig.getJSONObject(SplashDialogParser.TAG_DIALOG_SPLASH));

            // Rate app dialog
            if (objectDataConfig.has(RateAppDialogParser.TAG_RATE_APP_DIALOG))
                RateAppDialogParser.shareLockDialogParser().loadRateAppDialogParser(objectDataConfig.getJSONObject(RateAppDialogParser.TAG_RATE_APP_DIALOG));

            // More Apps
            if (objectDataConfig.has(MoreAppsParser.TAG_MORE_APPS))
                MoreAppsParser.shareMoreAppsParser().loadMoreAppsParser(objectDataConfig.getJSONObject(MoreAppsParser.TAG_MORE_APPS));

            // TapJoy
            if (objectDataConfig.has(TapJoyParser.TAG_TAP_JOY))
                TapJoyParser.shareTapJoyParser().loadRateAppDialogParser(objectDataConfig.getJSONObject(TapJoyParser.TAG_TAP_JOY));

            // Flurry
            if (objectDataConfig.has(FlurryParser.TAG_FLURRY))
                FlurryParser.shareFlurryParser().loadRateAppDialogParser(objectDataConfig.getJSONObject(FlurryParser.TAG_FLURRY));
        }

        return objectDataConfig;
    }

}
