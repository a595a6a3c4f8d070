/*
 * Reads a whole CSV source, either from a URL or an InputStream, into a list of CsvRow objects
 * during construction. Each constructor stores the delimiter and then hands a BufferedReader to
 * readInputStream. That method trims every line, skips blank ones, builds one row per remaining
 * line and closes the reader when done. For a URL, the connection gets a connect timeout, and a
 * gzip content encoding is unzipped before the text is read.
 */
package com.gi.genericlibrary.parser.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Csv reader, this reader reads the entire file into memory when constructed
 *
 */
public class CsvReader 
{
	/**
	 * Connect timeout in milliseconds, passed to setConnectTimeout for URL sources.
	 */
	public static final int TIME_OUT_CONNECTION = 4500;
	
	URL url;
	String delimiter;
	List<CsvRow> listCsvRows;
	
	/**
	 * 
	 * @param url
	 * @param delimiter
	 * @throws Exception
	 */
	public CsvReader( URL url, String delimiter ) throws Exception
	{
		this.url = url;		
		this.delimiter = delimiter;

		// The delimiter must be assigned before this call, because readInputStream passes it to
		// each CsvRow it builds.
		readInputStream( getBufferedReader() );
	}
	
	/**
	 * 
	 * @param is
	 * @param delimiter
	 * @throws Exception
	 */
	public CsvReader( InputStream is, String delimiter ) throws Exception
	{
		this.url = null;		
		this.delimiter = delimiter;

		readInputStream( new BufferedReader( new InputStreamReader( is ) ) );
	}
	

	
	/**
	 * Returns null if opening the connection or its stream throws, since the exception is only
	 * printed.
	 */
	private BufferedReader getBufferedReader()
	{
		BufferedReader bufferedReader = null;
		
		try 
		{
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout( TIME_OUT_CONNECTION );
			
			// getContentEncoding returns null when the response has no encoding header, so it is
			// checked before contains is called.
			if( urlConnection.getContentEncoding() != null && urlConnection.getContentEncoding().contains("gzip") )
			{
				GZIPInputStream gzipInputStream = new GZIPInputStream( urlConnection.getInputStream() );
				bufferedReader = new BufferedReader( new InputStreamReader( gzipInputStream ) );
			}else
				bufferedReader = new BufferedReader( new InputStreamReader( urlConnection.getInputStream() ) );
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return bufferedReader;
	}
	
	private void readInputStream( BufferedReader reader )
	{
		listCsvRows = new ArrayList<CsvRow>();
		String line;
		
		try 
		{
			while ( ( line = reader.readLine() ) != null ) 
			{
				// Trimming before the length check means lines holding only whitespace produce no
				// row.
				line = line.trim();
				if ( line.length() > 0 ) 
				{
					listCsvRows.add( new CsvRow( line, this.delimiter ) );
				}
			}
	
		} catch (IOException e)
		{
			// A read error ends reading and is thrown on to the caller.
			e.printStackTrace();
			throw new RuntimeException( e );
		}finally
		{
			try 
			{
				reader.close();
			} catch (IOException e) 
			{}
		}
	}

	public List<CsvRow> getListCsvRows() {
		return listCsvRows;
	}

	public void setListCsvRows(List<CsvRow> listCsvRows) {
		this.listCsvRows = listCsvRows;
	}

}
