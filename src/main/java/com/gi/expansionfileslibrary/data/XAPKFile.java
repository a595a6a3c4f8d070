/*
 * Holds one expansion file's record: whether it is the main file, its version, size and an
 * optional md5. toString writes these as a colon-separated string, and the String constructor
 * parses that string back, so the two must keep the same field order.
 */
package com.gi.expansionfileslibrary.data;

public class XAPKFile 
{
	public boolean mIsMain;
    public int mFileVersion;
    public long mFileSize;
    public String md5;
    
    private final static String SEPARATOR_ATRIBUTES_EXTENSION_FILE = ":";
    
    public XAPKFile( boolean isMain, int fileVersion, long fileSize )
    {
    	mIsMain = isMain;
        mFileVersion = fileVersion;
        mFileSize = fileSize;
    }
    
    /**
     * Constructor to convert a extension file from a string
     * @param extensionFile
     */
    public XAPKFile(String extensionFile)
    {
    	// A null string leaves the defaults: not main, version 0, size 0 and md5 null.
    	if( extensionFile != null )
    	{
			// For example, "true:3:1024:abc" splits into four parts and sets md5 to "abc", while
			// "true:3:1024" leaves md5 unset.
			String [] splitExtFil = extensionFile.split(SEPARATOR_ATRIBUTES_EXTENSION_FILE);
			mIsMain = Boolean.parseBoolean( splitExtFil[0] );
			mFileVersion = Integer.parseInt( splitExtFil[1] );
			mFileSize = Long.parseLong( splitExtFil[2] );
			if( splitExtFil.length == 4 )
				md5 = splitExtFil[3];
    	}
    }
    
    /**
     * Returns extension file in a string format for can ve saved
     */
    @Override
    public String toString()
    {
    	// The order here (main flag, version, size, md5) must match the indexes read in the String
    	// constructor.
    	StringBuilder sbuilder = new StringBuilder( String.valueOf( mIsMain ) );
    	sbuilder.append( SEPARATOR_ATRIBUTES_EXTENSION_FILE );
    	sbuilder.append( mFileVersion );
    	sbuilder.append( SEPARATOR_ATRIBUTES_EXTENSION_FILE );
    	sbuilder.append( mFileSize );
    	sbuilder.append( SEPARATOR_ATRIBUTES_EXTENSION_FILE );
    	sbuilder.append( md5 );
    	
    	return sbuilder.toString();
    }

	public boolean ismIsMain() {
		return mIsMain;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
