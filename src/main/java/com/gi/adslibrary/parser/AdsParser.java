package com.gi.adslibrary.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the ads library config, the "ads" object of the remote config:
 * {"enabled": bool, "placements": ["Splash", ...]}. Until one is loaded, ads are on and every
 * placement may be cached; a loaded "placements" list limits the placement interstitials to the
 * names it holds.
 */
public class AdsParser {

	private static final String TAG_ENABLED = "enabled";
	private static final String TAG_PLACEMENTS = "placements";

	private static AdsParser adsParser;

	private boolean enabled = true;
	private Set<String> placements;

	public static AdsParser shareAdsParser() {
		if (adsParser == null)
			adsParser = new AdsParser();
		return adsParser;
	}

	public void loadAdsParser(JSONObject adsJsonObject) throws JSONException {
		// Keys missing from this JSON go back to their defaults.
		enabled = adsJsonObject.optBoolean(TAG_ENABLED, true);
		// Cleared first, so a config without "placements" lifts a list loaded earlier.
		placements = null;
		if (adsJsonObject.has(TAG_PLACEMENTS)) {
			JSONArray names = adsJsonObject.getJSONArray(TAG_PLACEMENTS);
			placements = new HashSet<String>();
			// An empty list allows no placement at all, while a missing key allows every
			// placement.
			for (int i = 0; i < names.length(); i++)
				placements.add(names.getString(i));
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isPlacementEnabled(String placement) {
		// With placements ["Splash"], "Splash" gives true and "Menu" gives false; with enabled
		// false, every name gives false.
		return enabled && (placements == null || placements.contains(placement));
	}
}
