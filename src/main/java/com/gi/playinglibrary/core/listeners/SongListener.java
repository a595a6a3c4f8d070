/*
 * Toggles a song on and off from a button. The first click plays the song through the subclass's
 * djSpinThatShit and highlights the button; a second click on the same song stops the sound
 * manager. currentSong is static, so all instances share which song is active, and a click on
 * another song's button switches to that song.
 */
package com.gi.playinglibrary.core.listeners;

import android.view.View;

import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.core.data.SongsList;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;

public abstract class SongListener implements View.OnClickListener {
    public static boolean playingSong = false;
    private static int currentSong = -1;

    private BasicView character;
    protected boolean lockedByInApp;
    protected String songsCollectionName;
    protected int songNum;
    protected SongsList songList;
    private int pressedResId;

    public SongListener(BasicView character, SongsList songList, String songsCollectionName, int songNumber, int pressedResId, boolean lockedByInApp) {
        this.character = character;
        this.songList = songList;
        this.songsCollectionName = songsCollectionName;

        // Negative numbers become 0; songNum also serves as the index into the list's view ids.
        if (songNumber < 0) {
            this.songNum = 0;
        } else {
            this.songNum = songNumber;
        }
        this.lockedByInApp = lockedByInApp;
        this.pressedResId = pressedResId;
    }

    public void onClick(View v) {
        songList.resetNumeros();
        if (character != null) {
            SoundManagerBase soundM = character.getSoundManager();
            if (soundM != null) {
                if (currentSong != (songNum)) {
                    playingSong = true;
                    djSpinThatShit(soundM);
                    currentSong = songNum;
                    // The pressed image is shown only when the song is not locked or the app is
                    // unlocked; the song plays either way.
                    if (!lockedByInApp || PlayingActivity.desbloqueada) {
                        currentSong = songNum;
                        songList.setImageViewDrawable(this.songList.getViewIds().get(songNum), pressedResId);
                    }
                } else {
                    soundM.stop();
                    playingSong = false;
                    currentSong = -1;
                    songList.resetNumeros();
                }
            }
        }
    }

    /**
     * Clears the shared state only when the given song is the active one, so the next click on it
     * plays the song instead of stopping it.
     */
    public static void resetCurrentSong(int song) {
        if (song == currentSong) {
            currentSong = -1;
        }
    }

    protected abstract void djSpinThatShit(SoundManagerBase soundM);
}
