package com.gi.playinglibrary.core.data.achievement;

/**
 * Only wraps its info and adds no unlock rule of its own.
 */
public class GameAchievement extends Achievement {
	
	private static final String TAG = GameAchievement.class.getSimpleName();

	public GameAchievement(AchievementInfo info) {
		super(info);
	}
	
}
