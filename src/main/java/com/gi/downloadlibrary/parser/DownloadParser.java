package com.gi.downloadlibrary.parser;

import org.json.JSONObject;

/**
 * Clase encargada de acceder al parser de las descargas
 */
public class DownloadParser {

	/**
	 * Constantes
	 */
	/** Tag que aglutina todos los zips */
	public static final String TAG_DOWNLOADS = "downloads";

	
	/**
	 * Atributos
	 */
	/** Instancia unica de esta clase */
	private static DownloadParser downloadParser;
	
	
	/**
	 * Metodos estaticos
	 */
	/**
	 * Devuelve la instancia unica de esta clase
	 * 
	 * @return la instancia unica de esta clase
	 */
	public static DownloadParser sharedDownloadsParser(){
		// Created on first call and reused afterwards. The constructor is private, so this method
		// is the only way to get an instance.
		if (downloadParser == null) downloadParser = new DownloadParser();
		return downloadParser;
	}
	
	
	/**
	 * Constructores
	 */
	/**
	 * Constructor por defecto
	 */
	private DownloadParser(){}

	/**
	 * Metodos
	 */
	/**
	 * Carga el parser en caso de que el JSON contenga el tag correspondiente, en caso contrario, lo deja como esta
	 * 
	 * @param adsJSONObject el JSONObject con los datos o null si viene de la cache y no hay datos
	 */
	public void loadDownloadsParser(JSONObject adsJSONObject) throws Exception{
		// A null object, or one without "zips", leaves the zip parser's current map untouched. A
		// malformed "zips" value throws and the exception propagates to the caller.
		if (adsJSONObject != null){
			if (adsJSONObject.has(ZipDownloadParser.TAG_ZIPS)){
				getZipDownloadParserCustomImpl().loadZipsParser(adsJSONObject.getJSONArray(ZipDownloadParser.TAG_ZIPS));				
			}
		}
	}
	
	
	/**
	 * Devuelve la instancia del parser de zips (A sobrecargar en implementaciones propias)
	 * 
	 * @return la instancia del parser de zips
	 */
	protected ZipDownloadParser getZipDownloadParserCustomImpl(){
		return ZipDownloadParser.shareZipParser();
	}	
}
