package com.gi.playinglibrary.core.data;

/**
 * Something the user can buy; shopping achievements count purchases by its id.
 */
public interface ShoppingableItem {

	/**
	 * Purchases are counted by this id, so it must stay the same for the same item.
	 */
	public String getId();
}
