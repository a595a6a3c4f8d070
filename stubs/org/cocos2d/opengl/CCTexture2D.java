// Stand-in for cocos2d-android (not served): no renderer, so only the pixel format setting is kept.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
	private static Bitmap.Config defaultAlphaPixelFormat = Bitmap.Config.ARGB_8888;

	public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
		// The format is only stored here; cocos2d uses it when it creates textures.
		defaultAlphaPixelFormat = format;
	}
}
