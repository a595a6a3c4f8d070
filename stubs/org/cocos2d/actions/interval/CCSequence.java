// Stand-in for cocos2d-android (not served): runs actions one after another; each starts when the one
// before ends.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;
	private float currentStart;
	private boolean currentStarted;

	private CCSequence(CCAction[] actions, float duration) {
		super(duration);
		this.actions = actions;
	}

	public static CCSequence actions(CCAction first, CCAction... more) {
		CCAction[] all = new CCAction[more.length + 1];
		all[0] = first;
		System.arraycopy(more, 0, all, 1, more.length);
		float duration = 0;
		for (CCAction action : all)
			duration += action.getDuration();
		return new CCSequence(all, duration);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		current = 0;
		currentStart = 0;
		currentStarted = false;
	}

	@Override
	public void update(float t) {
		float elapsed = t * duration;
		while (current < actions.length) {
			CCAction action = actions[current];
			if (!currentStarted) {
				action.startWithTarget(target);
				currentStarted = true;
			}
			float end = currentStart + action.getDuration();
			if (elapsed < end && t < 1) {
				action.update((elapsed - currentStart) / action.getDuration());
				return;
			}
			action.update(1);
			action.stop();
			current++;
			currentStart = end;
			currentStarted = false;
		}
	}
}
