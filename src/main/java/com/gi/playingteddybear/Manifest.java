/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.gi.playingteddybear;

public final class Manifest 
{
	public static final class permission
	{
		public static final String localpushpermission="com.gi.playingteddybear.localpushpermission";
	}
}
