package com.gi.downloadlibrary.manager;

import android.net.Uri;

import com.gi.downloadlibrary.ui.DownloadProgessBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Una descarga: baja el fichero de la URL a la carpeta indicada, con el nombre (decodificado) del
 * ultimo tramo de la URL, en el hilo que la llama.
 */
public class Download {

	/** Estados (los valores que DownloadService consulta) */
	public static final int DOWNLOADING = 0;
	public static final int COMPLETE = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR = 4;

	private static final int BUFFER_SIZE = 8192;

	private Long id;
	private URL url;
	private String folderPath;
	private String name;
	/** Tamaño total en bytes, 0 hasta que el servidor lo indica */
	private long size;
	private long downloaded;
	/** error() y cancel() pueden llegar desde otro hilo mientras se descarga */
	private volatile int status;
	private DownloadProgessBar progressBar;

	public Download(Long id, URL url, String folderPath) {
		this.id = id;
		this.url = url;
		this.folderPath = folderPath;
	}

	/**
	 * Descarga el fichero desde el principio.
	 */
	public void download() {
		// Starting over drops the count. resume keeps it and asks only for the rest with a Range
		// header.
		downloaded = 0;
		run();
	}

	/**
	 * Continua la descarga desde los bytes ya recibidos.
	 */
	public void resume() {
		run();
	}

	public void cancel() {
		status = CANCELLED;
	}

	public void error() {
		status = ERROR;
	}

	private void run() {
		// Set on each start, so a run after cancel or error begins again.
		status = DOWNLOADING;
		HttpURLConnection connection = null;
		InputStream in = null;
		RandomAccessFile file = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			if (downloaded > 0) {
				// For example, 5000 bytes already held sends "bytes=5000-".
				connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			int responseCode = connection.getResponseCode();
			// Any status outside 2xx ends as ERROR.
			if (responseCode / 100 != 2) {
				error();
				return;
			}
			// Sin respuesta parcial el servidor manda el fichero entero.
			if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
				downloaded = 0;
			}
			long length = connection.getContentLengthLong();
			if (length >= 0) {
				// On a 206 the length covers only the rest: 5000 held plus 15000 sent gives 20000.
				// An unknown length (-1) keeps the previous size.
				size = downloaded + length;
			}
			File folder = new File(folderPath);
			folder.mkdirs();
			file = new RandomAccessFile(new File(folder, Uri.parse(url.toString()).getLastPathSegment()), "rw");
			// Cuts any bytes past the count, so a full resend overwrites the file from the start.
			file.setLength(downloaded);
			file.seek(downloaded);
			in = connection.getInputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			// Status is checked before each read, so a cancel or error from another thread stops
			// the loop after the current chunk. The bytes already written stay for resume.
			while (status == DOWNLOADING && (read = in.read(buffer)) != -1) {
				file.write(buffer, 0, read);
				downloaded += read;
				if (progressBar != null) {
					progressBar.setProgress(getProgress().intValue());
				}
			}
			// A cancelled or failed download keeps that status instead of becoming COMPLETE.
			if (status == DOWNLOADING) {
				status = COMPLETE;
			}
		} catch (IOException e) {
			e.printStackTrace();
			error();
		} finally {
			try {
				if (in != null) in.close();
				if (file != null) file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * @return el porcentaje descargado (0-100)
	 */
	public Float getProgress() {
		// 5000 of 20000 gives 25.0. While the size is unknown the result is 0.
		return size > 0 ? downloaded * 100f / size : 0f;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public int getStatus() {
		return status;
	}

	public void setProgressBar(DownloadProgessBar progressBar) {
		this.progressBar = progressBar;
	}
}
