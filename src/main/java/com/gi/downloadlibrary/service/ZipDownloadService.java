package com.gi.downloadlibrary.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.gi.androidutilities.exception.UnzipErrorException;
import com.gi.androidutilities.util.log.LogUtility;
import com.gi.androidutilities.util.security.Security;
import com.gi.androidutilities.util.storage.FilesManagement;
import com.gi.androidutilities.util.storage.MemoryStatus;
import com.gi.androidutilities.util.zip.UnZip;
import com.gi.downloadlibrary.manager.ZipDownloadManager;

import java.io.File;
import java.io.IOException;

public class ZipDownloadService extends DownloadIntentService {
	
	private static final String LOG_PREFIX = "ZipDownloadService";
	
	public static final String DOWNLOAD_SERVICE_UNZIP_FOLDER = "downloadServiceUnzipFolder";
	public static final String DOWNLOAD_SERVICE_MD5 = "md5";
	
	// Tipo de modo en el que se gaurdarán las shared preferences. Por defecto MODE_PRIVATE.
	public static final int SHARED_PREFERENCES_MODE = Context.MODE_PRIVATE;
	
	// Tabla donde se guardarán las shared preferences
	public static final String SHARED_PREFERENCES_ZIP = "shared_preferences_zip";
	
	public static final String SP_KEY_PREFIX_SEPARATOR = "###";
	
	// Al añadir lo seas las preferences para el zip descargado se añadirá este prefijo al identificador para añadirle la versión...
	public static final String SP_KEY_PREFIX_VERSION = "version_";
	
	// Al añadir lo seas las preferences para el zip descargado se añadirá este prefijo al identificador para añadirle el historial
	// de versiones del archivo (otras versiones lo han sustituido o ellas lo han sustituidó a alguna otra versión)
	public static final String SP_KEY_PREFIX_VERSION_HISTORY = "version_history_";
	
	// Path completo del zip descargado.
	public static final String SP_KEY_PREFIX_ZIP_LOCATION = "zip_location";
	
	// Path completo donde se han descomprimido los archivos en local.
	public static final String SP_KEY_PREFIX_DOWNLOAD_LOCATION = "download_location";
	
	public static final String SP_KEY_PREFIX_LAST_MOD = "lastMod";
	
	private String downloadServiceUnzipFolder;
	
	private String downloadServiceMD5;
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		// Both extras must be read before super.onHandleIntent, because the download and its
		// onDownloaded callback run inside that call.
		downloadServiceUnzipFolder = intent.getExtras().getString(DOWNLOAD_SERVICE_UNZIP_FOLDER);
		downloadServiceMD5 = intent.getExtras().getString(DOWNLOAD_SERVICE_MD5);
		
		super.onHandleIntent(intent);
	}

	@Override
	protected void onDownloaded(int location) {
		
		// TODO: Añadir fallo por espacio insuficiente
		
		File mediaFile = null;
		// Location 0 means external storage; any other value means the application cache
		// directory.
		if (location == 0) {
			mediaFile = FilesManagement.readFileFromExternalStorage(downloadServicePath, downloadServiceName + downloadServiceExt);
		} else {
			mediaFile = FilesManagement.readFileFromCacheDir(this.getApplicationContext(), downloadServicePath, downloadServiceName + downloadServiceExt);
		}
		
		if (mediaFile.exists()) {
			try {
				String zipMD5 = Security.createChecksum(mediaFile.getAbsolutePath());
				// If the checksum does not match the expected extra, the downloaded file is
				// deleted and nothing is extracted.
				if (zipMD5.equals(downloadServiceMD5)) {
					// This flag stays true unless the space check fails; only then is unzipping
					// skipped.
					boolean isMemoryInsufficient = true;
					String downloadDirectory = "";
					if (location == 0) {
						// Extraction goes ahead only if free space is at least 1.15 times the zip
						// length. In this method, isMemoryInsufficient being true means there is
						// enough room.
						if (MemoryStatus.getSizeIn(MemoryStatus.getAvailableExternalMemorySize(), 3) >= new Double(mediaFile.length() * 1.15).longValue()) {
							downloadDirectory = Environment.getExternalStorageDirectory().getAbsoluteFile().toString();
						} else {
							isMemoryInsufficient = false;
						}
					} else {
						if (MemoryStatus.getSizeIn(MemoryStatus.getAvailableInternalMemorySize(), 3) >= new Double(mediaFile.length() * 1.15).longValue()) {
							downloadDirectory = getApplicationContext().getCacheDir().getAbsolutePath();
						} else {
							isMemoryInsufficient = false;
						}
					}
					if (isMemoryInsufficient) {
						try {
							
							String zipFullFileName = downloadServiceName + downloadServiceExt;
							String zipPath = downloadDirectory + downloadServicePath + File.separator;
							String zipDestination = downloadDirectory + downloadServiceUnzipFolder + File.separator + downloadServiceId + File.separator + downloadServiceVersion;
							// The destination is built from intent extras and the download id, so
							// it is checked to stay under the storage root before anything is
							// written.
							if (!FilesManagement.isInsideDirectory(new File(downloadDirectory), new File(zipDestination))) {
								throw new IOException("Destino fuera del directorio de descarga: " + zipDestination);
							}
							UnZip.descomprimir(zipFullFileName, zipPath, zipDestination);
							File unzipDirectory = new File(zipDestination);
							
							// Paths and the modification time are stored only after a successful
							// unzip, in the preferences for this id and version.
							SharedPreferences prefs = ZipDownloadManager.getSpecificInformation(getApplicationContext(), downloadServiceId, downloadServiceVersion);
							SharedPreferences.Editor edit = prefs.edit();
							edit.putString(SP_KEY_PREFIX_ZIP_LOCATION, zipPath + zipFullFileName);
							edit.putString(SP_KEY_PREFIX_DOWNLOAD_LOCATION, unzipDirectory.getAbsolutePath());
							edit.putLong(SP_KEY_PREFIX_LAST_MOD, unzipDirectory.lastModified());
							edit.commit();
							addGenericZipInfo();
							
							LogUtility.i("DownloadLibrary", LOG_PREFIX, "Decomprimido");
						} catch (UnzipErrorException e) {
							System.out.println(e);
						}
					}
				} else {
					mediaFile.delete();
				}
			} catch (IOException e) {
				System.out.println(e);
			}
		}
	}

	@Override
	protected void onNotDownloaded() {
		
	}
	
	/**
	 * Guarda en las Shared Preferences la versión actual y el histórico de versiones del zip descargado.
	 */
	public void addGenericZipInfo() {
		
		SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_ZIP, SHARED_PREFERENCES_MODE);
		SharedPreferences.Editor spe = prefs.edit();
		// Versión actual del zip
		spe.putString(SP_KEY_PREFIX_VERSION + downloadServiceId, downloadServiceVersion);
		
		// Historico versiones anteriores
		String actualHistory = prefs.getString(SP_KEY_PREFIX_VERSION_HISTORY + downloadServiceId, null);
		// History is the versions joined by "###", oldest first, for example "1###2###3". Every
		// call appends, so re-downloading the same version repeats it.
		if (actualHistory != null) {
			spe.putString(SP_KEY_PREFIX_VERSION_HISTORY + downloadServiceId, actualHistory + SP_KEY_PREFIX_SEPARATOR + downloadServiceVersion);
		} else {
			spe.putString(SP_KEY_PREFIX_VERSION_HISTORY + downloadServiceId, downloadServiceVersion);
		}
	
		spe.commit();
	}
	
}
