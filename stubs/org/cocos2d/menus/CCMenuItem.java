// Stand-in for cocos2d-android (not served): a menu entry that calls its target's selector(Object sender)
// when tapped while enabled.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final Method selector;
	private boolean isEnabled = true;

	protected CCMenuItem(Object target, String selector) {
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		this.target = target;
		try {
			this.selector = target.getClass().getMethod(selector, Object.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public void activate() {
		if (isEnabled)
			invoke(target, selector, this);
	}
}
