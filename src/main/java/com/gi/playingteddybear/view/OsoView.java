/*
 * Bear character view that reacts to animation steps by switching the playing screen's UI. When
 * Loading is followed by Starting, or there is no connection, it runs changeUI(1) on the UI
 * thread; the Ecard_Stand animation posts changeUI(5) through the handler.
 */
package com.gi.playingteddybear.view;

import android.app.Activity;
import android.os.Handler;

import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playingteddybear.Playing;
import com.gi.playingteddybear.R;

public class OsoView extends BasicView {
	private Playing playing;

	public OsoView(Activity context, Handler handler, String fileName,
			String rootBone, int maxFps, int talkSampleRate,
			boolean optimizeImages) {
		super(context, handler, fileName, rootBone, R.drawable.player_0000,
				maxFps, optimizeImages);
	}

	@Override
	protected void specialAnimationActions(String animationName) {
		super.specialAnimationActions(animationName);
		// The posted task reads playing, which is only assigned in getNextAnimation.
		if (animationName.equals("Ecard_Stand"))
			handler.post(new Runnable() {
				@Override
				public void run() {
					playing.changeUI(5);
				}
			});
	}

	@Override
	protected String getNextAnimation(String originalAnimation) {
		String animationName = super.getNextAnimation(originalAnimation);
		// Assigned lazily from the view's context, which must be a Playing activity or the cast
		// throws.
		if (playing == null)
			playing = (Playing) getContext();
		if (originalAnimation.equals("Loading")
				&& (animationName.equals("Starting") || !PlayingActivity
						.thereIsConnection(activity))) {
			playing.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					playing.changeUI(1);

				}
			});
		}
		return animationName;
	}
}
