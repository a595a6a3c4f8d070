package com.gi.playinglibrary.core.remoteconfig.data;

/**
 * The store urls of the free and premium versions, read by Gson from the "marketUrls" config.
 */
public class MarketUrls
{
	/**
	 * Null when the config leaves a key out. There are no setters.
	 */
	private String freeUrl;
	private String premiumUrl;
	private String freeAmazon;
	private String premiumAmazon;

	public String getFreeUrl()
	{
		return freeUrl;
	}

	public String getPremiumUrl()
	{
		return premiumUrl;
	}

	public String getFreeAmazon()
	{
		return freeAmazon;
	}

	public String getPremiumAmazon()
	{
		return premiumAmazon;
	}
}
