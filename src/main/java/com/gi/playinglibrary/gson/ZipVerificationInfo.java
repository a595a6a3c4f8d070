/*
 * Maps file names to their sizes in bytes; putEntryInfo replaces the size of a name already
 * present, and the getter returns the live map.
 */
package com.gi.playinglibrary.gson;

import java.util.HashMap;

public class ZipVerificationInfo 
{
	private HashMap<String, Long> fileSizeInBytes = new HashMap<String, Long>();

	public void putEntryInfo(String file, long size)
	{
		fileSizeInBytes.put(file, Long.valueOf(size));
	}

	public HashMap<String, Long> getFileSizeInBytes() {
		return fileSizeInBytes;
	}

	public void setFileSizeInBytes(HashMap<String, Long> fileSizeInBytes) {
		this.fileSizeInBytes = fileSizeInBytes;
	}
}
