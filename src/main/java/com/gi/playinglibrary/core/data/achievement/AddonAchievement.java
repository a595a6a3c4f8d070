package com.gi.playinglibrary.core.data.achievement;

/**
 * Achievement for addon of specified app
 */
public class AddonAchievement extends Achievement {

	/**
	 * TAG is declared but not read in this class.
	 */
	private static final String TAG = AddonAchievement.class.getSimpleName();
	
	public AddonAchievement(AchievementInfo info) {
		super(info);
	}
	
}
