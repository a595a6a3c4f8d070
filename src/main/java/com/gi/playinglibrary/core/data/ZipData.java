/*
 * Describes one downloadable zip: its id, name, URL, version and MD5, plus the folder it is read
 * from and the folder it goes to. The two folder getters do not return the stored value as is.
 * They build the full path from PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, which is read on each
 * call. isReady tells callers whether every field has been filled in.
 */
package com.gi.playinglibrary.core.data;

import com.gi.playinglibrary.core.constants.PlayingConstants;

import java.io.File;

/**
 * Class with all info about a zip file
 */
public class ZipData {
	
	private Long id;
	private String name;
	private String downloadUrl;
	private String sourceFolder; 
	private String destinationFolder;
	private String version;
	private String md5;
	
	public ZipData() {
		// Starts with id 0 and sourceFolder ".zips/", with the rest null, so isReady stays false
		// until name, URL, destination, version and MD5 are set.
		this((long)0, null, null, ".zips/", null, null, null);
	}
	
	public ZipData(Long id, String name, String downloadUrl, String sourceFolder, String destinationFolder, String version, String md5) {
		this.id = id;
		this.name = name;
		this.downloadUrl = downloadUrl;
		this.sourceFolder = sourceFolder;
		this.destinationFolder = destinationFolder;
		this.version = version;
		this.md5 = md5;
	}
	
	/**
	 * This zipData is ready for use?
	 * Checks that id, name, downloadUrl, sourceFolder, destinationFolder, version and md5 are all set.
	 * @return True when none of these parameters is null
	 */
	public boolean isReady() {
		return this.id != null && this.name != null && this.downloadUrl != null && this.sourceFolder != null && this.destinationFolder != null && this.version != null && this.md5 != null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	/**
	 * Prepends the base storage path when it is non-null and ensures a trailing separator. For
	 * example, base "/sdcard/" and folder "games" give "/sdcard/games/" where the separator is
	 * "/".
	 */
	public String getDestinationFolder() {
		String res = this.destinationFolder;
		if (PlayingConstants.BASE_EXTERNAL_STORAGE_PATH != null )
			res = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + res;
		
		// The separator is appended only after trimming, so a value already ending in the
		// separator is returned without a second one.
		if (!res.trim().endsWith(File.separator)) 
			res = res.trim() + File.separator;
		
		return res;
	}

	public void setDestinationFolder(String destinationFolder) {
		this.destinationFolder = destinationFolder;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * Builds the path the same way as getDestinationFolder. With the default ".zips/" and a null
	 * base path, it returns ".zips/" unchanged.
	 */
	public String getSourceFolder() {
		String res = this.sourceFolder; 
		if (PlayingConstants.BASE_EXTERNAL_STORAGE_PATH != null )
			res = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + res;
		
		if (!res.trim().endsWith(File.separator)) 
			res = res.trim() + File.separator;
		
		return res;
	}

	public void setSourceFolder(String sourceFolder) {
		this.sourceFolder = sourceFolder;
	}

}
