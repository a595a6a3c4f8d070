/*
 * Stops the sound of the character's current animation through its sound manager, then returns
 * false whether or not anything was stopped.
 */
package com.gi.playinglibrary.core.callback;

import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.interfaces.IPlayingCallback;

public class StopAnimationSoundCallback implements IPlayingCallback
{
    // LOG TAG
    private static final String TAG = StopAnimationSoundCallback.class.getSimpleName();

    /**
     * BasicCharacter which animates
     */
    private BasicView character;

    /**
     * Constructor
     * @param character     BasicCharacter which animates
     */
    public StopAnimationSoundCallback (BasicView character)
    {
        // assign member variables
        this.character = character;
    }

    @Override
    public boolean callback ()
    {
        if (this.character != null)
        {
            // A missing sound manager, or any exception it throws, is printed and swallowed, so
            // the call still ends by returning false.
            try
            {
                SoundManagerBase sm = this.character.getSoundManager();
                sm.stopSound(sm.getCurrentAnimationSound(), false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return false;
    }

}
