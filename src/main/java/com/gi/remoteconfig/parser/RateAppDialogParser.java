/*
 * Builds a RateAppDialog from the rateAppDialog section and keeps it in a lazily created singleton
 * for later reads. Keys that are present override the defaults RateAppDialog sets itself, and
 * absent keys leave those defaults.
 */
package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.data.RateAppDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RateAppDialogParser {
	
	public static final String TAG_RATE_APP_DIALOG = "rateAppDialog";

	private static final String TAG_RATE_APP_DIALOG_ENABLED = "dialogEnable";
	private static final String TAG_RATE_APP_MAX_USAGE = "maxUsage";
	private static final String TAG_RATE_APP_IS_PERIODIC = "isPeriodic";
	private static final String TAG_RATE_APP_MARKET_URL = "marketUrl";
    private static final String TAG_RATE_APP_VERSION_NAME = "versionName";

	private RateAppDialog rateAppDialog;

    private static RateAppDialogParser raAppDialogParser;

    private RateAppDialogParser() {
    }

    // Instancia de RateAppDialogParser
    public static RateAppDialogParser shareLockDialogParser() {

        if (raAppDialogParser == null)
            raAppDialogParser = new RateAppDialogParser();

        return raAppDialogParser;
    }

	/**
	 * A fresh RateAppDialog on each call keeps a reload from mixing in values from an earlier
	 * configuration. A present key with the wrong type throws JSONException and leaves the new
	 * object partly filled, since the old one is already replaced.
	 */
	public void loadRateAppDialogParser(JSONObject splashDialog) throws JSONException { 
		
		this.rateAppDialog = new RateAppDialog();
		
		if (splashDialog.has(TAG_RATE_APP_DIALOG_ENABLED))
			rateAppDialog.setDialogEnable(splashDialog.getBoolean(TAG_RATE_APP_DIALOG_ENABLED));

		if (splashDialog.has(TAG_RATE_APP_MAX_USAGE))
			rateAppDialog.setMaxUsage(splashDialog.getInt(TAG_RATE_APP_MAX_USAGE));

		if (splashDialog.has(TAG_RATE_APP_IS_PERIODIC))
			rateAppDialog.setIsPeriodic(splashDialog.getBoolean(TAG_RATE_APP_IS_PERIODIC));

		if (splashDialog.has(TAG_RATE_APP_MARKET_URL))
			rateAppDialog.setMarketUrl(splashDialog.getString(TAG_RATE_APP_MARKET_URL));

        // versionName is read as an int: getInt accepts numbers and numeric strings, truncates 3.7
        // to 3, and throws for text such as "1.2.3".
        if (splashDialog.has(TAG_RATE_APP_VERSION_NAME))
            rateAppDialog.setVersion(splashDialog.getInt(TAG_RATE_APP_VERSION_NAME));
	
	}

	public RateAppDialog getRateAppDialog() { 
		return rateAppDialog;
	}

	public void setRateAppDialog(RateAppDialog rateAppDialog) { 
		this.rateAppDialog = rateAppDialog;
	}
	
	
}
