/*
 * Turns a StartappData JSON object into a StartappData instance and keeps the last result in a
 * single shared parser. Each of the four keys is optional, and a missing key leaves that field at
 * the StartappData default. The private constructor makes shareStartappParser() the only way to
 * get an instance, created on first use.
 */
package com.gi.playinglibrary.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class StartappParser 
{
	// Config Startapp
	public static final String	TAG_STARTAPP					= "StartappData";
	private static final String	TAG_STARTAPP_ENABLED			= "enabled";
	private static final String	TAG_STARTAPP_DEV_ID				= "appDevId";
	private static final String	TAG_STARTAPP_APP_KEY			= "appKey";
	private static final String	TAG_STARTAPP_APP_TIME			= "appTime";

	private StartappData startappData;
	private static StartappParser startappParser;

	
	private StartappParser() {}

	public static StartappParser shareStartappParser()
	{
		if (startappParser == null)
		{
			startappParser = new StartappParser();
		}

		return startappParser;
	}

	public StartappData loadStartappParser(JSONObject startappJsonObject) throws JSONException 
	{
		// Every load replaces the stored data with a fresh object, so values from an earlier load
		// never carry over.
		startappData = new StartappData();

		// Main information
		if (startappJsonObject.has(TAG_STARTAPP_ENABLED))
			startappData.setEnabled(startappJsonObject.getBoolean(TAG_STARTAPP_ENABLED));
			
		if (startappJsonObject.has(TAG_STARTAPP_DEV_ID))
			startappData.setDevId(startappJsonObject.getString(TAG_STARTAPP_DEV_ID));

		if (startappJsonObject.has(TAG_STARTAPP_APP_KEY))
			startappData.setAppKey(startappJsonObject.getString(TAG_STARTAPP_APP_KEY));

		if (startappJsonObject.has(TAG_STARTAPP_APP_TIME))
			startappData.setAppTime(startappJsonObject.getString(TAG_STARTAPP_APP_TIME));

		return startappData;
	}

	public StartappData getStartappData() 
	{
		return this.startappData;
	}

	public void setStartappData(StartappData startappData) 
	{
		this.startappData = startappData;
	}
}
