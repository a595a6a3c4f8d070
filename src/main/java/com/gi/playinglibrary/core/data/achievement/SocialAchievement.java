package com.gi.playinglibrary.core.data.achievement;

/**
 * Only wraps its info and defines no unlock rule.
 */
public class SocialAchievement extends Achievement {

	private static final String TAG = SocialAchievement.class.getSimpleName();

	public SocialAchievement(AchievementInfo info) {
		super(info);
	}

}
