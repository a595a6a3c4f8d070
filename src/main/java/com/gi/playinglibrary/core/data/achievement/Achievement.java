/*
 * Base for every achievement: it holds its AchievementInfo and reports itself to the shared
 * AchievementManager.
 */
package com.gi.playinglibrary.core.data.achievement;

import com.gi.playinglibrary.core.manager.AchievementManager;

public class Achievement {
	
	private AchievementInfo info;
	
	public Achievement(AchievementInfo info) {
		this.info = info;
	}
	
	/**
	 * Subclasses call this once their unlock condition holds.
	 */
	protected void achievementUnlocked() {
		AchievementManager.sharedAchievementManager().registerAchievementUnlocked(this);
	}

	public AchievementInfo getInfo() {
		return info;
	}

	public void setInfo(AchievementInfo info) {
		this.info = info;
	}
	
	public enum Category {
		Compra, Animacion, Social, Addon, Juego, Azar, Tiempo;
	}

}
