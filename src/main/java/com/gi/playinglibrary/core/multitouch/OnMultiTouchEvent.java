package com.gi.playinglibrary.core.multitouch;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Multitouch listener.
 * 
 */
public class OnMultiTouchEvent implements View.OnTouchListener {

	protected boolean touchEnabled;
	protected List<TouchObject> listTouchIDObjects;

	public OnMultiTouchEvent() {
		touchEnabled = true;
		listTouchIDObjects = new ArrayList<TouchObject>();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean result = false;
		if (touchEnabled) {

			List<UITouch> listUITouch = UITouch.getTouches(event);

			// Update the tracked objects and drop the ones whose touch ended.
			for (int i = listTouchIDObjects.size() - 1; i >= 0; i--) {
				TouchObject touchObject = listTouchIDObjects.get(i);
				if (!touchObject.onTouch(listUITouch)) {
					listTouchIDObjects.remove(i);
				}
			}

			// Then, track the remaining touches as new objects.
			for (UITouch uiTouch : listUITouch) {
				listTouchIDObjects.add(getTouchObject(uiTouch));
			}
		}

		return result;
	}

	/**
	 * Returns the touchObject.
	 * 
	 * @param uiTouch
	 *            the UITouch object.
	 * @return the touchObject.
	 */
	protected TouchObject getTouchObject(UITouch uiTouch) {
		return new TouchObject(uiTouch);
	}

	public List<TouchObject> getListTouchIDObjects() {
		return listTouchIDObjects;
	}

	public void setListTouchIDObjects(List<TouchObject> listTouchIDObjects) {
		this.listTouchIDObjects = listTouchIDObjects;
	}

}
