// Stand-in for cocos2d-android (not served): a layer filled with one colour (no renderer).
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	private final ccColor4B color;

	public CCColorLayer(ccColor4B color) {
		this.color = color;
	}
}
