/*
 * Both flags start false until the first handleExternalStorageState call, and the getters return
 * the last pair given. With MonitorExternalStorage as the caller, writeable is true only when
 * available is too.
 */
package com.gi.downloadlibrary.util.storage;

/**
 * Guarda el ultimo estado de la sdcard que le pasa MonitorExternalStorage.
 */
public class StoreHandleExternalStorageState {

	private boolean mExternalStorageAvailable;
	private boolean mExternalStorageWriteable;

	public void handleExternalStorageState(boolean externalStorageAvailable, boolean externalStorageWriteable) {
		mExternalStorageAvailable = externalStorageAvailable;
		mExternalStorageWriteable = externalStorageWriteable;
	}

	public boolean ismExternalStorageAvailable() {
		return mExternalStorageAvailable;
	}

	public boolean ismExternalStorageWriteable() {
		return mExternalStorageWriteable;
	}
}
