/*
 * Contract for objects that save their state into a Bundle and restore it from one.
 */
package com.gi.playinglibrary.core.interfaces;

import android.os.Bundle;

public interface IBundleable {

	public Bundle toBundle();
	
	public void fromBundle(Bundle bundle);
	
}
