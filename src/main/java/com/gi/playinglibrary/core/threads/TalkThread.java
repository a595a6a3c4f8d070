/*
 * Runs a listening loop on its own thread that records the microphone and plays the take back
 * through the character's sound manager. Each pass of the loop polls the recorder until the level
 * rises above a start threshold. It then saves audio until the level drops to a lower threshold or
 * a time limit passes, and hands the take to stopRecordAndSpeak with a pitch factor. The
 * character's animations switch as a take starts and ends, and the amplitude samples go into
 * static fields on BasicView. The instance flag problems and the static flag launched end the
 * loop, and interrupt and parar set both.
 */
package com.gi.playinglibrary.core.threads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.utils.PCMAudioRecorder;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;

import java.util.ArrayList;

public class TalkThread extends Thread {
    protected TalkAsyncTask talkThread;
    private BasicView character;
    private SoundManagerBase soundManager;
    /**
     * Limit in milliseconds, compared with wall-clock time elapsed since saving began. The check
     * only runs after each 500 ms sleep, so a take can run up to about 500 ms past it.
     */
    private long maxRecordTime;
    /**
     * The recorder's max amplitude must rise above this before saving starts. Once saving,
     * recording goes on while the amplitude stays above minAutoRecordAmplitude.
     */
    private long startAutoRecordAmplitude;
    private long minAutoRecordAmplitude;
    private String IDLE;
    private String LISTEN_IN;
    private String LISTEN_OUT;
    private int recorderSampleRate;
    private int playerSampleRate;
    private float soundPitch;
    /**
     * Once true, every loop in run exits at its next check, and the thread ends.
     */
    private boolean problems;
    private Context context;
    /**
     * Static, so every TalkThread shares it. A constructor that finds it true sets problems, so
     * that instance's run never enters the listening loop while another loop holds the flag.
     */
    private static boolean launched;
    
    public TalkThread(BasicView character, int recorderSampleRate) {
        // The defaults are the animation names "Idle", "Listen_In" and "Listen_Out", a 15000 ms
        // record limit, the library's amplitude constants and the player rate from PlayingData.
        this(character, "Idle", "Listen_In", "Listen_Out", 15000, 
        		PlayingConstants.START_AUTO_RECORD_AMPLITUDE, 
        		PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE, 
        		PlayingData.getPlayerSampleRate(), recorderSampleRate);
    }

    public TalkThread(BasicView character, String idle, String Listen_In, String Lisen_Out, 
    		long maxRecordTime, long startAutoRecordAmplitude, 
    		long minAutoRecordAmplitude, int playerSampleRate, int recorderSampleRate) {
    	super();
    	this.maxRecordTime = maxRecordTime;
    	this.startAutoRecordAmplitude = startAutoRecordAmplitude;
    	this.minAutoRecordAmplitude = minAutoRecordAmplitude;
    	this.character = character;
    	if (character != null) {
    		problems = false;
    		soundManager = character.getSoundManager();
    	}else {
    		problems = true;
    	}
		IDLE = idle;
		LISTEN_IN = Listen_In;
		LISTEN_OUT = Lisen_Out;
		this.recorderSampleRate = recorderSampleRate;
		this.playerSampleRate = playerSampleRate;
		// Float division, so the pitch keeps its fraction: 44100 / 22050 gives 2.0, while
		// 22050 / 44100 gives 0.5. A zero recorder rate gives an infinite or NaN pitch.
		soundPitch = (float) playerSampleRate / recorderSampleRate;
		if (launched) {
			problems = true;
		}
		context = character.getContext();
	}

