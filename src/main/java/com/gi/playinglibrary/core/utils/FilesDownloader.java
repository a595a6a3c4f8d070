package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Clase para hacer descargas de ficheros remotas, se usa el concepto de
 * localPath que es el ruta a donde se descargara el fichero .
 * 
 */
public class FilesDownloader {

	/**
	 * Records only the choice made by the last getPathExternalInternal or getFileExternalInternal
	 * call.
	 */
	private static boolean internal = false;
	/**
	 * Flag para forzar que fallara la comprobacion de SD.
	 */
	static boolean forceNoSD = false;

	/**
	 * Flag para forzar que solo use ficheros locales.
	 */
	static boolean localMode = false;

	/**
	 * A hard-coded external root used for every SD path, independent of
	 * Environment.getExternalStorageDirectory.
	 */
	private static String localSDPath = "/sdcard";
	/**
	 * Indica la raiz donde se escribiran los archivos bajados.
	 */
	private static String localPath = ".tmp";

	/**
	 * Indica cuento tiempo debe pasar para considerar viejo un fichero en ms.
	 */
	private static Long tooOldTime = 86400000L;

	/**
	 * Tag de log.
	 */
	public static String tag = "FilesDownloader";

	private static int bufferSize = 1024;

	public static int SD_NOT_WRITABLE = 0, SD_PROBLEM = 1, SD_OK = 2;

	// //////// METODOS ///////

	/**
	 * @param context
	 *            Contexto actual
	 * @param urlToBitmap
	 *            url del fichero que se quiere bajar
	 * @return
	 * @throws IOException
	 * @throws MalformedURLException
	 */
	public static File downloadFile(Context context, String urlToBitmap)
			throws IOException, MalformedURLException {
		// The casts choose the (String, Long) overload, so a null path falls back to localPath
		// plus the URL's last segment, and a null age falls back to tooOldTime.
		return downloadFile(context, urlToBitmap, (String) null, (Long) null);
	}

	/**
	 * Baja y guarda un recursos remoto. Si se le pasa un tiempo de que tan
	 * viejo debe ser el fichero queno bajara si no ha pasado el tiempo.
	 * 
	 * @param context
	 *            Contexto actual
	 * @param urlToFile
	 *            url donde esta alojado el recurso que se quiere bajar
	 * @param tooOldTime
	 *            tiempo pasado el cual el bitmap se considera viejo en
	 *            miliSegundos
	 * @return
	 * @throws IOException
	 * @throws MalformedURLException
	 */
	public static File downloadFile(Context context, String urlToFile,
			Long tooOldTime) throws IOException, MalformedURLException {
		String name = urlToArchiveName(urlToFile);
		return downloadFile(context, urlToFile, FilesDownloader.localPath
				+ File.separator + name, tooOldTime);
	}

	/**
	 * @param context
	 *            Contexto actual
	 * @param urlToFile
	 *            url del bitmap que se quiere bajar
	 * @param pathLocalString
	 *            ruta a guardar el bitmap, si es null el nombre sera el nombre
	 *            del archivo sacado desde la url {@value #localPath}
	 * @param tooBig
	 *            tiempo pasado el cual el bitmap se considera viejo en ms
	 * @return
	 * @throws IOException
	 * @see {@linkplain #urlToArchiveName(String)}
	 */
	public static File downloadFile(Context context, String urlToFile,
			String pathLocalString, final Long tooBig) throws IOException {
		// Decides between SD card and cache directory at call time from the current storage state,
		// unless forceNoSD is set.
		return downloadFile(context, urlToFile, createPathLocal(pathLocalString,
				urlToFile), tooBig, thereIsSD() == SD_OK);
	}

