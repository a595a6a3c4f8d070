package com.gi.playinglibrary.core.callback;

import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.interfaces.IPlayingCallback;

public class NextAnimationCallback implements IPlayingCallback
{
    // LOG TAG
    private static final String TAG = NextAnimationCallback.class.getSimpleName();

    /**
     * BasicCharacter which animates
     */
    private BasicView character;
    
    /**
     * Name of the next animation
     */
    private String nextAnimationName;
    
    
    /**
     * Constructor
     * @param character     BasicCharacter which animates
     * @param animationName Name of the next animation
     */
    public NextAnimationCallback(BasicView character, String animationName)
    {
        // assign member variables
        this.character = character;
        this.nextAnimationName = animationName;
    }
    
    @Override
    public boolean callback()
    {
        // A null character or name makes this a no-op, so a missing animation is skipped rather
        // than throwing.
        if (this.character != null && this.nextAnimationName != null)
        {
        	this.character.playAnimation(this.nextAnimationName);
        }
        
        // Always returns false regardless of whether an animation was started.
        return false;
    }

}
