// Stand-in for cocos2d-android (not served): an action that changes its target node over a duration
// (0 = at once). The target's ticks call step(dt); update(t) gets the elapsed share 0..1.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected final float duration;
	private float elapsed;

	protected CCAction(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	public void startWithTarget(CCNode node) {
		target = node;
		elapsed = 0;
	}

	public void step(float dt) {
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	public void stop() {
	}

	public abstract void update(float t);
}
