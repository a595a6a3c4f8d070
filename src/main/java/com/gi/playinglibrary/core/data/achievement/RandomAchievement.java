package com.gi.playinglibrary.core.data.achievement;

/**
 * Only wraps its info and defines no unlock rule.
 */
public class RandomAchievement extends Achievement {
	
	private static final String TAG = RandomAchievement.class.getSimpleName();
	
	public RandomAchievement(AchievementInfo info) {
		super(info);
	}
}
