// Stand-in for cocos2d-android (not served): changes the target sprite's opacity to a value over its
// duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCFadeTo extends CCAction {
	private final int toOpacity;
	private int fromOpacity;

	protected CCFadeTo(float duration, int opacity) {
		super(duration);
		toOpacity = opacity;
	}

	public static CCFadeTo action(float duration, int opacity) {
		return new CCFadeTo(duration, opacity);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		fromOpacity = ((CCSprite) node).getOpacity();
	}

	@Override
	public void update(float t) {
		((CCSprite) target).setOpacity(Math.round(fromOpacity + (toOpacity - fromOpacity) * t));
	}
}
