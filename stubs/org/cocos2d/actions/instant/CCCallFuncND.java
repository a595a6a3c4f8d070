// Stand-in for cocos2d-android (not served): calls the target object's public method(Object node,
// Object data) by name, with the node that runs the action and the given data.
package org.cocos2d.actions.instant;

import org.cocos2d.nodes.CCNode;

public class CCCallFuncND extends CCCallFunc {
	private final Object data;

	private CCCallFuncND(Object callee, String selector, Object data) {
		super(callee, selector);
		this.data = data;
	}

	public static CCCallFuncND action(Object callee, String selector, Object data) {
		return new CCCallFuncND(callee, selector, data);
	}

	@Override
	public void update(float t) {
		try {
			CCNode.invoke(callee, callee.getClass().getMethod(selector, Object.class, Object.class), target, data);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}
}
