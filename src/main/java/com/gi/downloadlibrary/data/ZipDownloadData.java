/*
 * Holds one zip's id, name, version, download URL, download and unzip folders, and expected MD5,
 * all filled through setters.
 */
package com.gi.downloadlibrary.data;

/**
 * Datos de un zip a descargar, leidos del JSON "zips".
 */
public class ZipDownloadData {

	/**
	 * A boxed Long, so an id that is never set stays null.
	 */
	private Long id;
	private String name;
	private String version;
	private String url;
	private String downloadFolder;
	private String unzipFolder;
	private String md5;

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDownloadFolder(String downloadFolder) {
		this.downloadFolder = downloadFolder;
	}

	public void setUnzipFolder(String unzipFolder) {
		this.unzipFolder = unzipFolder;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
