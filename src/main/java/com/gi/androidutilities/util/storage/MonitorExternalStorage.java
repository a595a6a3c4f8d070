/*
 * startWatchingExternalStorage registers a receiver on the context passed in and
 * stopWatchingExternalStorage unregisters it, so each start has to be matched by a stop on the
 * same instance. A stop without a start does nothing. Each report calls the store's
 * handleExternalStorageState with a pair of flags.
 */
package com.gi.androidutilities.util.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.gi.downloadlibrary.util.storage.StoreHandleExternalStorageState;

/**
 * Keeps a StoreHandleExternalStorageState told whether the external storage can be read and
 * written, now and whenever it is mounted or removed.
 */
public class MonitorExternalStorage {

	private Context context;
	private StoreHandleExternalStorageState storeHandleExternalStorageState;
	private BroadcastReceiver externalStorageReceiver;

	public MonitorExternalStorage(Context context, StoreHandleExternalStorageState storeHandleExternalStorageState) {
		this.context = context;
		this.storeHandleExternalStorageState = storeHandleExternalStorageState;
	}

	private void updateExternalStorageState() {
		String state = Environment.getExternalStorageState();
		// Read-only media count as available but not writeable, and every other state, such as
		// removed or unmounted, gives false for both.
		boolean available = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
		boolean writeable = Environment.MEDIA_MOUNTED.equals(state);
		storeHandleExternalStorageState.handleExternalStorageState(available, writeable);
	}

	public void startWatchingExternalStorage() {
		externalStorageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateExternalStorageState();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: data uri, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("file");
		context.registerReceiver(externalStorageReceiver, filter);
		// Reports the current state at once, because the receiver fires only on later changes.
		updateExternalStorageState();
	}

	public void stopWatchingExternalStorage() {
		if (externalStorageReceiver != null) {
			context.unregisterReceiver(externalStorageReceiver);
			externalStorageReceiver = null;
		}
	}
}
