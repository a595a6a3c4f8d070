/*
 * Tracks one touch across events, starting in ACTION_DOWN. Each onTouch call looks for its UITouch
 * in the event's list. While that touch is not lifted, the object takes the newer touch and moves
 * to ACTION_MOVE; otherwise it goes to ACTION_UP. The matched entry is removed from the list, so
 * the caller is left with only the unclaimed touches.
 */
package com.gi.playinglibrary.core.multitouch;

import java.util.List;

/**
 * Interaction object.
 * 
 */
public class TouchObject {

	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;

	public static final int ACTION_CANCEL = 3;

	private UITouch uiTouch;

	private int stateTouch;

	public TouchObject(UITouch uiTouch) {
		stateTouch = ACTION_DOWN;
		this.uiTouch = uiTouch;
	}

	public boolean onTouch(List<UITouch> listUITouch) {
		boolean result = false;

		// Matching uses indexOf, so it follows UITouch.equals.
		int index = listUITouch.indexOf(uiTouch);
		if (index != -1) {
			UITouch touch = listUITouch.get(index);
			if (touch != null) {
				if (touch.getAction() != TouchObject.ACTION_UP) {
					result = true;
					uiTouch = touch;
					stateTouch = TouchObject.ACTION_MOVE;
				} else {
					stateTouch = TouchObject.ACTION_UP;
				}
			} else {
				stateTouch = TouchObject.ACTION_UP;
			}
		} else {
			stateTouch = TouchObject.ACTION_UP;
		}

		if (index != -1) {
			listUITouch.remove(index);
		}

		return result;
	}

	public UITouch getUiTouch() {
		return uiTouch;
	}

	public void setUiTouch(UITouch uiTouch) {
		this.uiTouch = uiTouch;
	}

	public int getStateTouch() {
		return stateTouch;
	}

	public void setStateTouch(int stateTouch) {
		this.stateTouch = stateTouch;
	}

}
