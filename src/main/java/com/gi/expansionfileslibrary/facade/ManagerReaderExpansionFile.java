package com.gi.expansionfileslibrary.facade;

import android.content.Context;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.gi.expansionfileslibrary.data.XAPKFile;
import com.gi.expansionfileslibrary.facade.ManagerPreferenceExpansionFile.TypeExpansionFile;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The enum singleton keeps one ZipResourceFile per type for the life of the process.
 */
public enum ManagerReaderExpansionFile 
{
	INSTANCE;
	
	/** The ZipResourceFiles to access the APK Expansion files, by type. */
	private HashMap<TypeExpansionFile, ZipResourceFile> mapZipResourcesFiles = new HashMap<TypeExpansionFile, ZipResourceFile>();
	
	
	/**
	 * Return if exists a ompanion file saved in storage
	 */
	public boolean hasExpansionFiles( Context context )
	{
		return ManagerPreferenceExpansionFile.hasAnyExpansionFile( context );
	}
	
	/**
	 * Return a inputstream from main or patch file of xapk, but if exist patch file will search in patch, else in main
	 * @param context
	 * @param pathFile
	 * @return
	 * @throws IOException
	 */
	public InputStream getInputStream( Context context, String pathFile ) throws IOException
	{
		// The patch is searched first, so an entry present in both files is read from the patch.
		InputStream inputStream = getInputStreamPatch( context, pathFile );
		if ( inputStream == null )
			inputStream = getInputStreamMain(context, pathFile);
		
		return inputStream;
	}
	
	public InputStream getInputStreamMain( Context context, String pathFile ) throws IOException
	{
		return getInputStream( context, pathFile, TypeExpansionFile.MAIN );
	}
	
	public InputStream getInputStreamPatch( Context context, String pathFile ) throws IOException
	{
		return getInputStream( context, pathFile, TypeExpansionFile.PATCH );
	}
	
	private InputStream getInputStream( Context context, String pathFile, TypeExpansionFile typeExpansionFile ) throws IOException
	{
		InputStream fis = null;
		
		XAPKFile xapkFile = ManagerPreferenceExpansionFile.getExtensionFileFromPrefrence( context, typeExpansionFile );
		
		if( xapkFile != null )
		{
			// The file name is built from the stored record, so the reader only opens files
			// recorded in preferences.
			String fileName = Helpers.getExpansionAPKFileName(context, xapkFile.mIsMain, xapkFile.mFileVersion);
			String fileWithPath = Helpers.generateSaveFileName(context, fileName );
				
			ZipResourceFile zipResourceFile;
			// The first opened zip is cached per type and never replaced, so a later version
			// change keeps using the file already opened.
			if( mapZipResourcesFiles.get( typeExpansionFile )  == null )
			{
				// Throws IOException if the file at the generated path cannot be opened, and
				// nothing is cached then.
				zipResourceFile = new ZipResourceFile( fileWithPath );
				mapZipResourcesFiles.put( typeExpansionFile, zipResourceFile );
			}else
				zipResourceFile = mapZipResourcesFiles.get( typeExpansionFile );
			
			// Returns null when no record exists or the entry is not found in the zip.
			if( zipResourceFile != null )
				fis = zipResourceFile.getInputStream( pathFile );
		}
		
		return fis;
	}
	
}
