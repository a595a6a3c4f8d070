/*
 * Tracks watched animations through the AchievementManager's per-context unseen collection and
 * counter map. It unlocks once no animation remains unseen.
 */
package com.gi.playinglibrary.core.data.achievement;

import android.content.Context;

import com.gi.playinglibrary.core.manager.AchievementManager;

/**
 * Achievement unlocked once every animation has been seen
 */
public class AnimationAchievement extends Achievement {
	
	public AnimationAchievement(AchievementInfo info) {
		super(info);
	}
	
	protected void checkStatus(Context context, String animationId) {
		if (AchievementManager.sharedAchievementManager().getAnimationsUnseen(context).isEmpty()) {
			this.achievementUnlocked();
		}
	}
	
	/**
	 * Order matters here: removing the id before checking means that watching the last unseen
	 * animation unlocks immediately. Repeat views only raise the counter.
	 */
	public void anoteAnimation(Context context, String animationId) {
		AchievementManager.sharedAchievementManager().getAnimationsUnseen(context).remove(animationId);
		
		this.increaseAnimationCounter(context, animationId);
		
		this.checkStatus(context, animationId);
	}
	
	/**
	 * An absent entry starts at 1; otherwise the count grows by one, for example 3 becomes 4. The
	 * new value is stored back with put.
	 */
	private void increaseAnimationCounter(Context context, String animationId) {
		Integer counter = AchievementManager.sharedAchievementManager().getAnimationsCounter(context).get(animationId);
		
		if (counter == null)
			counter = 1;
		else
			counter = counter + 1;
		
		AchievementManager.sharedAchievementManager().getAnimationsCounter(context).put(animationId, counter);
	}

}
