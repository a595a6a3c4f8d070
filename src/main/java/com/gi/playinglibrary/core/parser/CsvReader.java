/*
 * Reads a whole CSV source into CsvRow objects during construction, either from a URL or from a
 * given stream. Each trimmed, non-blank line becomes one row split on the delimiter.
 */
package com.gi.playinglibrary.core.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class CsvReader {

	/**
	 * Connect timeout in milliseconds, as URLConnection.setConnectTimeout expects; it does not
	 * limit reading.
	 */
	public static final int TIME_OUT_CONNECTION = 4500;

	URL url;
	String delimiter;
	List<CsvRow> listCsvRows;

	public CsvReader(URL url, String delimiter) throws Exception {
		this.url = url;
		this.delimiter = delimiter;
		BufferedReader bisReader = getBufferedReader();
		readInputStream(bisReader);
	}

	public CsvReader(InputStream is, String delimiter) throws Exception {
		this.url = null;
		this.delimiter = delimiter;
		BufferedReader bisReader = new BufferedReader(new InputStreamReader(is));
		readInputStream(bisReader);
	}

	/**
	 * Returns null when opening the connection or stream throws; the exception is only printed.
	 */
	private BufferedReader getBufferedReader() {
		BufferedReader bisReader = null;

		try {
	        URLConnection urlConnection = this.url.openConnection();
	        urlConnection.setConnectTimeout(TIME_OUT_CONNECTION);
		    // Wraps the stream in gzip decoding when the Content-Encoding header contains "gzip".
		    if(urlConnection.getContentEncoding() != null && urlConnection.getContentEncoding().contains("gzip")) {
	        	GZIPInputStream gzipInputStream = new GZIPInputStream(urlConnection.getInputStream());
	        	bisReader = new BufferedReader(new InputStreamReader(gzipInputStream));
	        } else {
	        	bisReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
	        }	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bisReader;
	}

	/**
	 * Replaces any previous row list. An IOException is rethrown unchecked, and the reader is
	 * closed in every case, with close errors ignored.
	 */
	private void readInputStream(BufferedReader bisReader) {
		this.listCsvRows = new ArrayList<CsvRow>();
		try {
			String line = null;
			while ((line = bisReader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					this.listCsvRows.add(new CsvRow(line,this.delimiter));
				}
			}
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		} finally {
			try {
				bisReader.close();
			} catch (IOException e) {
			}
		}
	}

	public List<CsvRow> getListCsvRows() {
		return listCsvRows;
	}

	public void setListCsvRows(List<CsvRow> listCsvRows) {
		this.listCsvRows = listCsvRows;
	}

}
