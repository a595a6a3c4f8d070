package com.gi.downloadlibrary.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.downloadlibrary.service.ZipDownloadService;

/**
 * Acceso a los datos guardados de los zips descargados.
 */
public class ZipDownloadManager {

	/**
	 * Devuelve las preferencias de un zip en una version concreta (una tabla por id y version).
	 */
	public static SharedPreferences getSpecificInformation(Context context, long id, String version) {
		// Each id and version gets its own preferences file, so a new version starts with empty
		// data. For id 7 and version "1.2" the name is SHARED_PREFERENCES_ZIP, separator, 7,
		// separator, 1.2.
		return context.getSharedPreferences(ZipDownloadService.SHARED_PREFERENCES_ZIP + ZipDownloadService.SP_KEY_PREFIX_SEPARATOR
				+ id + ZipDownloadService.SP_KEY_PREFIX_SEPARATOR + version, ZipDownloadService.SHARED_PREFERENCES_MODE);
	}
}
