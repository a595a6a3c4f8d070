/*
 * Holds the log tag that the market billing classes pass to LogUtility.
 */
package com.gi.androidmarket;

public class AndroidMarket {

	public static final String TAG = "AndroidMarket";
	
		
}
