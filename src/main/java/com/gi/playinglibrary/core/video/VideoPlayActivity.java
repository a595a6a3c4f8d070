/*
 * Plays a video full screen: onCreate inflates the layout, routes taps on the click view to an
 * ActivityClickListener, and builds a VideoPlaySurfaceView from the images and sound frames held
 * by the shared VideoManager at the configured frame rate. The surface goes in at index 0 of the
 * container. onStop stops and releases the surface's media player.
 */
package com.gi.playinglibrary.core.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.gi.playinglibrary.ResourceIds;
import com.gi.playinglibrary.core.settings.PlaybackSettings;
import com.gi.playinglibrary.core.listeners.ActivityClickListener;

public class VideoPlayActivity extends Activity {
	
	static final private String TAG = VideoPlayActivity.class.getSimpleName();
    
	/**
	 * Set in onCreate and read in onStop to reach its media player, so onCreate must have run
	 * first.
	 */
	VideoPlaySurfaceView surface;

	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.videoPlay);
        
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		
		findViewById(ResourceIds.ViewIds.videoClickView).setOnClickListener(new ActivityClickListener(VideoPlayActivity.this));
        
        // Frames and sound come from the VideoManager singleton, so they must be loaded there
        // before this activity is created.
        surface = new VideoPlaySurfaceView(this, VideoManager.getInstance().getVideoImages(), VideoManager.getInstance().getVideoSoundFrames(), PlaybackSettings.getVideoFrameRate());
        
		((FrameLayout) findViewById(ResourceIds.ViewIds.videoContainer)).addView(surface, 0);
    }
    
    @Override
    protected void onStop() {
		super.onStop();
    	
		// Any exception from stopping or releasing the player is caught and ignored, so onStop
		// still returns normally.
		try {
	        if (surface.mp != null) {
	        	surface.mp.stop();
	        	surface.mp.release();
	        }
		} catch (Exception e) {
			
		}
    }
}
