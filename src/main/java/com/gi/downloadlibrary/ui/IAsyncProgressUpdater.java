package com.gi.downloadlibrary.ui;

/**
 * This interface holds the callbacks for download progress and outcome. Implementations are
 * expected to update UI elements, so callers should invoke these methods on the UI thread.
 */
public interface IAsyncProgressUpdater {

	/**
	 * Callback que muestra el mensaje que informad de la correcación de la descarga.
	 * 
	 * @param title  título del mensaje.
	 * 
	 * @param message  mensaje que infroma de la correcación de la descarga.
	 */
	public void onAsyncTaskProcessCompleted(String title, String message);
	
	/**
	 * Callback llamado cuando ha habido algún error durante o posterior a la
	 * descara (en la descompresión, copia de archivos,...); o bien, se ha cancelado el proceso.
	 */
	public void onAsyncTaskProcessErroniedOrCanceled();
	
	/**
	 * Actualiza en las barras de progreso la información del progreso de la descarga.
	 * 
	 * @param value  posición actual del progreso
	 */
	public void updateAsyncProgressInUIElements(int value);
	
	/**
	 * Cuando no hay suficiente espacio disponible. Detenemos la descarga.
	 */
	public void onInsufficientStorage();
	
}
