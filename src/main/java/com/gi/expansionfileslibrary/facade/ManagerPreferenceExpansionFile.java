package com.gi.expansionfileslibrary.facade;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.expansionfileslibrary.data.XAPKFile;

/**
 * Keeps at most one main and one patch record, keyed by the TypeExpansionFile names "MAIN" and
 * "PATCH".
 */
public class ManagerPreferenceExpansionFile
{
	private static final String SHARED_PREFS_EXTENSION_FILE = "ef_local";
	private static final int SHARED_PREFS_EXTENSION_FILE_MODE = Context.MODE_PRIVATE;
	
	public enum TypeExpansionFile{ MAIN, PATCH };
	
	/**
	 * Method to check if download expansion files is complete and set all necessary data
	 * @param context required
	 * @param xAPKS, if is download is complete send nothing for this parameter
	 */
	public static void checkAndUpdateStatusExpansionFiles( Context context, XAPKFile[] xAPKS )
	{
		// A null or empty array clears both records, marking the download as finished.
		SharedPreferences prefs = context.getSharedPreferences( SHARED_PREFS_EXTENSION_FILE, SHARED_PREFS_EXTENSION_FILE_MODE );
		SharedPreferences.Editor edit = prefs.edit();
		
		if ( xAPKS == null || xAPKS.length == 0 ) 
		{
			edit.remove( TypeExpansionFile.MAIN.toString() );
			edit.remove( TypeExpansionFile.PATCH.toString() );
		}
		else
		{
			for (int i = 0; i < xAPKS.length; i++) 
			{
				XAPKFile xapkFile = xAPKS[i];
			
				/**
				 * If extension file to validate is MAIN
				 */
				if( xapkFile.ismIsMain() )
				{
					// A stored main record is dropped only when its version differs from the one
					// being checked.
					XAPKFile xapkFilePreference = getExtensionFileFromPrefrence( context, TypeExpansionFile.MAIN );
					
					 //If already exist a extension file MAIN saved in preference
					
					if ( xapkFilePreference != null ) 
					{
						//Check if extension file MAIN saved in preference has same xapk version, else removed
						if( xapkFile.mFileVersion != xapkFilePreference.mFileVersion )
							edit.remove( TypeExpansionFile.MAIN.toString() );
					}
					// Checking a main file clears the patch record, and checking a patch clears
					// the main one, unless the array also holds an entry of that other type.
					if( !containsType( xAPKS, false ) )
						edit.remove( TypeExpansionFile.PATCH.toString() );
				}
				else
				{
					//If extension file is PATCH
					XAPKFile xapkFilePreference = getExtensionFileFromPrefrence( context, TypeExpansionFile.PATCH );
					
					//If already exist a extension file PATCH saved in preference
					if ( xapkFilePreference != null ) 
					{
						//Check if extension file PATCH saved in preference has same xapk version, else removed
						if( xapkFile.mFileVersion != xapkFilePreference.mFileVersion )
							edit.remove( TypeExpansionFile.PATCH.toString() );
					}
					if( !containsType( xAPKS, true ) )
						edit.remove( TypeExpansionFile.MAIN.toString() );
				}

			}
		}
		//save 
		edit.commit();
	}
	
	/**
	 * Check if there is at least one extension file in preference
	 * @param context
	 * @return true if exists at least a extension file, else false
	 */
	public static boolean hasAnyExpansionFile( Context context )
	{
		// True when either key holds a value, even one that would not parse.
		boolean result = false;
		
		SharedPreferences prefs = context.getSharedPreferences( SHARED_PREFS_EXTENSION_FILE, SHARED_PREFS_EXTENSION_FILE_MODE );
		
		String fileExpansionFileMain = prefs.getString( TypeExpansionFile.MAIN.toString(), null );
		String fileExpansionFilePatch = prefs.getString( TypeExpansionFile.PATCH.toString(), null );
		
		if( fileExpansionFileMain != null || fileExpansionFilePatch != null )
			result = true;
		
		return result;
	}

	/**
	 * Function to save in shared preference an extensionFile
	 * @param context
	 * @param expFile
	 */
	public static void saveExtensionFileInPreference( Context context, XAPKFile expFile )
	{
		if( expFile != null )
		{
			SharedPreferences prefs = context.getSharedPreferences( SHARED_PREFS_EXTENSION_FILE, SHARED_PREFS_EXTENSION_FILE_MODE );
			SharedPreferences.Editor edit = prefs.edit();
			//Insert or update existing properties
			edit.putString(getKeyExpansionFile(expFile).toString(), expFile.toString() );
			//execute
			edit.commit();
		}
	}
	
	/**
	 * Methot to get a extension file given a key
	 * @param context
	 * @param typeExpansionFile
	 * @return a XAPKFile is found, else null
	 */
	public static XAPKFile getExtensionFileFromPrefrence( Context context, TypeExpansionFile typeExpansionFile )
	{
		XAPKFile result = null;
		
		SharedPreferences prefs = context.getSharedPreferences( SHARED_PREFS_EXTENSION_FILE, SHARED_PREFS_EXTENSION_FILE_MODE );
		//Get extensionFile
		String value = prefs.getString( typeExpansionFile.toString(), null );
		//if extension file is not null
		if( value != null )
			//Generate a XAPKFile
			result = new XAPKFile( value );
		
		return result;
	}
	
	/**
	 * Returns null only when expFile is null.
	 */
	public static TypeExpansionFile getKeyExpansionFile( XAPKFile expFile )
	{
		TypeExpansionFile typeExpansionFile = null;
		
		if( expFile != null )
		{
			//If the extension file is MAIN will be saved with key MAIN, else key will be PATCH
			typeExpansionFile = expFile.ismIsMain() ? TypeExpansionFile.MAIN : TypeExpansionFile.PATCH;
		}
		
		return typeExpansionFile;
	}
	
	private static boolean containsType( XAPKFile[] xAPKS, boolean isMain )
	{
		for ( XAPKFile xapkFile : xAPKS )
		{
			if( xapkFile.ismIsMain() == isMain )
				return true;
		}
		return false;
	}
	
}
