package com.gi.playinglibrary.core.data.achievement;

import java.util.List;
import java.util.Map;

/**
 * Groups the given infos into achievements keyed by their category.
 */
public interface IAchievementBuilder {
	
	/**
	 * Costruye una lista de logros ordenados por categoria
	 */
	public Map<Achievement.Category, List<Achievement>> buildAchievementList(List<AchievementInfo> infoList);

}
