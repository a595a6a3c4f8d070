/*
 * Parses the Flurry section of the configuration into a FlurryData object held by a lazily created
 * singleton; callers read it back through getFlurryData after ConfigParser has loaded it.
 */
package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.data.FlurryData;

import org.json.JSONException;
import org.json.JSONObject;

public class FlurryParser {

    public static final String TAG_FLURRY = "FlurryData";
    private static final String TAG_FLURRY_ENABLED = "enabled";
    private static final String TAG_FLURRY_APP_ID = "appId";

    private FlurryData flurryData;

    private static FlurryParser flurryParser;

    private FlurryParser() {
    }

    // Instancia de FlurryParser
    public static FlurryParser shareFlurryParser() {

        if (flurryParser == null)
            flurryParser = new FlurryParser();

        return flurryParser;
    }

    /**
     * Replaces the held object before filling it, so keys absent from this JSON stay as a new
     * FlurryData has them instead of keeping earlier values; getBoolean also accepts the strings
     * "true" and "false".
     */
    public void loadRateAppDialogParser(JSONObject flurryJsonObject) throws JSONException {
        flurryData = new FlurryData();

        if (flurryJsonObject.has(TAG_FLURRY_ENABLED))
            flurryData.setEnabled(flurryJsonObject.getBoolean(TAG_FLURRY_ENABLED));

        if (flurryJsonObject.has(TAG_FLURRY_APP_ID))
            flurryData.setAppId(flurryJsonObject.getString(TAG_FLURRY_APP_ID));
    }

    /**
     * Null until a load or setFlurryData has run.
     */
    public FlurryData getFlurryData() {
        return flurryData;
    }

    public void setFlurryData(FlurryData flurryData) {
        this.flurryData = flurryData;
    }
}
