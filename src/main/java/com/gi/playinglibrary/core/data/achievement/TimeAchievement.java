package com.gi.playinglibrary.core.data.achievement;

/**
 * Records its creation time in milliseconds as startTime when the object is built.
 */
public class TimeAchievement extends Achievement {

	private long startTime = System.currentTimeMillis();
	
	public TimeAchievement(AchievementInfo info) {
		super(info);
	}

	public void checkStatus() {
		if (this.getInfo() != null && this.getInfo().getTotal() != null) {
			
		}
	}
}
