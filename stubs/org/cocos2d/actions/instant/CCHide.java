// Stand-in for cocos2d-android (not served): hides the target at once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;

public class CCHide extends CCAction {
	private CCHide() {
		super(0);
	}

	public static CCHide action() {
		return new CCHide();
	}

	@Override
	public void update(float t) {
		target.setVisible(false);
	}
}
