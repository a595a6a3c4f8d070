// Stand-in for cocos2d-android (not served): moves the target by an offset over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	private CCMoveBy(float duration, CGPoint offset) {
		super(duration, null);
		delta = offset;
	}

	public static CCMoveBy action(float duration, CGPoint offset) {
		return new CCMoveBy(duration, offset);
	}

	public CCMoveBy copy() {
		return new CCMoveBy(duration, delta);
	}
}
