package com.gi.playinglibrary.core.data.achievement;

import android.content.Context;

/**
 * Achievement unlocked as soon as its event is noted
 */
public class InstantEventAchievement extends EventAchievement {

	public InstantEventAchievement(IEvent event, AchievementInfo info) {
		super(event, info);
	}
	

	@Override
	public void anoteEvent(Context context, IEvent event) {
		// Matching is by reference, and every matching call unlocks again.
		if (this.event == event) {
			this.achievementUnlocked();
		}		
	}
}
