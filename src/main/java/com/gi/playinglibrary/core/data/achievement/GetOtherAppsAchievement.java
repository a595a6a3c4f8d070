/*
 * Counts how many of the given package names are installed on the device. Distinct names are kept
 * in this object's own list rather than in the manager. It unlocks when that count reaches the
 * info's total.
 */
package com.gi.playinglibrary.core.data.achievement;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Achievement for getting other apps installed
 */
public class GetOtherAppsAchievement extends Achievement {

	/**
	 * Holds distinct installed package names gathered across all anoteItem calls. It is lost when
	 * the object is discarded, unless it is restored with setPackageNames.
	 */
	private List<String> packageNames = new ArrayList<String>();
	
	public GetOtherAppsAchievement(AchievementInfo info) {
		super(info);
	}
	

	public void anoteItem(Context context, String ... appsPackages) {
		PackageManager packageManager = context.getPackageManager();
		
		// add installed app
		for (String appPackageName: appsPackages) {
			try {
				// Throws NameNotFoundException for a package that is not installed; the catch
				// skips it, so only installed apps are recorded.
				packageManager.getPackageInfo(appPackageName, 0);
				
				// The contains check keeps repeat calls from counting the same app twice.
				if (!this.packageNames.contains(appPackageName))
					this.packageNames.add(appPackageName);
				
			} catch (PackageManager.NameNotFoundException e) {
			}
		}		
		
		// Runs even when no names are passed. For example, with total 2, one installed app gives 1
		// and does not unlock; a later second app unlocks.
		this.checkStatus(context);
	}
	
	protected void checkStatus(Context context) {
		
		// if the value of application count is greater o equal to total count achievement is unlocked 
		if (this.getInfo() != null && this.getInfo().getTotal() != null && this.packageNames.size() >= this.getInfo().getTotal()) {
			this.achievementUnlocked();
		}
	}

	public List<String> getPackageNames() {
		return packageNames;
	}

	public void setPackageNames(List<String> packageNames) {
		this.packageNames = packageNames;
	}
	
}
