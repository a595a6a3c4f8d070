// Stand-in for cocos2d-android (not served): a list of sprite frames shown one after another.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final float delay;
	private final List<CCSpriteFrame> frames;

	public CCAnimation(String name, float delay, List<CCSpriteFrame> frames) {
		// The name is dropped here; cocos2d keeps it on the animation.
		this.delay = delay;
		this.frames = new ArrayList<CCSpriteFrame>(frames);
	}

	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		return new CCAnimation(name, delay, frames);
	}

	public float delay() {
		return delay;
	}

	public List<CCSpriteFrame> frames() {
		return frames;
	}
}
