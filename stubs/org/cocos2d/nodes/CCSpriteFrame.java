// Stand-in for cocos2d-android (not served): a named part of a sprite sheet; only its rectangle is kept
// (no renderer).
package org.cocos2d.nodes;

import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	final CGRect rect;

	CCSpriteFrame(CGRect rect) {
		this.rect = rect;
	}
}
