/*
 * Activity that adds nothing beyond the base onCreate; TAG holds its simple class name.
 */
package com.gi.inapplibrary;

import android.app.Activity;
import android.os.Bundle;

public class InAppLibrary extends Activity {
	public static final String TAG = InAppLibrary.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
