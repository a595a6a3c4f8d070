// Stand-in for Google's APK-expansion downloader library (not served): only the file-naming
// helpers the program calls, after the documented OBB layout
// <shared storage>/Android/obb/<package>/[main|patch].<version>.<package>.obb.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	public static String generateSaveFileName(Context c, String fileName) {
		return Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "obb"
				+ File.separator + c.getPackageName() + File.separator + fileName;
	}
}
