/*
 * Counts each purchase in the manager's shoppingable counter, keyed by item id. It then leaves the
 * unlock decision to the subclass's checkStatus.
 */
package com.gi.playinglibrary.core.data.achievement;

import android.content.Context;

import com.gi.playinglibrary.core.data.ShoppingableItem;
import com.gi.playinglibrary.core.manager.AchievementManager;

/**
 * Achievement for buying items; counts purchases per item
 */
public abstract class ShoppingAchievement extends Achievement {
	
	public ShoppingAchievement(AchievementInfo info) {
		super(info);
	}
	
	/**
	 * The count is raised before checkStatus runs, so on an item's first purchase checkStatus
	 * already sees 1.
	 */
	public void anoteItem(Context context, ShoppingableItem item) {
		this.increaseItemCounter(context, item.getId());
		
		this.checkStatus(context, item);
	}
	
	private void increaseItemCounter(Context context, String itemId) {
		Integer counter = AchievementManager.sharedAchievementManager().getShoppingableCounter(context).get(itemId);
		
		if (counter == null)
			counter = 1;
		else
			counter = counter + 1;
		
		AchievementManager.sharedAchievementManager().getShoppingableCounter(context).put(itemId, counter);
	}
	
	/**
	 * Subclasses read the updated counts from the manager and call achievementUnlocked when their
	 * condition holds.
	 */
	protected abstract void checkStatus(Context context, ShoppingableItem item);

}
