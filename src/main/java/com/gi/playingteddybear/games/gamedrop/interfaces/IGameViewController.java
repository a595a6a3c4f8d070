package com.gi.playingteddybear.games.gamedrop.interfaces;

import android.view.SurfaceView;

/**
 * Contract for the game screen: attaching delegates, starting the game loop, showing it in a
 * surface and sharing results.
 */
public interface IGameViewController {
   
	/**
     * Set the delegate class that handles important communications.
     * @param delegate The delegate object to be set.
     */
    void setDelegate(IGameViewControllerDelegate delegate);
    
    void setDelegateTalking(IGameViewControllerDelegate delegate);
    
    void runCocos2d();
    
    void presentViewControllerInView(SurfaceView surface);
    
    void dismissViewControllerOfView();
    
    void appTerminate();

    void shareFacebook(String message);
    
    void shareGameCenter(String message);

}
