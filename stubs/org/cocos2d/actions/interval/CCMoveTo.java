// Stand-in for cocos2d-android (not served): moves the target to a position over its duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction {
	private final CGPoint endPosition;
	protected CGPoint startPosition;
	protected CGPoint delta;

	protected CCMoveTo(float duration, CGPoint end) {
		super(duration);
		endPosition = end;
	}

	public static CCMoveTo action(float duration, CGPoint end) {
		return new CCMoveTo(duration, end);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		startPosition = node.getPosition();
		if (endPosition != null)
			delta = CGPoint.ccp(endPosition.x - startPosition.x, endPosition.y - startPosition.y);
	}

	@Override
	public void update(float t) {
		target.setPosition(CGPoint.ccp(startPosition.x + delta.x * t, startPosition.y + delta.y * t));
	}
}