	/**
	 * Crea la ruta de local de donde se guandara la imagen si se le pasa un
	 * null entonces se le asignara el valor por {@value #localPath} + nombre que se obtiene
	 * despues del ultimo /
	 * 
	 * @param pathLocalString
	 *            ruta a guardar el bitmap
	 * @param url
	 *            url del bitmap que se quiere bajar
	 * @return
	 */
	private static String createPathLocal(String pathLocalString, String url) {
		String localPathWithName;
		if (pathLocalString == null) {
			String separation = "";
			if (!localPath.endsWith(File.separator)) {
				separation = File.separator;
			}
			localPathWithName = localPath + separation
					+ urlToArchiveName(url);
		} else {
			localPathWithName = pathLocalString;
		}
		return localPathWithName;
	}

	/**
	 * @param context
	 *            Contexto actual
	 * @param urlToFile
	 *            url del bitmap que se quiere bajar
	 * @param localRootPath
	 *            ruta donde se va a guardar el archivo {@value #localPath}
	 * @param archiveName
	 *            el nombre del archivo que se va a guardar de la url o se
	 *            definio en {@value #localPath}
	 * @param tooBig
	 *            tiempo pasado el cual el bitmap se considera viejo en ms
	 * @return
	 * @throws IOException
	 * @see {@linkplain #urlToArchiveName(String)}
	 */
	public static File downloadFile(Context context, String urlToFile,
			String localRootPath, String archiveName, final Long tooBig)
			throws IOException {
		if (localRootPath == null) {
			localRootPath = FilesDownloader.localPath;
		}
		String separation = "";
		if (!localRootPath.endsWith(File.separator)) {
			separation = File.separator;
		}

		return downloadFile(context, urlToFile, localRootPath + separation
				+ archiveName, tooBig);
	}

