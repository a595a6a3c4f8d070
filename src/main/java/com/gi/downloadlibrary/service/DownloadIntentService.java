package com.gi.downloadlibrary.service;

import android.app.IntentService;
import android.content.Intent;

import com.gi.androidutilities.util.log.LogUtility;
import com.gi.androidutilities.util.storage.FilesManagement;
import com.gi.androidutilities.util.storage.MonitorExternalStorage;
import com.gi.downloadlibrary.util.storage.StoreHandleExternalStorageState;

import java.io.File;

/**
 * Clase encargada de descargar
 */
public abstract class DownloadIntentService extends IntentService {
	
	/**
	 * Constantes
	 */
	/** Log prefix */
	private static final String LOG_PREFIX = "DownloadService";
	/** Parametro id del item a descargar */
    public static final String DOWNLOAD_SERVICE_ID = "downloadServiceId";
    /** Parametro URL del item a descargar */
    public static final String DOWNLOAD_SERVICE_URL = "downloadServiceUrl";
    /** Parametro path del item a descargar */
    public static final String DOWNLOAD_SERVICE_DOWNLOAD_FOLDER = "downloadServiceDownloadFolder";
    /** Parametro name del item a descargar */
    public static final String DOWNLOAD_SERVICE_NAME = "downloadServiceName";
    /** Parametro version del item a descargar */
    public static final String DOWNLOAD_SERVICE_VERSION = "downloadServiceVersion";
    /** Parametro extension del item a descargar */
    public static final String DOWNLOAD_SERVICE_EXTENSION = "downloadServiceExtension";
    /** Parametro location del item a descargar */
    public static final String DOWNLOAD_SERVICE_LOCATION = "downloadServiceLocation";
	/** Location externa */
	public final static int DOWNLOAD_SERVICE_LOCATION_EXTERNAL = 0;
	/** Location interna */
	public final static int DOWNLOAD_SERVICE_LOCATION_INTERNAL = 1;
    
    
	/**
	 * Atributos
	 */
    /** Objeto para controlar la conexion a la sdcard */
	protected StoreHandleExternalStorageState storeHandleExternalStorageState;
	/** Objeto para monitorizar el estado de la sdcard */
	protected MonitorExternalStorage monitorExternalStorage;
	/** Id del item a descargar */
	protected long downloadServiceId;
	/** Path del item a descargar */
	protected String downloadServicePath;
	/** Nombre del item a descargar*/
	protected String downloadServiceName;
	/** Version del item a descargar*/
	protected String downloadServiceVersion;
	/** Extension del item a descargar*/
	protected String downloadServiceExt;
	

	/**
	 * Constructor por defecto
	 */
    public DownloadIntentService() {
		super(LOG_PREFIX);
	}
    
    /**
     * Constructor
     * 
     * @param name el nombre del servicio
     */
    public DownloadIntentService(String name){
    	super(name);
    }

    
    /**
     * Metodos
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtility.i("DownloadLibrary", LOG_PREFIX, "Servicio de descarga con broadcasts inicializado");
        // The monitor and the storage-state object are created once per service instance, before
        // super enqueues the intent, so onHandleIntent can query the state. A state object set
        // through the setter beforehand is kept.
        if (monitorExternalStorage == null){
        	if (storeHandleExternalStorageState == null) storeHandleExternalStorageState = new StoreHandleExternalStorageState();
        	monitorExternalStorage = new MonitorExternalStorage(this, storeHandleExternalStorageState);
        	monitorExternalStorage.startWatchingExternalStorage();
        }
        return super.onStartCommand(intent, flags, startId);
    }
   
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtility.i("DownloadLibrary", LOG_PREFIX, "Servicio de descarga - Nuevo intent recibido");

        // These fields are overwritten for each intent. IntentService handles intents one at a
        // time on a worker thread, so subclass callbacks see the values of the current item.
        // getLong returns 0 if the id extra is missing.
        downloadServiceId = intent.getExtras().getLong(DOWNLOAD_SERVICE_ID);
        downloadServicePath = intent.getExtras().getString(DOWNLOAD_SERVICE_DOWNLOAD_FOLDER);
        downloadServiceName = intent.getExtras().getString(DOWNLOAD_SERVICE_NAME);
        downloadServiceVersion = intent.getExtras().getString(DOWNLOAD_SERVICE_VERSION);
        downloadServiceExt = intent.getExtras().getString(DOWNLOAD_SERVICE_EXTENSION);
        String urlToGet = intent.getExtras().getString(DOWNLOAD_SERVICE_URL);
        // Se sustituye la extension de la URL por la indicada
        urlToGet = urlToGet.substring(0, urlToGet.lastIndexOf('.'))+ downloadServiceExt;
        File downloadedFile = null;
        int downloadLocation;
        
        // Se mira si la sdcard esta disponible y se puede escribir en ella.
        if (storeHandleExternalStorageState.ismExternalStorageAvailable() && storeHandleExternalStorageState.ismExternalStorageWriteable()) {
        	// Hay SD.
        	LogUtility.i("DownloadLibrary", LOG_PREFIX, "Descargando el item " + downloadServiceId + " a la sdcard");
			downloadLocation = DOWNLOAD_SERVICE_LOCATION_EXTERNAL;
			downloadedFile = FilesManagement.downloadFileInExternalStorage(urlToGet, downloadServicePath, 
					downloadServiceName + downloadServiceExt);
        }else{
        	// No hay SD, descargamos el item a la cache.
        	LogUtility.i("DownloadLibrary", LOG_PREFIX, "Descargando el item " + downloadServiceId + " a la cache");
        	downloadLocation = DOWNLOAD_SERVICE_LOCATION_INTERNAL;
        	downloadedFile = FilesManagement.downloadFileInCacheDir(this, urlToGet, downloadServicePath, 
        			downloadServiceName + downloadServiceExt);
        }            
        
        // A null result or a file that does not exist counts as failure. Exactly one of the two
        // callbacks is called per intent.
        if (downloadedFile == null || !downloadedFile.exists()){
        	onNotDownloaded();
        }else{
        	onDownloaded(downloadLocation);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        monitorExternalStorage.stopWatchingExternalStorage();
    }
    
    
    /**
     * Metodos de la clase
     */
    /**
     * Se llama cuando el item se ha descargado correctamente
     */
    protected abstract void onDownloaded(int downloadLocation);
    /**
     * Se llama cuando no se ha podido descargar el item
     */
    protected abstract void onNotDownloaded();
    
    /**
     * @return the storeHandleExternalStorageState
     */
    public StoreHandleExternalStorageState getStoreHandleExternalStorageState() {
        return storeHandleExternalStorageState;
    }

	/**
	 * @param storeHandleExternalStorageState the storeHandleExternalStorageState to set
	 */
	public void setStoreHandleExternalStorageState(StoreHandleExternalStorageState storeHandleExternalStorageState) {
		this.storeHandleExternalStorageState = storeHandleExternalStorageState;
	}
}
