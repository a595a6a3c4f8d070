package com.gi.webservicelibrary.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.androidutilities.util.log.LogUtility;
import com.gi.webservicelibrary.WebService;
import com.gi.webservicelibrary.exception.CacheException;
import com.gi.webservicelibrary.net.Response;

/**
 * Nombre:		Cache<br/>
 * Tipo:		class<br/>
 * Descripción:	Cache de respuestas guardada en SharedPreferences
 */
public class Cache {
	
	/**
	 * TAG para el log
	 */
	private static final String LOG_PREFIX = "Cache";
	
	/**
	 * The Constant SHARED_PREFERENCES.
	 */
	private static final String SHARED_PREFERENCES = "rfy_cache";
	/**
	 * The Constant DATA.
	 */
	private static final String DATA = "data";
	
	/**
	 * The Constant STATUS.
	 */
	private static final String STATUS = "status";
	
	/**
	 * The Constant TIME.
	 */
	private static final String TIME = "time";
	
	/**
	 * -1 marks an absent stored status or time, so a genuine status of -1 is read back as missing.
	 */
	private static final int DEFAULT_STATUS = -1;
	private static final long DEFAULT_TIME = -1; 
	/**
	 * Duración de la cache: 35 minutos
	 */
	private static final long CACHE_DURATION = 1000 * 60 * 35;

	private static Cache cache;
	private Context context;
	private SharedPreferences sharedPreferences;

	private Cache() {
	}
	
	/**
	 * Singleton: repeated calls reuse the same instance but replace its context and preferences
	 * each time.
	 */
	public static Cache createInstance(final Context context) {
		if (cache == null) {
			cache = new Cache();
		}
		cache.setContext(context);
		cache.setSharedPreferences(context.getSharedPreferences(Cache.SHARED_PREFERENCES, Context.MODE_PRIVATE));
		return cache;
	}
	
	/**
	 * Throws until createInstance has been called at least once.
	 */
	public static Cache getInstance() throws CacheException {
		if (cache == null) {
			throw new CacheException();
		}
		return cache;
	}
	
	/**
	 * Entries expire 35 minutes after being written; every miss, expiry or incomplete entry throws
	 * CacheException instead of returning null.
	 */
	public Response getValueFromCache(final String key) throws CacheException {
		// Each entry uses three keys built by appending "time", "status" or "data" to the request
		// key.
		final long time = sharedPreferences.getLong(key + Cache.TIME, Cache.DEFAULT_TIME);
		if (time == Cache.DEFAULT_TIME) {
			LogUtility.i(WebService.TAG, Cache.LOG_PREFIX, "No existe información de tiempo");
			throw new CacheException();
		}
		// Example: written at t=1000000 ms, valid while now < 1000000 + 2100000 = 3100000 ms.
		if (time + Cache.CACHE_DURATION <= System.currentTimeMillis()) {
			LogUtility.i(WebService.TAG, Cache.LOG_PREFIX, "La cache para esta petición ha caducado");
			throw new CacheException();
		}
		final int status = sharedPreferences.getInt(key + Cache.STATUS, Cache.DEFAULT_STATUS);
		if (status == Cache.DEFAULT_STATUS) {
			LogUtility.i(WebService.TAG, Cache.LOG_PREFIX, "El estado almacenado no es correcto");
			throw new CacheException();
		}
		final String data = sharedPreferences.getString(key + Cache.DATA, null);
		if (data == null) {
			LogUtility.i(WebService.TAG, Cache.LOG_PREFIX, "No existian datos guardados");
			throw new CacheException();
		}
		LogUtility.i(WebService.TAG, Cache.LOG_PREFIX, "Datos obtenidos con exito");
		return new Response(status,data);
	}
	
	/**
	 * All three fields are written in one commit so a reader never sees a time without its status
	 * and data; a null data is stored as a removed value and later read as a miss.
	 */
	public void setValueIntoCache(final String key, final Response response) {
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key + Cache.STATUS, response.status);
		editor.putString(key + Cache.DATA, response.data);
		editor.putLong(key + Cache.TIME, System.currentTimeMillis());
		// commit is synchronous and blocks the calling thread until the preferences are written.
		editor.commit();
		
	}
	

	/**
	 * Obtiene el valor de {@link #context}
	 * 
	 * @return el valor de {@link #context}
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Establece el valor de {@link #context}
	 * 
	 * @param context
	 *            para {@link #context}
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Obtiene el valor de {@link #sharedPreferences}
	 * 
	 * @return el valor de {@link #sharedPreferences}
	 */
	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	/**
	 * Establece el valor de {@link #sharedPreferences}
	 * 
	 * @param sharedPreferences
	 *            para {@link #sharedPreferences}
	 */
	public void setSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}
	
	
}