	/**
	 * @return {@link #SD_OK} si la SD se puede escribir,
	 *         {@link #SD_NOT_WRITABLE} si es de solo lectura,
	 *         {@link #SD_PROBLEM} en cualquier otro caso.
	 */
	public static int thereIsSD() {
		// With forceNoSD set, this always returns SD_PROBLEM, which sends callers to internal
		// storage.
		int thereIsSD = FilesDownloader.SD_PROBLEM;
		final String state = Environment.getExternalStorageState();
		if (!forceNoSD) {
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				thereIsSD = FilesDownloader.SD_OK;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				thereIsSD = FilesDownloader.SD_NOT_WRITABLE;
			} else {
				thereIsSD = FilesDownloader.SD_PROBLEM;
			}
		}
		return thereIsSD;
	}

	/**
	 * Baja, guarda y entrega un file a partir de una URL. Si se le pasa un
	 * tiempo de que tan viejo debe ser el bitmap queno bajara si no ha pasado
	 * el tiempo. Si {@linkplain #localMode} es true y existe en local solo se
	 * recuperaran ficheros locales.
	 * 
	 * @param context
	 *            Contexto actual
	 * @param urlToFile
	 *            url del bitmap que se quiere bajar
	 * @param pathLocalString
	 *            ruta a guardar el bitmap
	 * @param tooBig
	 *            tiempo pasado el cual el recurso se considera viejo en ms
	 * @return
	 * @throws IOException
	 */
	private static File downloadFile(Context context, String urlToFile,
			String pathLocalStringWithoutSDInit, final Long tooBig,
			boolean isInSD) throws IOException {

		File fileLocal = instanciatePathFile(context, isInSD,
				pathLocalStringWithoutSDInit);

		// A stale file is only deleted when there is a connection and local mode is off, so the
		// local copy is kept when it cannot be downloaded again.
		if (localMode || thereIsConnection(context) || fileLocal.exists()) {

			if (!localMode && thereIsConnection(context)
					&& isTooOld(fileLocal, tooBig)) {
				removeFile(fileLocal);
			}

			if (!fileLocal.exists() || fileLocal.length() <= 200) {
				if (createFileLocal(fileLocal)) {
					try {
						URL connectionUrl = new URL(urlToFile);
						HttpURLConnection con = (HttpURLConnection) connectionUrl
								.openConnection();
						InputStream iStream = con.getInputStream();

						fileLocal = saveFile(fileLocal, iStream);
					} catch (IOException e) {
						removeFile(fileLocal);
						throw e;
					}
				}
			}
		} else {
			throw new IOException("EXCEPTION_NO_THERE_ISCONECTION");
		}

		return fileLocal;
	}

	/**
	 * Recibe un inputSream y lo salva como si fuera un bitmap.
	 * 
	 * @param context
	 *            Contexto actual
	 * @param iStream
	 *            inputStream del archivo a salvar, ya debe ir inicializado
	 * @param localRootPath
	 *            Raiz donde se va a guardar el archivo
	 * @param tooBig
	 *            Tiempo maximo en milisegundos que se conside vigente el bitmap
	 *            que se esta descargando.
	 * @return
	 * @throws IOException
	 */
	public static File downloadFile(Context context, InputStream iStream,
			String localRootPath, final Long tooBig) throws IOException {
		if (localRootPath == null) {
			localRootPath = FilesDownloader.localPath;
		}

		File fileLocal = instanciatePathFile(context,
				thereIsSD() == SD_OK, localRootPath);
		return downloadFile(context, iStream, fileLocal, tooBig);
	}

	private static File downloadFile(Context context, InputStream iStream,
			File fileLocal, final Long tooBig) throws IOException {
		if (localMode || thereIsConnection(context) || fileLocal.exists()) {
			if (isTooOld(fileLocal, tooBig)) {
				removeFile(fileLocal);
			}

			if (!fileLocal.exists() || fileLocal.length() <= 200) {
				if (createFileLocal(fileLocal)) {
					fileLocal = saveFile(fileLocal, iStream);
				}
			}
		} else {
			throw new IOException("no connection");
		}
		return fileLocal;
	}

	/**
	 * Crea la ruta local del archivo file a partir de la ruta pasada.
	 * 
	 * @param context
	 *            Contexto de la aplicacion
	 * @param isInSD
	 *            flag para saber donde guardar los ficheros
	 * @param pathLocalStringWithoutSD
	 *            ruta a guardar el bitmap
	 * @return
	 */
	private static File instanciatePathFile(Context context, boolean isInSD,
			String pathLocalStringWithoutSD) {
		String pathSeparator = "";
		// This compares against File.pathSeparator (":"), not File.separator, so a separator is
		// added even to paths that already start with "/", which produces a harmless "//".
		if (!pathLocalStringWithoutSD.startsWith(File.pathSeparator)) {
			pathSeparator = File.separator;
		}
		File fileLocal;
		if (isInSD) {
			String pathLocalString = localSDPath + pathSeparator
					+ pathLocalStringWithoutSD;
			fileLocal = new File(pathLocalString);
		} else {
			File fileCacheParent = context.getCacheDir();
			fileLocal = new File(fileCacheParent.getAbsolutePath()
					+ File.separator + pathLocalStringWithoutSD);
		}
		return fileLocal;
	}

	public static InputStream getInputStream(String uri) throws IOException {
		InputStream inputStream = null;
		URL connectionUrl = new URL(uri);
		HttpURLConnection con = (HttpURLConnection) connectionUrl
				.openConnection();
		inputStream = con.getInputStream();
		return inputStream;
	}

	/**
	 * Crea el {@link File} pasado junto con sus directorios padres
	 * 
	 * @param file
	 *            File que se desea crear
	 * @return true si no hubo error al crearlo, sino false
	 */
	private static boolean createFileLocal(File file) {

		boolean createFileLocal;

		try {
			String directory = file.getParent();

			File miDirectory = new File(directory);

			if (!miDirectory.exists()) {
				if (!miDirectory.mkdirs()) {
					Log.w(tag, file.getName()
							+ ", directorio no creado pues ya existia --> "
							+ miDirectory.getAbsolutePath());
				}
			}

			if (!file.createNewFile()) {
				Log.w(tag, "ERROR AL CREAR EL FICHERO ");
			}
			createFileLocal = true;
		} catch (Exception e) {
			e.printStackTrace();
			createFileLocal = false;
		}

		return createFileLocal;
	}

	/**
	 * @param fileLocal
	 *            File donde se guarda
	 * @param iStream
	 *            inputstream ya inicializado
	 * @return el file ya creado y con datos
	 * @throws IOException
	 */
	private static File saveFile(File fileLocal, InputStream iStream)
			throws IOException {

		FileOutputStream fileOutputStreamFichero = new FileOutputStream(
				fileLocal);

		byte[] buffer = new byte[bufferSize];

		FileOutputStream fileOutputStream = fileOutputStreamFichero;

		int bytesLeidos = iStream.read(buffer);

		if (bytesLeidos == 0) {
			removeFile(fileLocal);// Limpio el fichero
			fileOutputStream.close();
			iStream.close();

			throw new IOException("No bites url");
		} else {
			while (bytesLeidos > 0) {
				fileOutputStream.write(buffer, 0, bytesLeidos);
				bytesLeidos = iStream.read(buffer);
			}

		}

		fileOutputStream.close();
		iStream.close();

		return fileLocal;
	}

	/**
	 * Indica si hay conexion a internet.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean thereIsConnection(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * @param fichero
	 *            que es una foto o una imagen
	 * @return true si el archivo es mas viejo de un umbral, sino false.
	 */
	public static boolean isTooOld(File fichero, final Long tooBig) {
		Long maxAge = (tooBig == null) ? tooOldTime : tooBig;
		try {
			if ((System.currentTimeMillis() - fichero.lastModified()) > maxAge) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Elimina la foto o fichero que hay en esa ubicacion
	 * 
	 * @param pathFileToRemove
	 *            ruta donde buscar el fichero
	 * @return true si pudo ser eliminado sino false
	 */
	public static boolean removePath(String pathFileToRemove) {
		return removeFile(new File(pathFileToRemove));
	}

	/**
	 * Elimina el fichero pasado
	 * 
	 * @param fichero
	 *            que se quiere eliminar;
	 * @return true si pudo ser eliminado sino false
	 */
	public static boolean removeFile(File fichero) {

		boolean isRemoved = false;

		if (fichero.exists()) {
			isRemoved = fichero.delete();
		}
		return isRemoved;
	}

	/**
	 * Recurses into subdirectories and deletes only files, never directories.
	 */
	private static void eraseAllOldArchives(final File[] files,
			final long tooBig) {
		if (files != null) {
			for (File fileToErase : files) {
				if (fileToErase.isDirectory()) {
					eraseAllOldArchives(fileToErase.listFiles(), tooBig);
				} else {
					if (isTooOld(fileToErase, tooBig)) {
						removeFile(fileToErase);
					}
				}
			}
		}
	}

	/**
	 * Elimina todos los archivos deseados a partir de que tiempo considera
	 * viejo un archivo.
	 * 
	 * @param context
	 *            Contexto actual
	 * @param localPath
	 *            ruta relativa a ubicacion de los archivos, si es null se usa
	 *            {@value #localPath}
	 * @param tooBig
	 *            indica que tan viejo deberia se un archido para considerarse
	 *            viejo
	 */
	public static void eraseAllOldArchives(Context context, String localPath,
			final long tooBig) {
		if (localPath == null) {
			localPath = FilesDownloader.localPath;
		}
		File file = instanciatePathFile(context, thereIsSD() == SD_OK,
				localPath);
		final File[] files = file.listFiles();
		eraseAllOldArchives(files, tooBig);
	}

	/**
	 * toma un string y te retorna el nombre del bitmap quue se encuentra en la
	 * url, el nombre es lo que esta despues del ultimo /.<br>
	 * Ejemplo: url --> http://files.example/imagenes/foto.jpg, entonces el
	 * nombre del bitmap = foto.jpg
	 * 
	 * @param url
	 *            url del bitmap
	 * @return le nombre del bitmap
	 */
	public static String urlToArchiveName(String url) {
		// Throws a NullPointerException on a null url. A URL ending in "/" yields its previous
		// segment, because split drops trailing empty strings.
		String[] urlSplit = url.split("/");
		String name = urlSplit[urlSplit.length - 1];
		return name;
	}

	/**
	 * Ruta estandar donde se guardaran los bitmap.
	 * 
	 * @return la ruta relativa configurada en {@value #localPath}
	 */
	public static String getLocalPath() {
		return localPath;
	}

	public static void setLocalPath(String localPath) {
		FilesDownloader.localPath = localPath;
	}

	/**
	 * @return base tiempo definido para considerar viejo un fichero .
	 */
	public static long getTooOldTime() {
		return tooOldTime;
	}

	public static void setTooOldTime(long isTooOld) {
		FilesDownloader.tooOldTime = isTooOld;
	}

	/**
	 * Define si se debe usar el{@linkplain FilesDownloader}en modo local. Si es
	 * false, no hay conexion y el fichero no existe se lanzara una
	 * IOException.
	 * 
	 * @param isInlocalMode
	 *            nueva asignacion al flag local mode.
	 */
	public static void setInLocalMode(boolean isInlocalMode) {
		FilesDownloader.localMode = isInlocalMode;
	}

	/**
	 * @param forceNoSD
	 *            hara que por defecto se use la memoria interna aunque exista
	 *            tarjeta sd sin problemas
	 */
	public static void setForceNoSD(boolean forceNoSD) {
		FilesDownloader.forceNoSD = forceNoSD;
	}

	/**
	 * Both getters create directories or files as a side effect and record the chosen storage in
	 * internal.
	 */
	public static String getPathExternalInternal(Context context,
			String pathAndFileName) {
		String path;
		if (thereIsSD() == FilesDownloader.SD_OK) {
			setInternal(false);
			path = getExternalStorageDirectory(pathAndFileName);
		} else {
			setInternal(true);
			path = getInternalStorageDirectory(context, pathAndFileName);
		}

		return path;
	}

	public static String getFileExternalInternal(Context context,
			String pathAndFileName) {
		String path;
		if (thereIsSD() == FilesDownloader.SD_OK) {
			setInternal(false);
			path = getExternalStorageFile(pathAndFileName);
		} else {
			setInternal(true);
			path = getInternalStorageFile(context, pathAndFileName);
		}

		return path;
	}

	public static String getInternalStorageFile(Context context,
			String pathAndFileName) {
		File filesDirectory = context.getFilesDir();
		File fileToRecord = new File(filesDirectory, pathAndFileName);
		// Creates the parent directories and an empty file when missing, so the returned path
		// always points at an existing file unless creation failed, which is only printed.
		if (!(fileToRecord.exists() && fileToRecord.getParentFile().exists())) {
			fileToRecord.getParentFile().mkdirs();
			if (!fileToRecord.exists()) {
				try {
					fileToRecord.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileToRecord.getAbsolutePath();
	}

	public static String getInternalStorageDirectory(Context context,
			String pathName) {
		String result = context.getFilesDir().getAbsolutePath()
				+ addSlashes(pathName);
		File file = new File(result);
		if (!file.exists()) {
			file.mkdirs();
		}
		return result;
	}

	public static String getExternalStorageFile(String fileName) {
		File sdCardFilesDirectory = Environment.getExternalStorageDirectory();
		File fileToRecord = new File(sdCardFilesDirectory, fileName);
		if (!fileToRecord.exists()) {
			fileToRecord.getParentFile().mkdirs();
			try {
				fileToRecord.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileToRecord.getAbsolutePath();
	}

	public static String getExternalStorageDirectory(String pathName) {
		String result = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + addSlashes(pathName);
		File file = new File(result);
		if (!file.exists()) {
			file.mkdirs();
		}
		return result;
	}

	/**
	 * Wraps the name in separators: "img" becomes "/img/". Directory getters therefore return
	 * paths ending in a separator.
	 */
	private static String addSlashes(String fileName) {
		String res;
		res = fileName;
		if (!res.startsWith(File.separator)) {
			res = File.separator + res;
		}
		if (!res.endsWith(File.separator)) {
			res = res + File.separator;
		}
		return res;
	}

	/**
	 * @param internal
	 *            the internal to set
	 */
	private static void setInternal(boolean internal) {
		FilesDownloader.internal = internal;
	}

	/**
	 * @return the internal
	 */
	public static boolean isInternal() {
		return internal;
	}

}
