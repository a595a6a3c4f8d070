package com.gi.androidutilitiesretro;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;

/**
 * Activity base that keeps a context for its subclasses and lets them show custom dialogs by id.
 */
public class CustomFragmentActivity extends Activity {

	protected Context context;

	/**
	 * Shows the custom dialog with this id; a subclass with dialogs overrides it. Returns whether
	 * one was shown.
	 */
	public boolean showCustomDialog(int id) {
		// The base class shows no dialog.
		return false;
	}

	/**
	 * Closes every dialog fragment this activity shows.
	 */
	public void dismissCustomDialogs() {
		// dismissAllowingStateLoss also works after the state is saved, where dismiss would throw.
		for (Fragment fragment : getFragmentManager().getFragments())
			if (fragment instanceof DialogFragment)
				((DialogFragment) fragment).dismissAllowingStateLoss();
	}
}
