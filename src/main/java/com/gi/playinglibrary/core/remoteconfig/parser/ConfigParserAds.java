package com.gi.playinglibrary.core.remoteconfig.parser;

import android.content.Context;

import com.gi.adslibrary.parser.AdsParser;
import com.gi.remoteconfig.parser.ConfigParser;

import org.json.JSONObject;

/**
 * Singleton-style parser that loads remote config and hands any "ads" object to AdsParser before
 * returning the whole JSON to the caller.
 */
public class ConfigParserAds extends ConfigParser{
	
	// Fields  
	private static ConfigParserAds configParserAds = null;
	private final static String S3_ADSLIBRARY_BUCKET = "https://ads.example/Android/";
	private static final String TAG_CONFIGURATION = "configuration";

	// init
	public static ConfigParserAds sharedConfigParserAds(){
		// Lazy creation is not synchronized, so two threads calling this at once may each build an
		// instance.
		if (configParserAds == null)
			configParserAds = new ConfigParserAds();
		return configParserAds;
	}

	// core methods
	/**
	 * Carga los datos de la configuracion remota de la libreria de anuncios
	 * @param urlConfig. String con la url de la configuracion remota.
	 * @return Devuelve el objeto JSON con la configuracion remota parseada
	 * @throws Exception
	 */
	@Override
	public JSONObject loadConfigParser(String urlConfig) throws Exception {
		
		// May return null; the "ads" step is skipped then and null goes back to the caller.
		JSONObject objectDataConfig = super.loadConfigParserRequest(urlConfig);
		
		if (objectDataConfig != null){
			if (objectDataConfig.has("ads")){
				// The ads section is forwarded only when the key exists; a missing key leaves
				// AdsParser state untouched.
				AdsParser.shareAdsParser().loadAdsParser(objectDataConfig.getJSONObject("ads"));
			}
		}
		
		return objectDataConfig;
	}
	
	
	/**
	 * Dado un package de una aplicacion crea la url en que se debe encontrar el archivo de configuracion (.json) en el servidor remoto
	 * @param context
	 * @param amazonCompilation Si es true se carga el archivo de configuracion de la compilacion para Amazon
	 * @return Devuelve el objeto JSON con la configuracion remota parseada
	 * @throws Exception 
	 */
	public JSONObject loadConfigParser(Context context, boolean amazonCompilation) throws Exception{
		
		String packageName = context.getPackageName();
		
		String urlConfig = null;
		// For package "com.foo" the URL ends in "com.foo.json", or "com.foo_amazon.json" when
		// amazonCompilation is true.
		String urlConfigLot = S3_ADSLIBRARY_BUCKET+packageName;
		if (amazonCompilation){
			urlConfig = urlConfigLot+"_amazon.json";
		}else{
			urlConfig = urlConfigLot+".json";
		}
		
		// This overload does not go through the single-argument loadConfigParser, so subclass
		// overrides of that method are not run here.
		JSONObject objectDataConfig = super.loadConfigParserRequest(urlConfig);
		
		if (objectDataConfig != null){
			if (objectDataConfig.has("ads")){
				AdsParser.shareAdsParser().loadAdsParser(objectDataConfig.getJSONObject("ads"));
			}
		}
		
		return objectDataConfig;
	}
	

}
