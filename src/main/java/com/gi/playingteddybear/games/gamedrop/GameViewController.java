/*
 * Hosts the drop game inside an Android view by wrapping a cocos2d GL surface in a FrameLayout and
 * starting the shared director on the game scene. It also handles score sharing and the
 * interstitial shown on exit. start runs the ad hook and then runCocos2d, and appTerminate runs
 * the ad logic and then dismissViewControllerOfView. The delegates are only stored here.
 */
package com.gi.playingteddybear.games.gamedrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.core.listeners.TellAFriendListener;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playingteddybear.R;
import com.gi.playingteddybear.games.gamedrop.interfaces.IGameViewController;
import com.gi.playingteddybear.games.gamedrop.interfaces.IGameViewControllerDelegate;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;

public class GameViewController implements IGameViewController {

	private FrameLayout cocos2dView;
	private CCDirector director;

	private Activity activity;
	private Bundle savedInstance;
	private SurfaceView eaglView;
	private String leaderboardId;
	private boolean scoreReported;
	private IGameViewControllerDelegate delegate;
	private IGameViewControllerDelegate delegateTalking;
	private final static String TAG = GameViewController.class.getSimpleName();
	
	/**
	 * Builds only the container and fetches the shared director; no GL view exists until
	 * runCocos2d. The default pixel format is set here so that textures created later use
	 * ARGB_8888.
	 */
	public GameViewController(Activity activity, Bundle savedInstance)
	{
		super();
		this.activity = activity;
		this.savedInstance = savedInstance;
		
     	cocos2dView = new FrameLayout(this.activity);
		
	 	director = CCDirector.sharedDirector();
	 	CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);

	    leaderboardId = null;
	}
	
	@Override
	public void setDelegate(IGameViewControllerDelegate delegate) {
		this.delegate = delegate;

	}

	@Override
	public void setDelegateTalking(IGameViewControllerDelegate delegate) {
		this.delegateTalking = delegate;
	}

	@Override
	public void runCocos2d() {

		 // eaglView doubles as a run-once guard, so later calls do nothing after a successful run.
		 // If activity is null, eaglView stays null and a later call tries again.
		 if (this.eaglView == null)
		 {
		    // 1.0 / 60.0 is a frame interval of about 0.0167 seconds, which is 60 frames per
		    // second.
		    director.setAnimationInterval(1.0 / 60.0);
		    director.setDisplayFPS(false);
		    if (this.activity != null){
		    	eaglView = new CCGLSurfaceView(this.activity);
		    	eaglView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		    			ViewGroup.LayoutParams.MATCH_PARENT));

				// Index 0 places the GL surface beneath any other children of the container.
				cocos2dView.addView(eaglView, 0);
		    	director.attachInView(this.eaglView);

		    	// The game is laid out for a fixed 320 by 480 logical screen whatever the device
		    	// size.
		    	CCDirector.sharedDirector().setScreenSize(320f, 480f);
		    	
		    	// The controller is registered before the scene is built, so the game can reach it
		    	// once running.
		    	GummyGummyDropGame.setGameVC(this);
		    	
		    	director.runWithScene(GummyGummyDropGame.getScene(this.activity));	    			    
		    }
		 }
	}
	
	@Override
	public void appTerminate() 
	{
		// The cached ad is shown and a new one is cached right after, so the next exit has one
		// ready. Looper.prepare is skipped when this thread already has a looper, because
		// preparing twice throws.
		if(InterstitialFlagManager.canshowAds){
			AdsLibBinding.showCachedInterstitial(activity);
			AdsLibBinding.cacheInterstitial(activity);
			if (Looper.myLooper() == null)
				Looper.prepare();
			InterstitialFlagManager.AdInterstitialShowed();
		}
		
		dismissViewControllerOfView();
	}

	@Override
	public void shareFacebook(String score)
	{
		// The score replaces the %@ placeholder in the share text, and onClick is called directly
		// with the container view, so sharing starts without a user tap.
		View.OnClickListener listener = new TellAFriendListener(activity,
				activity.getString(R.string.share),
				activity.getString(R.string.app_name),
				activity.getString(R.string.share_score_game).replace("%@", score.toString()), 
				true, true,
	            "https://play.google.com/store/apps/details?id=com.gi.playingteddybear");
		listener.onClick(getCocos2dView());
	}
	
	@Override
	public void shareGameCenter(String score)
	{
		
	}
	
	@Override
	public void presentViewControllerInView(SurfaceView surfaceView) {
	}

	@Override
	public void dismissViewControllerOfView() {
		stopAdsService();
	}
	
	private void startAdsService(){
	}
	
	private void stopAdsService(){
	}
	
	public void start(){
		startAdsService();
		runCocos2d();
	}
	
	private void success(String method){
		showResult(method, "success");
	}
	
	private void error(String method){
		showResult(method, "error");
	}
	
	private void cancel(String method){
		showResult(method, "cancel");
	}
	
	private void userupdate(String method){
		// The leading space in the type produces two spaces in the log line, e.g. "login
		// userupdate".
		showResult(method, " userupdate");
	}
	
	private void showResult(String method, String type){
		Log.d(TAG, method + " " + type);
	}

	public FrameLayout getCocos2dView() {
		return cocos2dView;
	}
	
	public void setCocos2dView(FrameLayout cocos2dView) {
		this.cocos2dView = cocos2dView;
	}
	
	
}
