package com.gi.playinglibrary.core.factory;

import com.gi.playinglibrary.core.data.DragTouchZone;
import com.gi.playinglibrary.core.data.TouchZone;

/**
 * Chooses the TouchZone subclass from the zone type string.
 */
public class TouchZoneFactory {

	public static final String	TOUCHZONE_DEFAULT	= "touchzone_default";

	private static final String	TAG					= TouchZoneFactory.class.getSimpleName();

	/**
	 * Returns the newly created TouchZone.
	 * @param strZoneType Zone type; "touch_drag" creates a DragTouchZone.
	 * @return The newly created TouchZone.
	 */
	public TouchZone newTouchZone(String strZoneType) {
		TouchZone touchZone = null;
		
		// The null check comes first, so a null type falls through to a plain TouchZone instead of
		// throwing.
		if (strZoneType != null && strZoneType.equals ("touch_drag")) {
			// The type string is passed on unchanged, so the drag zone also keeps "touch_drag" as
			// its type.
			touchZone = new DragTouchZone (strZoneType);
		} else {
			touchZone = new TouchZone (strZoneType);
		}
		
		return touchZone;
	}
}
