package com.gi.playinglibrary.core.friendcollection;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * One installed app, and the lookups of the installed apps.
 */
public class PackageExplorer 
{
	private String packageName;

	/**
	 * The installed apps; system apps only when getSysPackages is true.
	 */
	public static ArrayList<PackageExplorer> getInstalledApps(Context context, boolean getSysPackages)
	{
		ArrayList<PackageExplorer> apps = new ArrayList<PackageExplorer>();
		
		// Flags 0 asks for no extra package details, since only the package name is kept.
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0))
		{
			// A package with no applicationInfo is kept even when system apps are excluded.
			if (!getSysPackages && info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				continue;
			
			PackageExplorer app = new PackageExplorer();
			app.packageName = info.packageName;
			apps.add(app);
		}
		
		return apps;
	}

	/**
	 * The package names of the installed apps.
	 */
	public static List<String> getInstalledPackages(Context context, boolean getSysPackages)
	{
		List<String> packages = new ArrayList<String>();
		
		// Goes through getInstalledApps, so both lookups apply the same filter.
		for (PackageExplorer app : getInstalledApps(context, getSysPackages))
			packages.add(app.packageName);
		
		return packages;
	}
}
