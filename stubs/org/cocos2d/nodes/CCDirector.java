// Stand-in for cocos2d-android (not served): runs one scene, ticks its nodes (actions and scheduled
// selectors) on the main looper at the animation interval, and hands the view's touches to the scene's
// layers, topmost first. No renderer: the view draws nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	public static Activity theApp;

	private static final CCDirector sharedDirector = new CCDirector();
	private SurfaceView openGLView;
	private CCNode runningScene;
	/**
	 * Stays 320 x 480 here until setScreenSize is called; cocos2d takes the size from the attached
	 * view.
	 */
	private CGSize winSize = CGSize.make(320, 480);
	private long intervalMillis = 16;
	private Handler handler;
	private long lastTick;
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			handler.postDelayed(this, intervalMillis);
			if (runningScene == null)
				return;
			List<CCNode> nodes = new ArrayList<CCNode>();
			runningScene.visit(nodes);
			for (CCNode node : nodes)
				if (node.isRunning())
					node.tick(dt);
		}
	};

	public static CCDirector sharedDirector() {
		return sharedDirector;
	}

	public void attachInView(SurfaceView view) {
		openGLView = view;
		theApp = (Activity) view.getContext();
	}

	public SurfaceView getOpenGLView() {
		return openGLView;
	}

	public void setAnimationInterval(double seconds) {
		intervalMillis = Math.max(1, Math.round(seconds * 1000));
	}

	public void setDisplayFPS(boolean displayFPS) {
		// no renderer: nothing to show
	}

	public void setScreenSize(float width, float height) {
		winSize = CGSize.make(width, height);
	}

	public CGSize winSize() {
		return CGSize.make(winSize.width, winSize.height);
	}

	public void runWithScene(CCScene scene) {
		if (runningScene != null)
			runningScene.onExit();
		runningScene = scene;
		scene.onEnter();
		resume();
	}

	public CCScene getRunningScene() {
		return (CCScene) runningScene;
	}

	public void pause() {
		if (handler != null)
			handler.removeCallbacks(ticker);
	}

	public void resume() {
		pause();
		handler = new Handler(Looper.getMainLooper());
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(ticker, intervalMillis);
	}

	public void end() {
		pause();
		if (runningScene != null)
			runningScene.onExit();
		runningScene = null;
		openGLView = null;
	}

	/** View coordinates (origin top-left) to layer coordinates (origin bottom-left), and back. */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize.height - p.y);
	}

	public CGPoint convertToUI(CGPoint p) {
		return CGPoint.ccp(p.x, winSize.height - p.y);
	}

	/** Gives a touch to the touch-enabled layers, topmost first, until one takes it. */
	public void dispatchTouch(MotionEvent event) {
		if (runningScene == null)
			return;
		List<CCNode> nodes = new ArrayList<CCNode>();
		runningScene.visit(nodes);
		for (int i = nodes.size() - 1; i >= 0; i--) {
			if (!(nodes.get(i) instanceof CCLayer) || !((CCLayer) nodes.get(i)).isTouchEnabled())
				continue;
			CCLayer layer = (CCLayer) nodes.get(i);
			// Only down and up reach the layers here; moves and cancels, which cocos2d passes to
			// ccTouchesMoved and ccTouchesCancelled, are dropped.
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN ? layer.ccTouchesBegan(event)
					: action == MotionEvent.ACTION_UP && layer.ccTouchesEnded(event))
				return;
		}
	}
}
