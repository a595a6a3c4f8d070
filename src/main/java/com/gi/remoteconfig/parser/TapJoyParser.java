/*
 * Parses the TapJoyData section into a TapJoyData object kept by a lazily created singleton;
 * ConfigParser calls loadRateAppDialogParser, and other code reads the result with getTapJoyData.
 */
package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.data.TapJoyData;

import org.json.JSONException;
import org.json.JSONObject;

public class TapJoyParser {

    public static final String TAG_TAP_JOY = "TapJoyData";
    private static final String TAG_TAP_JOY_ENABLED = "enabled";
    private static final String TAG_TAP_JOY_APP_ID = "appId";
    private static final String TAG_TAP_JOY_APP_KEY = "appKey";

    private TapJoyData tapJoyData;

    private static TapJoyParser tapJoyParser;

    private TapJoyParser() {
    }

    // Instancia de TapJoyParser
    public static TapJoyParser shareTapJoyParser() {

        if (tapJoyParser == null)
            tapJoyParser = new TapJoyParser();

        return tapJoyParser;
    }

    /**
     * Starts from a new TapJoyData each time and copies enabled, appId and appKey only when
     * present; a present key of the wrong type throws JSONException after the old object is
     * already gone.
     */
    public void loadRateAppDialogParser(JSONObject tapJoyJsonObject) throws JSONException {
        tapJoyData = new TapJoyData();

        if (tapJoyJsonObject.has(TAG_TAP_JOY_ENABLED))
            tapJoyData.setEnabled(tapJoyJsonObject.getBoolean(TAG_TAP_JOY_ENABLED));

        if (tapJoyJsonObject.has(TAG_TAP_JOY_APP_ID))
            tapJoyData.setAppId(tapJoyJsonObject.getString(TAG_TAP_JOY_APP_ID));

        if (tapJoyJsonObject.has(TAG_TAP_JOY_APP_KEY))
            tapJoyData.setAppKey(tapJoyJsonObject.getString(TAG_TAP_JOY_APP_KEY));
    }

    /**
     * Null until a load or setTapJoyData has run.
     */
    public TapJoyData getTapJoyData() {
        return tapJoyData;
    }

    public void setTapJoyData(TapJoyData tapJoyData) {
        this.tapJoyData = tapJoyData;
    }
}
