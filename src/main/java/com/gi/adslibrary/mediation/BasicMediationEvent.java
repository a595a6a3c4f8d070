package com.gi.adslibrary.mediation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the library's mediation custom events. The server parameter set for a custom event is
 * a JSON object of strings, e.g. {"appid":"1234"}.
 */
public abstract class BasicMediationEvent {

	public abstract String getPublisher();

	/** Closes whatever ad this event has on screen; false if it cannot. */
	public abstract boolean cleanAds();

	/**
	 * @return The parameters by name, or null if the server parameter is missing or not a JSON
	 * object.
	 */
	protected Map<String, String> checkParameters(String serverParameter) {
		// A missing parameter gives null, not an empty map.
		if (serverParameter == null)
			return null;
		try {
			JSONObject json = new JSONObject(serverParameter);
			Map<String, String> parameters = new HashMap<String, String>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString turns non-string values into text, e.g. {"appid":1234} gives "1234".
				parameters.put(key, json.getString(key));
			}
			return parameters;
		} catch (JSONException e) {
			return null;
		}
	}

	protected String getParameterString(Map<String, String> parameters, String name) {
		// Null when the name is absent; parameters must not be null.
		return parameters.get(name);
	}
}
