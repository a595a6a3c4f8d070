// Stand-in for cocos2d-android (not served): opens the engine's files through the loader the app sets,
// or from the app's assets when none is set.
package org.cocos2d.utils;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;

public class ContentHelper {
	public interface StreamProvider {
		InputStream openStream(String path) throws IOException;
	}

	private static final ContentHelper sharedHelper = new ContentHelper();
	private StreamProvider loader;

	public static ContentHelper sharedHelper() {
		return sharedHelper;
	}

	public void setExternalLoader(StreamProvider loader) {
		this.loader = loader;
	}

	public InputStream openInputStream(String path) throws IOException {
		return loader != null ? loader.openStream(path) : CCDirector.theApp.getAssets().open(path);
	}
}
