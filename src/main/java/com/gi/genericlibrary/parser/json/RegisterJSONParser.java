package com.gi.genericlibrary.parser.json;

import com.gi.pushlibrary.data.JSONData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a response with an "errors" array of code/description objects and a "success" flag into
 * two lists of JSONData.
 */
public class RegisterJSONParser {
	// JSON tags
	public static final String TAG_ERRORS = "errors";
	public static final String TAG_SUCCESS = "success";

	public static final String TAG_CODE = "code";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_OK = "OK";

	// JSONObject general
	private JSONObject jObject;
	private String jString;

	// List of JSONData
	private List<JSONData> success;

	private List<JSONData> errors;

	/**
	 * Init local params for process the JSON
	 * 
	 * @param jString
	 */
	public RegisterJSONParser(String jString) {
		// A null string leaves jString null, so parse() will throw until setJSONString supplies
		// text.
		if (jString != null) {
			this.jString = jString;
		}

		success = new ArrayList<JSONData>();
		errors = new ArrayList<JSONData>();
	}

	/**
	 * Update the object that handle all information for the JSON
	 * 
	 * @throws Exception
	 */
	public void parse() throws Exception {
		// Throws when the text is not a JSON object; the lists are cleared only after that, so
		// they keep the results of the last good parse.
		jObject = new JSONObject(jString);
		this.success.clear();
		this.errors.clear();

		JSONArray error = null;
		// A missing or non-array "errors" entry is treated as having no errors.
		try {
			// Getting JSON Array of errors
			error = jObject.getJSONArray(TAG_ERRORS);
		} catch (Exception e) {
			// ok, exists problem, but it is not important
		}

		String success = null;
		try {
			// Getting success value
			success = jObject.getString(TAG_SUCCESS);
		} catch (Exception e) {
			// ok, exists problem, but it is not important
		}

		// ERRORS
		if (error != null && error.length() > 0) {
			// Each error entry must have both "code" and "description", or parse() throws partway
			// with only the earlier errors added.
			int tam = error.length();
			for (int i = 0; i < tam; i++) {
				JSONObject myerror = error.getJSONObject(i);

				JSONData jData = new JSONData(myerror.getString(TAG_CODE),
						myerror.getString(TAG_DESCRIPTION));

				this.errors.add(jData);
			}
		}

		// SUCCESS OK?
		if (success != null && success.equalsIgnoreCase(TAG_OK))

		{
			// Only an "OK" value (any case) adds an entry, with code "0"; any other success value
			// leaves the list empty.
			this.success.add(new JSONData("0", success));
		}
	}

	public String getJSONString() {
		return jString;
	}

	public void setJSONString(String jsonString) {
		this.jString = jsonString;
	}

	public List<JSONData> getSuccessList() {
		return success;
	}

	public void setSuccessList(List<JSONData> successList) {
		this.success = successList;
	}

	public List<JSONData> getErrorsList() {
		return errors;
	}

	public void setErrorsList(List<JSONData> errorsList) {
		this.errors = errorsList;
	}
}
