/*
 * Fetches a JSON config from a URL and, when it has a StartappData object, hands that object to
 * the shared StartappParser. One method returns the whole JSON and leaves the parsed data in the
 * parser; the other returns only the parsed data. The shared instance is created on first request.
 */
package com.gi.playinglibrary.utils;

import com.gi.remoteconfig.app.UrlPlus;

import org.json.JSONObject;

public class ConfigStartappParser {

    private static  ConfigStartappParser configStartappParser;

    public  static ConfigStartappParser shareConfigParser(){

        if(configStartappParser == null){
            configStartappParser = new ConfigStartappParser();
        }
        return configStartappParser;
    }

    public JSONObject loadConfigStartappParser(String urlConfig) throws Exception{

        // A null result skips parsing and is returned as is.
        JSONObject objectDataConfig = (JSONObject) UrlPlus.readUrlInJson(urlConfig, "UTf-8", false);

        if (objectDataConfig != null)
        {
            if (objectDataConfig.has(StartappParser.TAG_STARTAPP))
            {
                StartappParser.shareStartappParser().loadStartappParser(objectDataConfig.getJSONObject(StartappParser.TAG_STARTAPP));
            }
        }
        return objectDataConfig;
    }
    
    public StartappData loadConfigStartappParserRequest(String urlConfig) throws Exception{

    	// Stays null when the JSON is null or lacks the StartappData key.
    	StartappData startappData = null;
        JSONObject objectDataConfig = (JSONObject) UrlPlus.readUrlInJsonRequest(urlConfig, "UTf-8", false);

        if (objectDataConfig != null)
        {
            if (objectDataConfig.has(StartappParser.TAG_STARTAPP))
            {
               startappData = StartappParser.shareStartappParser().loadStartappParser(objectDataConfig.getJSONObject(StartappParser.TAG_STARTAPP));
            }
        }
        return startappData;
    }

}
