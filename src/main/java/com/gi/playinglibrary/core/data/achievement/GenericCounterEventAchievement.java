/*
 * Counts occurrences of its own event in the manager's events counter, keyed by event id. It
 * unlocks once that count reaches the total in its info.
 */
package com.gi.playinglibrary.core.data.achievement;

import android.content.Context;

import com.gi.playinglibrary.core.manager.AchievementManager;

public class GenericCounterEventAchievement extends EventAchievement {

	public GenericCounterEventAchievement(IEvent event, AchievementInfo info) {
		super(event, info);
	}

	@Override
	public void anoteEvent(Context context, IEvent event) {
		
		// This compares by reference, so only the same IEvent instance counts; an equal but
		// distinct object is ignored.
		if (this.event == event) {
			this.increaseAnimationCounter(context, event.getId());
			
			this.checkStatus(context, event.getId());
		}
	}
	
	/**
	 * For example, with total 3, counts 1 and 2 do nothing, 3 unlocks, and every later count
	 * unlocks again. A missing counter or a null total never unlocks.
	 */
	protected void checkStatus(Context context, int id) {
		
		Integer counter = AchievementManager.sharedAchievementManager().getEventsCounter(context).get(id);
		if (counter != null && this.getInfo() != null && this.getInfo().getTotal() != null && counter >= this.getInfo().getTotal()) {
			this.achievementUnlocked();
		}
	}
	

	private void increaseAnimationCounter(Context context, int id) {
		Integer counter = AchievementManager.sharedAchievementManager().getEventsCounter(context).get(id);
		
		if (counter == null)
			counter = 1;
		else
			counter = counter + 1;
		
		AchievementManager.sharedAchievementManager().getEventsCounter(context).put(id, counter);
	}
}
