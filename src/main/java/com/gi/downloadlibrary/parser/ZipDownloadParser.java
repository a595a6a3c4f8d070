package com.gi.downloadlibrary.parser;

import com.gi.downloadlibrary.data.ZipDownloadData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase encargada de acceder al parser de los zips
 */
public class ZipDownloadParser {

	/**
	 * Constantes
	 */
	public static final String TAG_ZIPS = "zips";
	
	private static final String TAG_ZIPS_ID = "id";
	private static final String TAG_ZIPS_NAME = "name";
	private static final String TAG_ZIPS_VERSION = "version";
	private static final String TAG_ZIPS_DOWNLOAD_URL = "downloadUrl";
	private static final String KEY_URL_PARAMETER = "@~";
	private static final String TAG_ZIPS_DOWNLOAD_FOLDER = "downloadFolder";
	private static final String TAG_ZIPS_UNZIP_FOLDER = "unzipFolder";
	private static final String TAG_ZIPS_MD5 = "md5";
	
	
	/**
	 * Atributos
	 */
	/** Instancia unica de esta clase */
	private static ZipDownloadParser zipsParser;
	/** Listado de los zips */
	private HashMap<Long, ZipDownloadData> zipsMap;
	
	
	/**
	 * Metodos estaticos
	 */
	/**
	 * Devuelve la instancia unica de esta clase
	 * 
	 * @return la instancia unica de esta clase
	 */
	public static ZipDownloadParser shareZipParser(){
		if (zipsParser == null) zipsParser = new ZipDownloadParser();
		return zipsParser;
	}
	
	
	/**
	 * Constructores
	 */
	/**
	 * Constructor por defecto
	 */
	private ZipDownloadParser(){
		zipsMap = new HashMap<Long, ZipDownloadData>();
	}
	

	/**
	 * Metodos
	 */
	/**
	 * Carga el parser en caso de que el JSON contenga el tag correspondiente, en caso contrario, lo deja como esta
	 * 
	 * @param zipsJSONArray el JSONArray con los datos o null si viene de la cache y no hay datos
	 */
	public void loadZipsParser(JSONArray zipsJSONArray) throws Exception{
		// The map is replaced, not merged. Ids missing from the new array are dropped, while ids
		// that appear again reuse their previous objects inside readZips.
		if (zipsJSONArray != null) zipsMap = readZips(zipsJSONArray);
	}
	
	
	/**
	 * Lee los zips a descargar y lo almacena en el HashMap
	 * 
	 * @param zipsJSONArray el JSONArray de los zips a descargar
	 * 
	 * @return un HashMap con los zips a descargar
	 * 
	 * @throws JSONException si ocurre algun error al leer el JSON
	 */
	private HashMap<Long, ZipDownloadData> readZips(JSONArray zipsJSONArray) throws JSONException{
		HashMap<Long, ZipDownloadData> result = new HashMap<Long, ZipDownloadData>();
		if (zipsJSONArray != null){
			for (int i = 0; i < zipsJSONArray.length(); i++) {
				JSONObject objectZip = zipsJSONArray.getJSONObject(i);
				// Elements without "id" are skipped. An element that is not an object makes
				// getJSONObject throw, which aborts the whole array.
				if (objectZip.has(TAG_ZIPS_ID)){
					ZipDownloadData zipDownload = null;
					Long idZip = objectZip.getLong(TAG_ZIPS_ID);
					if (idZip != null){
						//Recuperamos o creamos la descarga
						if (zipsMap != null) zipDownload = zipsMap.get(idZip);
						if (zipDownload == null) zipDownload = new ZipDownloadData();
						zipDownload.setId(idZip);
						
						//Nombre del zip
						if (objectZip.has(TAG_ZIPS_NAME)){
							String nameZip = objectZip.getString(TAG_ZIPS_NAME);
							zipDownload.setName(nameZip);
						}
						
						//Version del zip
						String versionZip = null;
						if (objectZip.has(TAG_ZIPS_VERSION)){
							versionZip = objectZip.getString(TAG_ZIPS_VERSION);
							zipDownload.setVersion(versionZip);
						}
						
						//URL del zip
						if (objectZip.has(TAG_ZIPS_DOWNLOAD_URL)){
							String urlZip = objectZip.getString(TAG_ZIPS_DOWNLOAD_URL);
							if (urlZip != null && versionZip != null){
								urlZip = urlZip.replace(KEY_URL_PARAMETER, versionZip);
								zipDownload.setUrl(urlZip);
							}
						}
						
						//Carpeta de descarga
						if (objectZip.has(TAG_ZIPS_DOWNLOAD_FOLDER)){
							String downloadFolderZip = objectZip.getString(TAG_ZIPS_DOWNLOAD_FOLDER);
							zipDownload.setDownloadFolder(downloadFolderZip);
						}
						
						//Carpeta de destino
						if (objectZip.has(TAG_ZIPS_UNZIP_FOLDER)){
							String destinyFolderZip = objectZip.getString(TAG_ZIPS_UNZIP_FOLDER);
							zipDownload.setUnzipFolder(destinyFolderZip);
						}
						
						//MD5
						if (objectZip.has(TAG_ZIPS_MD5)){
							String md5Zip = objectZip.getString(TAG_ZIPS_MD5);
							zipDownload.setMd5(md5Zip);
						}
						// A later entry with the same id replaces the earlier one in the result.
						result.put(idZip, zipDownload);
					}
				}
			}			
		}
		return result;
	}
	
	
	/**
	 * Devuelve el mapa de zips
	 * 
	 * @return el mapa de zips
	 */
	public HashMap<Long, ZipDownloadData> getZipsMap() {
		return zipsMap;
	}
	
	
	/**
	 * Establece el mapa de zips
	 * 
	 * @param zipsMap el mapa de zips
	 */
	public void setZipsMap(HashMap<Long, ZipDownloadData> zipsMap) {
		this.zipsMap = zipsMap;
	}
}
