package com.gi.playinglibrary.core.data.achievement;

public interface IEvent {
	
	/**
	 * Get the id of event
	 * 
	 * @return Id of event
	 */
	public int getId();

}
