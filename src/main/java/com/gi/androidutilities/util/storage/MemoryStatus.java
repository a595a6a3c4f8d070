package com.gi.androidutilities.util.storage;

import android.os.Environment;

/**
 * Free space, in bytes, of the external storage and of the internal data partition.
 */
public class MemoryStatus {

	public static long getAvailableExternalMemorySize() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	public static long getAvailableInternalMemorySize() {
		return Environment.getDataDirectory().getUsableSpace();
	}

	/**
	 * Converts a size in bytes to a unit: 0 GB, 1 MB, 2 KB, 3 bytes (callers compare unit 3 with
	 * file lengths in bytes).
	 */
	public static long getSizeIn(long size, int unit) {
		for (int i = unit; i < 3; i++) {
			// One division per step down from bytes: 3221225472 bytes in unit 0 gives 3 (GB). A
			// unit above 3 returns the bytes unchanged.
			size /= 1024;
		}
		return size;
	}
}
