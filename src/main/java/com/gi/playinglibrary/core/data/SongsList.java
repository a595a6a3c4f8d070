package com.gi.playinglibrary.core.data;

import java.util.List;

/**
 * The song buttons a SongListener selects: their view ids, in song order.
 */
public interface SongsList {

	List<Integer> getViewIds();

	/** Shows every song button unselected. */
	void resetNumeros();

	/**
	 * viewId is one of getViewIds, and resId is the drawable shown on it.
	 */
	void setImageViewDrawable(int viewId, int resId);
}
