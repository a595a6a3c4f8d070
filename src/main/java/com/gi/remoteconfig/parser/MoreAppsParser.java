/*
 * Turns the moreApps section into a MoreApps object kept by a lazily created singleton; only the
 * url key is read.
 */
package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.data.MoreApps;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsParser {

	public static final String TAG_MORE_APPS = "moreApps";
    private static final String TAG_MORE_APPS_URL = "url";

	private MoreApps moreApps;

    private static MoreAppsParser moreAppsParser;

    private MoreAppsParser() {
    }

    // Instancia de el shareMoreAppsParser
    public static MoreAppsParser shareMoreAppsParser() {

        if (moreAppsParser == null)
            moreAppsParser = new MoreAppsParser();

        return moreAppsParser;
    }

	/**
	 * Creates a new MoreApps on every call, so a section without url yields whatever url a new
	 * MoreApps holds, not the previous value.
	 */
	public void loadMoreAppsParser(JSONObject splashDialog) throws JSONException { 
		
		this.moreApps = new MoreApps();
		if (splashDialog.has(TAG_MORE_APPS_URL))
			moreApps.setUrl(splashDialog.getString(TAG_MORE_APPS_URL));
	
	}

	public MoreApps getMoreApps() { 
		return moreApps;
	}

	public void setMoreApps(MoreApps moreApps) { 
		this.moreApps = moreApps;
	}
	
	
}
