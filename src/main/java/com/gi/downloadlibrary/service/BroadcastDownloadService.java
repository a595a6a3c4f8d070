package com.gi.downloadlibrary.service;

import android.content.Intent;

import com.gi.androidutilities.util.log.LogUtility;

/**
 * Clase encargada de descargar
 */
public class BroadcastDownloadService extends DownloadIntentService{

	/**
	 * Constantes
	 */
	/** Log prefix*/
	private static final String LOG_PREFIX = "BroadcastDownloadService";
	/** Tag para lanzar el broadcast del tema descargado */
	public static final String BROADCAST_ITEM_DOWNLOADED = "Broadcast_Item_Downloaded";
	/** Tag para lanzar el broadcast en caso de que no se haya podido descargar el tema correctamente */
	public static final String BROADCAST_ITEM_NOT_DOWNLOADED = "Broadcast_Item_Not_Downloaded";
	
	
	/**
	 * Atributos
	 */
	/** Broadcast para lanzar el broadcast del tema descargado */
	private String downloadedBroadcast;
	/** Broadcast para lanzar el broadcast en caso de que no se haya podido descargar el tema correctamente */
	private String notDownloadedBroadcast;
	

	/**
	 * Constructor por defecto
	 */
    public BroadcastDownloadService() {
		super(LOG_PREFIX);
	}

    
    /**
     * Metodos
     */
    @Override
	protected void onHandleIntent(Intent intent) {
		// Read before super.onHandleIntent because the download and its
		// onDownloaded/onNotDownloaded callbacks run inside that call. Missing extras leave null
		// here, which selects the default actions. getExtras() must be non-null.
		downloadedBroadcast = intent.getExtras().getString(BROADCAST_ITEM_DOWNLOADED);
		notDownloadedBroadcast = intent.getExtras().getString(BROADCAST_ITEM_NOT_DOWNLOADED);
		super.onHandleIntent(intent);
	}
   
    @Override
    public void onDestroy() {
        LogUtility.i("DownloadLibrary", LOG_PREFIX, "Servicio de descarga de descarga broadcast destruido");
        monitorExternalStorage.stopWatchingExternalStorage();
        super.onDestroy();
    }
    
    @Override
    protected void onDownloaded(int downloadLocation) {
    	notifyDownloaded(downloadLocation);
    }

    @Override
    protected void onNotDownloaded() {
    	notifyNotDownloaded();
    }
    
    
    /**
     * Metodos de la clase
     */
    /**
     * Notifica por broadcast que se ha descargado el item correctamente
     */
    private void notifyDownloaded(int downloadLocation){
    	LogUtility.i("DownloadLibrary", LOG_PREFIX, "Notificando item " + downloadServiceId + "descargado correctamente");
        // Uses the action passed in the intent, or BROADCAST_ITEM_DOWNLOADED when none was given.
        // Receivers must register for whichever action the caller chose.
        Intent broadcastIntent = new Intent(downloadedBroadcast != null ? downloadedBroadcast : BROADCAST_ITEM_DOWNLOADED);
        broadcastIntent.putExtra(DOWNLOAD_SERVICE_ID, downloadServiceId);
        broadcastIntent.putExtra(DOWNLOAD_SERVICE_DOWNLOAD_FOLDER, downloadServicePath);
        broadcastIntent.putExtra(DOWNLOAD_SERVICE_NAME, downloadServiceName);
        broadcastIntent.putExtra(DOWNLOAD_SERVICE_EXTENSION, downloadServiceExt);
        // 0 means external storage and 1 means the cache directory, as set by
        // DownloadIntentService.
        broadcastIntent.putExtra(DOWNLOAD_SERVICE_LOCATION, downloadLocation);
        sendBroadcast(broadcastIntent);
    }
    
    /**
     * Notifica por broadcast que no se ha descargado el item correctamente
     */
    private void notifyNotDownloaded(){
    	LogUtility.i("DownloadLibrary", LOG_PREFIX, "Notificando error al descargar item" + downloadServiceId);
        // The failure broadcast carries only the item id, with no folder, name or location.
        Intent broadcastIntent = new Intent(notDownloadedBroadcast != null ? notDownloadedBroadcast : BROADCAST_ITEM_NOT_DOWNLOADED);
        broadcastIntent.putExtra(DOWNLOAD_SERVICE_ID, downloadServiceId);
        sendBroadcast(broadcastIntent);
    }

    
    /**
	 * @param downloadServiceName the downloadServiceName to set
	 */
	public void setDownloadServiceName(String downloadServiceName) {
		this.downloadServiceName = downloadServiceName;
	}

	/**
	 * @return the downloadServiceName
	 */
	public String getDownloadServiceName() {
		return downloadServiceName;
	}
}
