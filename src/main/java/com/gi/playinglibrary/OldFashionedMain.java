package com.gi.playinglibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher activity of the app: opens the app's "<package>.Splash" activity and finishes itself.
 */
public class OldFashionedMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The class is found by name, so this library needs no compile-time link to the app's
			// Splash. If the class is missing, nothing opens.
			startActivity(new Intent(this, Class.forName(getPackageName() + ".Splash")));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Finishes in every case, so Back never returns to this empty screen.
		finish();
	}
}
