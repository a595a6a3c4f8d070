// Stand-in for Facebook Audience Network (not served): the child-directed setting is kept and
// nothing else happens; no network.
package com.facebook.ads;

public class AdSettings {

	private static boolean childDirected;

	public static void setIsChildDirected(boolean isChildDirected) {
		childDirected = isChildDirected;
	}
}
