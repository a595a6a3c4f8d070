// Stand-in for cocos2d-android (not served): runs an action a number of times in a row.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCAction {
	private final CCAction other;
	private final int times;
	private int done;

	private CCRepeat(CCAction other, int times) {
		super(other.getDuration() * times);
		this.other = other;
		this.times = times;
	}

	public static CCRepeat action(CCAction other, int times) {
		return new CCRepeat(other, times);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		done = 0;
		other.startWithTarget(node);
	}

	@Override
	public void update(float t) {
		float elapsed = t * duration;
		while (done < times && (t >= 1 || elapsed >= (done + 1) * other.getDuration())) {
			other.update(1);
			other.stop();
			if (++done < times)
				other.startWithTarget(target);
		}
		if (done < times)
			other.update((elapsed - done * other.getDuration()) / other.getDuration());
	}
}
