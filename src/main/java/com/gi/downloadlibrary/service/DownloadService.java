package com.gi.downloadlibrary.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.gi.androidutilities.connectivity.InternetConnection;
import com.gi.androidutilities.util.log.LogUtility;
import com.gi.androidutilitiesretro.util.NotificationBuilderCompat;
import com.gi.downloadlibrary.manager.Download;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * IntentService that downloads one item per intent, keeps Downloads by id across intents, and
 * reports through the NEW_DOWNLOAD_ADDED, DOWNLOAD_FINISHED and DOWNLOAD_ERROR broadcasts.
 */
public class DownloadService extends IntentService {

    /**
     * Constantes
     */
    /** Log tag definitions */
    private final static String TAG = "DownloadService";
    /** Shared Preferences para obtener las versiones de las descargas */
    private static final String SHARED_PREFERENCES_DOWNLOAD_VERSION = "shared_preferences_download_version";
    /** Tag para lanzar el broadcast para notificar que se ha añadido una nueva descarga */
    public static final String NEW_DOWNLOAD_ADDED = "New_Download_Added";
    /** Tag para lanzar el broadcast para notificar que ha terminado una nueva descarga */
    public static final String DOWNLOAD_FINISHED = "Download_Finished";
    /** Tag para lanzar el broadcast para notificar que ha ocurrido algun error en la descarga */
    public static final String DOWNLOAD_ERROR = "Download_Error";

    /**
     * Parametros necesarios para seguir todo el proceso de la descarga
     */
    public static final String DOWNLOAD_ID = "download_id";
    public static final String DOWNLOAD_FOLDER_PATH = "download_folder_path";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String DOWNLOAD_NAME = "downloadName";
    public static final String PUBLICATION_ID = "publicationId";
    public static final String VERSION = "version";
    public static final String SIZE = "size";


