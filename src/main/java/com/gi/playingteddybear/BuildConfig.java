package com.gi.playingteddybear;

public final class BuildConfig {
	// Version code in the name of the expansion ("obb") file the raw archive is copied to.
	public static final int EXPANSION_FILE_VERSION = 1;
}
