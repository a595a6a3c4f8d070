/*
 * Plays piano notes as a finger presses or slides over key rectangles. Key pixel bounds come from
 * GenericPiano and are set up lazily on touch, retried until initKeysPixels reports success. After
 * that, each down or move event is matched against the keys, and lastNumTecla stops a held finger
 * from repeating the same note until it is lifted.
 */
package com.gi.playinglibrary.core.listeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.gi.playinglibrary.core.data.PianoData;
import com.gi.playinglibrary.core.data.PianoKey;
import com.gi.playinglibrary.core.utils.GenericPiano;
import com.gi.playinglibrary.core.utils.SoundManagerBase;

public class TeclaPianoListener implements View.OnTouchListener {
    /**
     * -1 matches no key, so the first key touched always sounds.
     */
    private int lastNumTecla = -1;
    private PianoData pianoData;
    private boolean initialized = false;

    private SoundManagerBase soundManager;

    public TeclaPianoListener(SoundManagerBase soundManager) {
        this.soundManager = soundManager;

        if (soundManager != null) {
            GenericPiano genericPiano = this.soundManager.getGenericPiano();

            if (genericPiano != null) {
                this.pianoData = genericPiano.getPianoData();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {

        float x, y;
        int action = motionEvent.getAction();

        // Retried on each event because the keys may not have pixel sizes yet; pianoData itself is
        // only read in the constructor.
        if (!this.initialized && this.soundManager != null) {
            GenericPiano genericPiano = this.soundManager.getGenericPiano();

            if (genericPiano != null) {
                this.initialized = genericPiano.initKeysPixels();
            }
        }

        if (v.getVisibility() == View.VISIBLE && this.initialized && this.soundManager != null && this.pianoData != null
                && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {

            float leftKey, topKey, widthKey, heightKey;
            int numtecla;
            x = motionEvent.getX();
            y = motionEvent.getY();

            for (PianoKey key : pianoData.getKeysList()) {

                leftKey = key.keyLeftPixels;
                topKey = key.keyTopPixels;
                widthKey = key.keyWidthPixels;
                heightKey = key.keyHeightPixels;

                // The bounds are inclusive on all four edges.
                if (leftKey <= x && (leftKey + widthKey) >= x) {
                    if (topKey <= y && (topKey + heightKey) >= y) {
                        try {
                            numtecla = key.getNumTecla();
                            // Sliding within the same key does not retrigger it. The break stops
                            // the scan at the first key under the finger, played now or before,
                            // so a key that overlaps it is not played.
                            if (lastNumTecla != numtecla) {
                                lastNumTecla = numtecla;
                                this.soundManager.makePianoSound(numtecla, 0);
                            }
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            Log.d(getClass().getCanonicalName(), "SoundManager no válido.");
        }

        // Lifting the finger clears the last key, so pressing the same key again plays it.
        if (action == MotionEvent.ACTION_UP) {
            lastNumTecla = -1;
        }
        // Always consumes the event, so move and up events keep arriving.
        return true;
    }
}
