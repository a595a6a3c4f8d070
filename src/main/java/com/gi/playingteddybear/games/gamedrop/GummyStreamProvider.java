/*
 * Supplies cocos2d with input streams for game files, read from app assets, an APK expansion file
 * or external storage. The source depends on one location, chosen when the shared instance is
 * first made. openStream picks the source and, for external storage, builds the full path through
 * getExternalPath.
 */
package com.gi.playingteddybear.games.gamedrop;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.utils.SoundManagerBase;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.utils.ContentHelper;

public class GummyStreamProvider implements ContentHelper.StreamProvider {

	private static GummyStreamProvider sharedGummyStreamProvider;
	private AnimationConfig.LocationResources location;
	
	/**
	 * Lazy shared instance: whichever overload runs first fixes the location, and the no-argument
	 * form defaults to assets. Later calls return that same instance and ignore any location
	 * passed.
	 */
	public static GummyStreamProvider sharedGummyStreamProvider() {
		if (GummyStreamProvider.sharedGummyStreamProvider == null)
			GummyStreamProvider.sharedGummyStreamProvider = new GummyStreamProvider(AnimationConfig.LocationResources.In_assets);
		
		return GummyStreamProvider.sharedGummyStreamProvider;
	}
	
	public static GummyStreamProvider sharedGummyStreamProvider(AnimationConfig.LocationResources location) {
		if (GummyStreamProvider.sharedGummyStreamProvider == null)
			GummyStreamProvider.sharedGummyStreamProvider = new GummyStreamProvider(location);
		
		return GummyStreamProvider.sharedGummyStreamProvider;
	}
	
	private GummyStreamProvider(AnimationConfig.LocationResources loc) {
		this.location = loc;
	}
	
	@Override
	public InputStream openStream(String path) throws IOException {
		InputStream is = null;
		
		// Returns null for a location with no case below; for assets and external storage, a
		// missing file raises an IOException.
		switch (this.location) 
		{
		case In_assets:
			is = CCDirector.theApp.getAssets().open(path);
			break;
			
		case In_expansion_files:
			is = PlayingData.getApkExtensionFile(CCDirector.theApp).getInputStream(path);
			break;
			
		case In_external_storage:
			is = new FileInputStream(getExternalPath(path));
			break;
		}
		
        return is;
	}

	/**
	 * Only the external-storage case adds a prefix: with base B, "x.png" becomes B + "x.png".
	 * Assets keep the name unchanged, and expansion files take the helper's absolute path.
	 */
	public String getExternalPath(String fileName) throws FileNotFoundException, IOException {
		String path = fileName;
		
		// Dependiendo del modelo de Storage, la ruta al fichero externo es de una manera u otra
		switch (this.location) {
			case In_assets:
				path = fileName;
				break;
				
			case In_expansion_files:
				path = SoundManagerBase.getExpansionApkSoundAbsolutePath(CCDirector.theApp, fileName);
				break;
				
			case In_external_storage:
				path = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + fileName;
				break;
		}
				
		return path;
	}
	
	public Boolean isInAssets() {
		return this.location == AnimationConfig.LocationResources.In_assets;
	}
	
}