	@Override
	public void run() {
		super.run();
		// Unless reading the preferences throws, this replaces both amplitude thresholds passed to
		// the constructor.
		checkPreferences(context);
		long recordTime = 0;
		// Declared outside the outer loop, so each take starts from the value the previous one
		// ended on. That is -1 after a timeout, or a reading at or below the lower threshold, so
		// the wait for loud sound runs again.
		int maxAmplitude = 0;
		
    	if (character.getCurrentAnimation().equals(IDLE)){
    		character.playAnimation(IDLE);
    	}
    	
    	if ((!problems)&& (soundManager != null)){
    		// Set only here, after the checks, marking a running loop for all instances.
    		launched = true;
            while((!problems)&&(launched)) {
	            try {
	            	// Any recording still open is stopped before recordSound starts a new one.
	            	if (soundManager.isRecording()) {
	            		soundManager.stopRecordSound(false);
	            	}
	                soundManager.recordSound(recorderSampleRate);
	                
	                PCMAudioRecorder recorder = soundManager.getRecorder();
	                
	                // A fresh list per take replaces the static one, so it holds only this take's
	                // samples.
	                BasicView.listaFramesReproduccion = new ArrayList<Integer>();
	                while ((!problems)&&(maxAmplitude < startAutoRecordAmplitude)) {
	                	sleep(100);
	                	maxAmplitude = recorder.getMaxAmplitude();
	                }
	                
	                if (!problems){
		                recorder.beginSaving();
		                
		                character.playAnimation(LISTEN_IN);
		                long startTime = System.currentTimeMillis();
		                recordTime = 0;
		                // A reading of 0 keeps the loop going rather than ending the take. With a
		                // lower threshold of 500, a reading of 800 continues, 300 stops and 0
		                // continues. The -1 set on timeout is neither 0 nor above a positive
		                // threshold, so it always ends the loop.
		                while ((!problems)&&((maxAmplitude==0)||(maxAmplitude > minAutoRecordAmplitude))) {
		                	maxAmplitude = recorder.getMaxAmplitude();
		                	// This running maximum is not reset here, so it keeps the peak across
		                	// takes.
		                	if (maxAmplitude > BasicView.maxAmplitudReproduccion) {
		                		BasicView.maxAmplitudReproduccion = maxAmplitude;
		                	}
		                	BasicView.listaFramesReproduccion.add(maxAmplitude);
		                	sleep(500);
		                	recordTime = System.currentTimeMillis() - startTime;
		                	if (recordTime > maxRecordTime) {
		                		maxAmplitude = -1;
		                	}
		                }
		                Log.i("Playing", "RecordTime: " + recordTime + " - maxAmplitude: " + maxAmplitude + " problems: " + problems);
		                
		                if (!problems) {
		                	character.playAnimation(LISTEN_OUT);
		                	soundManager.stopRecordAndSpeak(playerSampleRate, soundPitch, recordTime);
		                }else {
		                	if (soundManager.isRecording()) {
		                		soundManager.stopRecordSound(false);
		                	}
		                }
	                }else {
	                	if (soundManager.isRecording()) {
	                		soundManager.stopRecordSound(false);
	                	}
	                }
	
	                if ((!problems)&&(character.getCurrentAnimation().equals(IDLE))) {
	                	character.runTalkThread();
	                }
	            } catch (InterruptedException exception) {
	                exception.printStackTrace();
	                problems = true;
	    			if (soundManager.isRecording()) {
	    				soundManager.stopRecordSound(false);
	    			}
	            } catch (Exception exception) {
	                exception.printStackTrace();
	                problems = true;
	    			if (soundManager.isRecording()) {
	    				soundManager.stopRecordSound(false);
	    			}
	            }
            }
            // Cleared so later TalkThread instances are not marked as problems when constructed.
            launched = false;
        }
    }

    /**
     * The flags are set before the interrupt, so loops that are not sleeping also see the stop at
     * their next check.
     */
    public void interrupt() {
    	problems = true;
    	launched = false;
    	super.interrupt();
    }

    public void parar() {
    	problems = true;
    	launched = false;
        interrupt();
    }
    
    /**
     * Maps the stored level, default 0, to thresholds. A level of 1 lowers the start threshold by
     * 6000 and raises the lower one by 1000, and 2 doubles both shifts. Levels -1 and -2 shift
     * both thresholds the other way, and any other value keeps the constants.
     */
    private void checkPreferences(Context context) {
    	try {
    		SharedPreferences prefs = context.getSharedPreferences("talking_prefs", Context.MODE_PRIVATE);
        	int talkingSensibility = prefs.getInt("talking_sensibility", 0);
        	if (talkingSensibility == -1) {
        		startAutoRecordAmplitude = PlayingConstants.START_AUTO_RECORD_AMPLITUDE + 6000;
        		minAutoRecordAmplitude = PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE - 1000;
        	}else if (talkingSensibility == -2) {
            	startAutoRecordAmplitude = PlayingConstants.START_AUTO_RECORD_AMPLITUDE + 12000;
            	minAutoRecordAmplitude = PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE - 2000;
        	}else if (talkingSensibility == 1) {
            	startAutoRecordAmplitude = PlayingConstants.START_AUTO_RECORD_AMPLITUDE - 6000;
            	minAutoRecordAmplitude = PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE + 1000;
        	}else if (talkingSensibility == 2) {
            	startAutoRecordAmplitude = PlayingConstants.START_AUTO_RECORD_AMPLITUDE - 12000;
            	minAutoRecordAmplitude = PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE + 2000;
        	}else {
            	startAutoRecordAmplitude = PlayingConstants.START_AUTO_RECORD_AMPLITUDE;
        		minAutoRecordAmplitude = PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE;
        	}
        	// Non-positive results get a floor. For example, a start constant of 10000 with level
        	// 2 gives -2000, which becomes 3000.
        	if (startAutoRecordAmplitude <= 0) {
        		startAutoRecordAmplitude = 3000;
        	}
        	if (minAutoRecordAmplitude <= 0) {
        		minAutoRecordAmplitude = 500;
        	}
    	}catch (Exception ex) {
    		Log.e("Playing", "Preferences exception");
    		ex.printStackTrace();
    	}
    }

	/**
	 * Only the recorder rate passed to recordSound changes; soundPitch keeps the value computed in
	 * the constructor.
	 */
	public void setSampleRate(int sampleRateInHz) {
		this.recorderSampleRate = sampleRateInHz;
	}
	
	public int getSampleRate() {
		return recorderSampleRate;
	}
}
