// Stand-in for cocos2d-android (not served): calls the target object's public no-argument method by name.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCAction {
	protected final Object callee;
	protected final String selector;

	protected CCCallFunc(Object callee, String selector) {
		super(0);
		this.callee = callee;
		this.selector = selector;
	}

	public static CCCallFunc action(Object callee, String selector) {
		return new CCCallFunc(callee, selector);
	}

	@Override
	public void update(float t) {
		// A missing method throws here, on each run; cocos2d-android looks it up once, at
		// creation, and only prints the error.
		try {
			CCNode.invoke(callee, callee.getClass().getMethod(selector));
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}
}
