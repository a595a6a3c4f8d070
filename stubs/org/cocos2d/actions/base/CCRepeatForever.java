// Stand-in for cocos2d-android (not served): runs an action again each time it ends, without end.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCAction other;

	private CCRepeatForever(CCAction other) {
		super(0);
		this.other = other;
	}

	public static CCRepeatForever action(CCAction other) {
		return new CCRepeatForever(other);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		other.startWithTarget(node);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		if (other.isDone()) {
			// Time past the end is dropped, unlike cocos2d, which steps the restarted action by
			// it.
			other.stop();
			other.startWithTarget(target);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void update(float t) {
	}
}
