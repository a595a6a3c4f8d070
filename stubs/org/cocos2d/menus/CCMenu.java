// Stand-in for cocos2d-android (not served): a layer of menu items; a tap that starts and ends on a
// visible, enabled item activates it. Items are placed in the menu's own space (origin at its position).
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem;

	public static CCMenu menu(CCMenuItem... items) {
		// The menu stays at (0, 0) here, while cocos2d centres a new menu on the screen.
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		menu.setIsTouchEnabled(true);
		return menu;
	}

	private CCMenuItem itemAt(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGPoint local = CGPoint.ccp(p.x - getPosition().x, p.y - getPosition().y);
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			CCNode child = getChildren().get(i);
			if (child instanceof CCMenuItem && child.getVisible() && ((CCMenuItem) child).isEnabled()
					&& CGRect.containsPoint(child.getBoundingBox(), local))
				return (CCMenuItem) child;
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = getVisible() ? itemAt(event) : null;
		return selectedItem != null;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = selectedItem;
		selectedItem = null;
		if (item == null)
			return false;
		if (item == itemAt(event))
			item.activate();
		return true;
	}
}
