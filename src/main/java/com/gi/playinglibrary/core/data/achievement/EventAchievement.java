/*
 * An achievement bound to one IEvent; subclasses decide in anoteEvent what a matching event does.
 */
package com.gi.playinglibrary.core.data.achievement;

import android.content.Context;

public abstract class EventAchievement extends Achievement {

	protected IEvent event;
	
	public EventAchievement(IEvent event, AchievementInfo info) {
		super(info);
		
		this.event = event;
	}
	
	public abstract void anoteEvent(Context context, IEvent event);

}
