// Stand-in for cocos2d-android (not served): shows an animation's frames on the target sprite, one per
// delay; when asked, puts the sprite's first frame back at the end.
package org.cocos2d.actions.interval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame originalFrame;

	private CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
		super(animation.frames().size() * animation.delay());
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation, true);
	}

	public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(animation, restoreOriginalFrame);
	}

	public CCAnimate reverse() {
		List<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>(animation.frames());
		Collections.reverse(frames);
		return new CCAnimate(new CCAnimation(null, animation.delay(), frames), restoreOriginalFrame);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		originalFrame = ((CCSprite) node).displayedFrame();
	}

	@Override
	public void update(float t) {
		List<CCSpriteFrame> frames = animation.frames();
		((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame)
			((CCSprite) target).setDisplayFrame(originalFrame);
	}
}
