// Stand-in for cocos2d-android (not served): a menu entry drawn with a sprite (its size is the normal
// sprite's; no renderer).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
	private CCMenuItemSprite(CCSprite normal, Object target, String selector) {
		super(target, selector);
		setContentSize(normal.getContentSize());
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		// The selected sprite is ignored here; cocos2d shows it while the item is pressed.
		return new CCMenuItemSprite(normal, target, selector);
	}
}
