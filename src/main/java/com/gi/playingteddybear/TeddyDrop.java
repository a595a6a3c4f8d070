/*
 * Hosts the cocos2d drop game inside a frame layout, with an ad banner below it. onCreate
 * registers the content loader, builds the GameViewController and adds its view; onStart starts
 * the game. The pause and stop callbacks pause the shared director and audio engine, and resume
 * restarts them. Back optionally shows an interstitial, then ends the director, stops all audio,
 * terminates the controller and finishes the activity.
 */
package com.gi.playingteddybear;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.androidutilities.sound.SimpleAudioEngine;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playingteddybear.games.gamedrop.GameViewController;
import com.gi.playingteddybear.games.gamedrop.GummyStreamProvider;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.utils.ContentHelper;

public class TeddyDrop extends Activity
{
	private GameViewController gameViewController;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
  		
		setContentView(R.layout.game);
        
        //Controller de cocos2d
      	FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayoutGame);
      	
        // Attach content helper for file loader 
        ContentHelper contentHelper = ContentHelper.sharedHelper();
        // Registered before the controller is created and its view is added, so the shared content
        // helper already has the loader.
        contentHelper.setExternalLoader(GummyStreamProvider.sharedGummyStreamProvider(AnimationConfig.LocationResources.In_assets));
         
        gameViewController = new GameViewController(this, savedInstanceState);
       	layout.addView ( gameViewController.getCocos2dView());
       	
       	setAdsBanner();
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    	
    	//Parte Game
    	gameViewController.start();

    }

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		CCDirector.sharedDirector().resume();
		SimpleAudioEngine.sharedEngine().resumeBackgroundMusic();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		
		CCDirector.sharedDirector().pause();
		SimpleAudioEngine.sharedEngine().pauseBackgroundMusic();
		// Effects are stopped, not paused, so they do not resume with the background music.
		SimpleAudioEngine.sharedEngine().stopAllEffects();
	}

    @Override
    protected void onStop()
    {
    	super.onStop();
    	
		CCDirector.sharedDirector().pause();
    	
    	SimpleAudioEngine.sharedEngine().pauseBackgroundMusic();
    	SimpleAudioEngine.sharedEngine().stopAllEffects();
    }
    
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}
    
    @Override
    public void onBackPressed() {
		// The interstitial shows only when the shared flag allows it; the next one is cached and
		// the showing is recorded right after.
		if (InterstitialFlagManager.canshowAds) {
			AdsLibBinding.showCachedInterstitial(this);
			AdsLibBinding.cacheInterstitial(this);
			InterstitialFlagManager.AdInterstitialShowed();
		}
		super.onBackPressed();
		
		// The director is ended before the controller terminates; the controller reference is then
		// dropped, and finish() closes the activity.
		CCDirector.sharedDirector().end();
		
		SimpleAudioEngine.sharedEngine().stopBackgroundMusic();
		SimpleAudioEngine.sharedEngine().stopAllEffects();

		gameViewController.appTerminate();
		gameViewController = null;

		finish();
   	}
    
    public void setAdsBanner ()
    {
		final ViewGroup layoutAds = (ViewGroup) this.findViewById(R.id.layoutAdsGroup);
		
		// Clearing the container first keeps repeated calls from stacking banners.
		layoutAds.removeAllViews();
		layoutAds.setVisibility(View.VISIBLE);
		
		// Create Ad
		AdsManager.shareAdsManager().configAds(this, layoutAds, true, null);
    }
}