    /**
     * Atributos
     */
    /** Binder local para acceder al servicio */
    @SuppressWarnings("UnusedDeclaration")
    public class LocalBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }
    private final IBinder mBinder = new LocalBinder();
    /** Receiver para encargado de monitorizar la conexion a Internet */
    private NetworkStateReceiver networkStateReceiver;
    /** Mapa con las distintas descargas pedidas */
    private Map<Long, Download> downloadList;
    /** Descarga actual */
    private Download actualDownload;
    /** Define si hay conexion o no */
    private boolean thereIsDataConnection;
    /** Manejador del estado de la conexion de datos */
    private CustomPhoneStateListener customPhoneStateListener;


    /**
     * Constructor por defecto
     */
    public DownloadService() {
        super(TAG);
    }


    /**
     * Metodos
     */
    @Override
    public void onCreate() {
    	super.onCreate();
    	//Registramos el receiver para controlar la conexion a Internet
    	thereIsDataConnection = InternetConnection.thereIsConnection(getApplicationContext());
    	IntentFilter filter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
    	networkStateReceiver = new NetworkStateReceiver();
    	registerReceiver(networkStateReceiver, filter);
    	
    	//Ajustamos el listener para controlar el estado de la conexion de datos
    	customPhoneStateListener = new CustomPhoneStateListener();
    	startListingPhoneState();
    }
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtility.i(TAG, "Servicio de descarga inicializado");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Long downloadId = intent.getExtras().getLong(DOWNLOAD_ID);
        String downloadUrl = intent.getExtras().getString(DOWNLOAD_URL);
        String downloadFolderPath = intent.getExtras().getString(DOWNLOAD_FOLDER_PATH);
        String downloadName = intent.getExtras().getString(DOWNLOAD_NAME);
        String version = intent.getExtras().getString(VERSION);
        LogUtility.i(TAG, "Descargando la publicación " + downloadId);
        try{
            if (downloadList == null) downloadList = new HashMap<Long, Download>();
            //Estado 4: error en la descarga anterior
            if (downloadList.containsKey(downloadId) && downloadList.get(downloadId).getStatus() != 4){
                Download download = downloadList.get(downloadId);
                // Detaches any progress bar attached during the earlier attempt.
                download.setProgressBar(null);
                actualDownload = download;
                notifyNewDownloadAdded();
                // Without a connection the download is marked as failed instead of resumed, so the
                // switch below sends DOWNLOAD_ERROR.
                if (thereIsDataConnection){
                    actualDownload.resume();
                }else{
                    actualDownload.error();
                }
            }else{
                actualDownload = new Download(downloadId, encodeUrl(downloadUrl), downloadFolderPath);
                actualDownload.setName(downloadName);
                downloadList.put(downloadId, actualDownload);
                notifyNewDownloadAdded();
                if (thereIsDataConnection){
                    actualDownload.download();
                }else{
                    actualDownload.error();
                }
            }
            LogUtility.i(TAG, "Descarga detenida de " + downloadId + " con estado " + actualDownload.getStatus());
            // The status is read right after download()/resume() return. Only 2 counts as success.
            // 0, 1, 3, 4 and 5 all broadcast DOWNLOAD_ERROR, and any other value sends nothing.
            switch (actualDownload.getStatus()) {
                case 0:{
                    //Descargando
                    LogUtility.i(TAG, "Descargando " + downloadId);
                    notifyDownloadError();
                    break;
                }
                case 1:{
                    //Pausada
                    LogUtility.i(TAG, "Pausada " + downloadId);
                    notifyDownloadError();
                    break;
                }
                case 3:{
                    //Cancelada
                    LogUtility.i(TAG, "Cancelada " + downloadId);
                    notifyDownloadError();
                    break;
                }
                case 2:{
                    //Completada
                    LogUtility.i(TAG, "Completada " + downloadId);
                    // The version is stored with the id as text for its key. For example, id 42
                    // with version "1.3" writes "42" -> "1.3". commit() writes synchronously, so
                    // the value is saved before DOWNLOAD_FINISHED is sent.
                    SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_DOWNLOAD_VERSION, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString(Long.toString(downloadId), version);
                    edit.commit();
                    notifyNewDownloadFinished();
                    break;
                }
                case 4:
                case 5:{
                    //Error
                    LogUtility.i(TAG, "Error " + downloadId);
                    notifyDownloadError();
                    break;
                }
            }
            // Cleared so getFileDownloadProgress returns 0 and the network receiver no longer
            // stops a finished download.
            actualDownload = null;
        }catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (URISyntaxException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the local binder so clients in the same process can reach the service, for
        // example to poll getFileDownloadProgress.
        return mBinder;
    }

	@Override
	public void onDestroy() {
        LogUtility.i(TAG, "Servicio de descarga de publicaciones destruido");
        //Borramos las descarga actual en caso de que estuviese en proceso
        if (actualDownload != null) actualDownload.cancel();
        //Eliminamos el receiver para controlar la conexion a Internet
        if (networkStateReceiver != null) unregisterReceiver(networkStateReceiver);
        //Eliminamos el listener del estado de la conexion de datos
        stopListingPhoneState();
        super.onDestroy();
    }

    /**
     * Notifica por broadcast que se ha añadido una nueva descarga
     */
    private void notifyNewDownloadAdded() {
        Intent broadcastIntent = new Intent(NEW_DOWNLOAD_ADDED);
        broadcastIntent.putExtra(PUBLICATION_ID, actualDownload.getId());
        broadcastIntent.putExtra(SIZE, actualDownload.getSize());
        sendBroadcast(broadcastIntent);
    }

    /**
     * Notifica por broadcast que se ha descargado correctamente algun zip
     */
    private void notifyNewDownloadFinished() {
        Intent broadcastIntent = new Intent(DOWNLOAD_FINISHED);
        broadcastIntent.putExtra(PUBLICATION_ID, actualDownload.getId());
        broadcastIntent.putExtra(SIZE, actualDownload.getSize());
        sendBroadcast(broadcastIntent);
        launchNotification();
    }

    /**
     * Notifica por broadcast la descarga de algun zip ha fallado
     */
    private void notifyDownloadError() {
        Intent broadcastIntent = new Intent(DOWNLOAD_ERROR);
        broadcastIntent.putExtra(PUBLICATION_ID, actualDownload.getId());
        sendBroadcast(broadcastIntent);
    }

    /**
     * Lanza una notificacion cuando ha completado correctamente la descarga de los zips
     */
    private void launchNotification() {
        // A notification is built only when a subclass returns a non-null class from
        // getNotificationClass.
        if (getNotificationClass() != null) {
            NotificationBuilderCompat.buildNotification(getApplicationContext(), getNotificationClass(), android.R.drawable.ic_btn_speak_now, 500L, actualDownload.getName(), actualDownload.getName());
        }
    }

    /**
     * Returns null by default, which disables the completion notification.
     */
    protected Class<?> getNotificationClass() {
        return null;
    }

    /**
     * Devuelve el porcentaje de la descarga en curso
     *
     * @return el porcentaje de la descarga en curso
     */
    public int getFileDownloadProgress() {
        // Returns the Download's progress while downloading or paused, and 100 when complete. Any
        // other status, or no current download, gives 0.
        int result = 0;
        if (actualDownload != null) {
            switch (actualDownload.getStatus()) {
                case 0:
                case 1: {
                    result = actualDownload.getProgress().intValue();
                    break;
                }
                case 2: {
                    result = 100;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Registra el listener del estado de la conexion de datos
     */
    @SuppressWarnings("deprecation")
    private void startListingPhoneState() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int events = PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;
        tm.listen(customPhoneStateListener, events);
    }

    /**
     * Elimina el listener del estado de la conexion de datos
     */
    private void stopListingPhoneState() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Unregisters by passing the same listener instance that was registered with
        // LISTEN_DATA_CONNECTION_STATE.
        tm.listen(customPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Encodea la url a pedir al servidor para prevenir los espacios en blanco
     *
     * @param url la url original
     * @return la url encodeada
     */
    private URL encodeUrl(String url) throws MalformedURLException, URISyntaxException, UnsupportedEncodingException {
        String decodedURL = URLDecoder.decode(url, "UTF-8");
        URL encodedURL = new URL(decodedURL);
        URI uri = new URI(encodedURL.getProtocol(), encodedURL.getUserInfo(), encodedURL.getHost(), encodedURL.getPort(), encodedURL.getPath(), encodedURL.getQuery(), encodedURL.getRef());
        encodedURL = uri.toURL();
        return encodedURL;
    }


    /**
     * Clase encargada de leer la conexion a Internet
     */
    public class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //Recuperamos el estado de la conexion a Internet
            thereIsDataConnection = InternetConnection.thereIsConnection(context);
            //En caso de que no haya conexion y se estuviera realizando una descarga en sincrono, detenemos esa descarga
            if (!thereIsDataConnection && actualDownload != null){
            	//Detenemos las descarga del zip actual
            	actualDownload.error();
            }
            LogUtility.d(TAG, NetworkStateReceiver.class.getSimpleName(), "action: " + intent.getAction() + " hay conexion -> " + thereIsDataConnection);
        }
    }
    
    /**
     * Clase encargada de registrar los cambios de estado de la conexion de datos
     */
    private class CustomPhoneStateListener extends PhoneStateListener{
        /**
         * Only logs the state. The connection flag is driven by NetworkStateReceiver alone.
         */
        @Override
        public void onDataConnectionStateChanged(int state) {
            String callStateString = "";
            switch (state) {
                case TelephonyManager.DATA_DISCONNECTED:
                    callStateString = "Disconnected";
                    break;
                case TelephonyManager.DATA_CONNECTING:
                    callStateString = "Connecting";
                    break;
                case TelephonyManager.DATA_CONNECTED:
                    callStateString = "Connected";
                    break;
                case TelephonyManager.DATA_SUSPENDED:
                    callStateString = "Suspended";
                    break;
                default:
                    callStateString = "Unknown: "+ state;
                    break;
            }
            LogUtility.i(TAG, "onDataConnectionStateChanged " + callStateString);
            super.onDataConnectionStateChanged(state);
        }
    }

    /**
     * Setters/Getters
     */
    public void setDownloadList(Map<Long, Download> downloadList) {
        this.downloadList = downloadList;
    }

    public Map<Long, Download> getDownloadList() {
        return downloadList;
    }

    public void setActualDownload(Download actualDownload) {
        this.actualDownload = actualDownload;
    }

    public Download getActualDownload() {
        return actualDownload;
    }
}
