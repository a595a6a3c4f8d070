package com.gi.playinglibrary.core.multitouch;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One pointer of a touch event. Touches are equal when they have the same pointer id, so a finger
 * is found again in the following events.
 */
public class UITouch {

	private final int pointerId;
	private final float x;
	private final float y;
	private final int action;

	public UITouch(int pointerId, float x, float y, int action) {
		this.pointerId = pointerId;
		this.x = x;
		this.y = y;
		this.action = action;
	}

	/**
	 * @return A touch per pointer of the event; the pointer that went down or up gets
	 * TouchObject.ACTION_DOWN or ACTION_UP, the others ACTION_MOVE.
	 */
	public static List<UITouch> getTouches(MotionEvent event) {
		List<UITouch> touches = new ArrayList<UITouch>();
		int masked = event.getActionMasked();
		int actionIndex = event.getActionIndex();

		for (int i = 0; i < event.getPointerCount(); i++) {
			int action = TouchObject.ACTION_MOVE;
			// UP and CANCEL end every pointer, while POINTER_UP ends only the pointer at
			// actionIndex.
			if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL
					|| (masked == MotionEvent.ACTION_POINTER_UP && i == actionIndex)) {
				action = TouchObject.ACTION_UP;
			} else if ((masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_POINTER_DOWN) && i == actionIndex) {
				action = TouchObject.ACTION_DOWN;
			}
			touches.add(new UITouch(event.getPointerId(i), event.getX(i), event.getY(i), action));
		}
		return touches;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getAction() {
		return action;
	}

	@Override
	public boolean equals(Object o) {
		// Only the id counts, so a moved finger equals its earlier touch and can replace it in
		// lists and sets.
		return o instanceof UITouch && ((UITouch) o).pointerId == pointerId;
	}

	@Override
	public int hashCode() {
		return pointerId;
	}
}
