/*
 * Plays an audio file through one MediaPlayer after writing a pitch-shifted copy of it with
 * JavaBackend.PitchShift. The stop flag mirrors playback state. It is cleared when a play starts
 * and set on stop() or when the player reports completion. When the player reports it is prepared,
 * the character switches to the "DinamicSpeaking" animation.
 */
package com.gi.playinglibrary.core.utils;

import android.media.MediaPlayer;
import android.util.Log;

import com.gi.playinglibrary.core.views.BasicView;
import com.gi.talking.voiceencoderlibrary.JavaBackend;

import java.io.IOException;

public class AudioPlayer {

	private static final String className = AudioPlayer.class.getName();
	
	private BasicView character;
	private MediaPlayer mediaPlayer;
	/**
	 * True means idle; isPlaying returns its negation.
	 */
	private boolean stop;
	
	public AudioPlayer(BasicView mainView) {
		character = mainView;
		stop = true;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(onCompletionListener);
		mediaPlayer.setOnPreparedListener(onPreparedListener);
	}
	
	public void PlaySound(String filepath, double pitch) {
		// Uses 8192 as framesize and 32 as osamp, both passed straight to PitchShift.
		PlaySound(filepath, pitch, 8192, 32);
	}
	
	public void PlaySound(String filepath, double pitch, long framesize, long osamp) {
		try {
    		if (mediaPlayer == null) {
    			mediaPlayer = new MediaPlayer();
    			mediaPlayer.setOnCompletionListener(onCompletionListener);
    			mediaPlayer.setOnPreparedListener(onPreparedListener);
    		}else {
	    		// Stop and reset each sit in their own try, so a failing stop is logged and reset
	    		// still runs.
	    		try {
		    		mediaPlayer.stop();
	    		}catch (Exception ex) {
	    			Log.e(className, "Error stopping media player " + ex.getMessage());
	    		}
	    		try {
		    		mediaPlayer.reset();
	    		}catch (Exception ex) {
	    			Log.e(className, "Error resetting media player " + ex.getMessage());
	    		}
    			stop = true;
    		}
    		
    		stop = false;
    		
    		String extension = "";
    		
    		// Only a dot after the first character marks an extension. For "/sdcard/rec.wav", the
    		// extension is "wav" and the copy goes to "/sdcard/rec_pitch.wav". A path with no dot
    		// keeps an empty extension, and the replace below leaves it unchanged.
    		int i = filepath.lastIndexOf('.');
    		
    		if (i > 0) {
    		    extension = filepath.substring(i+1);
    		}

    		String filepathPitch = filepath.replace("." + extension, "_pitch." + extension);
    		
    		JavaBackend.PitchShift (filepath, filepathPitch, pitch, framesize, osamp);
 
    		mediaPlayer.setDataSource(filepathPitch);
    		mediaPlayer.prepare();
			mediaPlayer.start();
		}catch (IOException ex) {
			Log.e(className, "Error playing sound " + ex.getMessage());
		}

	}
	
	public void stop() {
		stop = true;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			}catch (Exception ex) {
				Log.e(className, "Error stopping media player " + ex.getMessage());
			}
			try {
				mediaPlayer.reset();
			}catch (Exception ex) {
				Log.e(className, "Error resetting media player " + ex.getMessage());
			}
		}
	}
	
	public boolean isPlaying() {
		return (!stop);
	}


	/**
	 * Sets stop when playback ends on its own, so isPlaying turns false without a stop() call.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {		
		@Override
		public void onCompletion(MediaPlayer mp) {
			stop = true;
		}
	};

	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {	
		@Override
		public void onPrepared(MediaPlayer mp) {
			character.playAnimation("DinamicSpeaking");
		}
	};
	
}
