/*
 * Plain holder filled field by field through its setters; enabled stays false and the strings stay
 * null until they are set.
 */
package com.gi.playinglibrary.utils;

/**
 * The "StartappData" config section, filled by StartappParser.
 */
public class StartappData 
{
	private boolean enabled;
	private String devId;
	private String appKey;
	private String appTime;

	public void setEnabled(boolean enabled) 
	{
		this.enabled = enabled;
	}

	public void setDevId(String devId) 
	{
		this.devId = devId;
	}

	public void setAppKey(String appKey) 
	{
		this.appKey = appKey;
	}

	public void setAppTime(String appTime) 
	{
		this.appTime = appTime;
	}
}
