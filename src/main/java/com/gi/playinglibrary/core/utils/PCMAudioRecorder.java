package com.gi.playinglibrary.core.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *This is very similar to the MediaRecorder, except that it hears what the user says and provides the amplitude 
 *for visualization, either way it can also record the microphone input to a file saving it.
 */
public class PCMAudioRecorder {
	
    /**
     * Also used as the fallback rate when the configured recorder fails to build and when a header
     * is written for a zero sample rate.
     */
    public static final int DEFAULT_SAMPLE_RATE = 16000;
    /**
     * Also the fallback read size when the minimum buffer size comes back zero or negative, since
     * getMinBufferSize reports errors as negative values.
     */
    public static int DEFAULT_BUFFER_SIZE = 88200;
    
    private int audioSource;
    private int sampleRateInHz;
    private int channelConfig;
    private int audioFormat;
    private int bufferSizeInBytes;
    private int callbackPeriod;

    private int maxAmplitude;
    /**
     * Static, so stopping one instance stops the loop of whichever recorder thread is running, and
     * constructing a new instance clears it.
     */
    private static boolean stop;
    private boolean recording;
    private static Thread mThread;
    private boolean save;
    private String pathRecord;
    /**
     * Static and shared by all instances; the recording thread releases it and sets it to null, so
     * a later run builds a new one.
     */
    private static AudioRecord recorder;

    /**
     * Creates a PCMAudioRecorder with default settings:
     * audioSource: AudioSource.DEFAULT
     * sampleRateInHz: 16000
     * channelConfig: AudioFormat.CHANNEL_CONFIGURATION_MONO
     * audioFormat: AudioFormat.ENCODING_PCM_16BIT
     * @throws IllegalArgumentException
     */
    public PCMAudioRecorder() throws IllegalArgumentException{
        this(MediaRecorder.AudioSource.DEFAULT, DEFAULT_SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Creates a PCMAudioRecorder in the specified sample rate and with default settings:
     * audioSource: AudioSource.DEFAULT
     * channelConfig: AudioFormat.CHANNEL_CONFIGURATION_STEREO
     * audioFormat: AudioFormat.ENCODING_PCM_16BIT
     * @param sampleRate one of the AudioTrack supported sample rates
     * @throws IllegalArgumentException
     */
    public PCMAudioRecorder(int sampleRate) throws IllegalArgumentException{
        this(
        		MediaRecorder.AudioSource.DEFAULT, 
        		sampleRate, 
        		AudioFormat.CHANNEL_CONFIGURATION_STEREO, 
        		AudioFormat.ENCODING_PCM_16BIT, 
        		DEFAULT_BUFFER_SIZE
        		);
    }

    /**
     * Creates a PCMAudioRecorder. For easy use check the other constructor
     * @param audioSource one of the AudioRecorder supported sources
     * @param sampleRateInHz one of the AudioTrack supported sample rates
     * @param channelConfig one of the AudioTrack supported channel configuration
     * @param audioFormat one of the AudioTrack supported audio formats (PCM_8 or PCM_16)
     * @param bufferSizeInBytes to take as reference
     * @throws IllegalArgumentException
     */
    private PCMAudioRecorder(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) throws IllegalArgumentException{
        this.audioSource = audioSource;
        this.sampleRateInHz = sampleRateInHz;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        // the minimum buffer size is used instead of the given one
        this.bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // The period is counted in frames, so the sample rate gives one notification per second of
        // audio, e.g. 16000 frames at 16000 Hz.
        this.callbackPeriod = sampleRateInHz; // one period per second
        this.stop = false;
        this.recording = false;
        this.save = false;
        initRecorder();
    }
    
    public static PCMAudioRecorder createRecorder(int sampleRate)
    {
    	PCMAudioRecorder res = new PCMAudioRecorder(sampleRate);
    	return res;
    }

    private void initRecorder(){
        this.maxAmplitude = 0;
        try{
            this.recorder = new AudioRecord(
                    this.audioSource,
                    this.sampleRateInHz,
                    this.channelConfig,
                    this.audioFormat,
                    this.bufferSizeInBytes);
            // Keeps retrying once a second until the device hands out an initialized recorder, so
            // this can block the caller indefinitely if the microphone never becomes available.
            while(this.recorder.getState() == AudioRecord.STATE_UNINITIALIZED){
                    Thread.sleep(1000);
                    this.recorder = new AudioRecord(
                            this.audioSource,
                            this.sampleRateInHz,
                            this.channelConfig,
                            this.audioFormat,
                            this.bufferSizeInBytes);
            }
        }catch(Exception e){
            // Fields are reset to the fallback values so that later reads and the header match the
            // recorder actually built here.
            this.sampleRateInHz = DEFAULT_SAMPLE_RATE;
            this.bufferSizeInBytes = DEFAULT_BUFFER_SIZE;
            this.recorder = new AudioRecord(
                    MediaRecorder.AudioSource.DEFAULT,
                    DEFAULT_SAMPLE_RATE,
                    AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    DEFAULT_BUFFER_SIZE);
        }
        try{
            this.recorder.setPositionNotificationPeriod(this.callbackPeriod);
        }catch(Exception e){
            e.printStackTrace();
        }
        this.recorder.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {

        	int i = 1;
            @Override
            public void onPeriodicNotification(AudioRecord recorder) {
            }

            @Override
            public void onMarkerReached(AudioRecord recorder) {
                Log.i("tag", "PCMAudioRecorder onMarkerReachedCalled");
                i++;
                // Moves the marker forward one period each time it fires, e.g. markers at 32000,
                // 48000 frames for a 16000 frame period.
                recorder.setNotificationMarkerPosition(i * callbackPeriod);
            }
        });
    }

    /**
     * Start the recording. It will take care of a recording thread
     * @param save For opening the file with write permissions
     * @param path Where to save the file recorded
     */
    public void startRecording(final boolean save, final String path){

        this.pathRecord = path;
        this.stop = false;

        if (mThread == null)
        {
        	mThread = initThread();
        }
        recording = true;
        // A thread still running from a previous call is told to stop and busy-waited on, so this
        // call blocks until that loop exits.
        if (mThread.isAlive())
        {
        	stop = true;
        	while (mThread.isAlive());
        }
        this.save = save;
        
        try
        {
        		mThread.start();
        }
        catch (Exception e)
        {
        	// a finished thread cannot be started again, so a new one is created
        	mThread.interrupt();
        	mThread = initThread();
        	mThread.start();
        }
        
    }
    
    private Thread initThread()
    {
    	final PCMAudioRecorder mRecorder = this;
    	return new Thread() {
            public void run() {
            	// After a previous run the recorder has been released and set to null, so it must
            	// be rebuilt before reading.
            	if (recorder == null){
                    initRecorder();
                }
            	try 
                {
            		if (bufferSizeInBytes <= 0){
                        bufferSizeInBytes = DEFAULT_BUFFER_SIZE;
                    }
                    // Only the first assignment uses this array; each read() call returns a
                    // freshly allocated one.
                    byte[] audioData = new byte[bufferSizeInBytes];
                    maxAmplitude = 0;
                    if (pathRecord == null)
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
                        String now = sdf.format(new Date());
                        // Without a path the file gets a timestamped name in external storage; the
                        // 12-hour "hh" field means morning and evening names can differ only by
                        // the rest of the stamp.
                        pathRecord = Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice_" + now + ".wav";
                    }
                    File soundFD = new File(pathRecord);
					
                    try {
                        FileOutputStream soundFile = new FileOutputStream(soundFD);
                    recorder.startRecording();
                    stop = false;
                    int amplitude;
                    while (!stop){
                        audioData = read();
                        // read() always returns an array of the buffer size, so this exit only
                        // triggers for a zero-length buffer; the loop normally ends through stop.
                        if (audioData.length <=0){
                            break;
                        }
                        amplitude = analyzeAmplitude(audioData);
                        if (amplitude > mRecorder.maxAmplitude){
                            mRecorder.maxAmplitude = amplitude;
                        }
                        if (save){
                            try {
                                soundFile.write(audioData);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    save = false;
                    // Set to -1 so callers polling getMaxAmplitude can tell the recording has
                    // ended rather than gone silent.
                    mRecorder.maxAmplitude = -1;
                    try{
                        recorder.stop();
                    }
                    catch (Exception e){
                    }
                    recorder.release();
                    recorder = null;
                    

                        // Must run after the loop so the file length used for the header covers
                        // all written audio; it also closes the stream.
                        mRecorder.addSoundHeaders(soundFile, soundFD, sampleRateInHz);
                        soundFile.close();
                    } 
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Stays true if an exception escapes above, since this line is then skipped.
                    recording = false;
				} catch (Exception e) {
					Log.e("tag", "1 ******************");
					e.printStackTrace();
					Log.e("tag", "2 ******************");
				}
            }
        };
    }

    /**
     * Call it whenever you want to stop the recording
     */
    public void stop(){
        stop = true;
    }

    /**
     * Call when you want to start saving, if you want to save from beggining, better start the recording with the save flag on
     */
    public void beginSaving(){
        this.save = true;
    }

    /**
     * Will stop saving even thought the recording is still on.
     */
    public void stopSaving(){
        this.save = false;
    }

    /**
     * Reads one buffer from the recorder.
     * @return the bytearray with data as read in pcm format, you must add the wave header for playing
     */
    public byte[] read(){
        byte[] audioData = new byte[this.bufferSizeInBytes];
        int offsetInBytes = 0;
        // The number of bytes actually read is not checked, so a short read leaves zeros at the
        // end of the array.
        this.recorder.read(audioData, offsetInBytes, this.bufferSizeInBytes);
        return audioData;
    }

    /**
     * Check state
     * @return recording the true only if the recording is still on.
     */
    public boolean isRecording(){
        return recording;
    }

    /**
     * Get the loudest heard since the last call and reset it.
     * @return return 0 if not initiated any recording
     */
    public int getMaxAmplitude(){
        int res = this.maxAmplitude;
        this.maxAmplitude = 0;
        return res;
    }
    
    /**
     * Analyze each 16 bit sample for knowing the amplitude at the moment.
     * @param audioData
     */
    private int analyzeAmplitude(byte[] audioData){
        int max = 0;
        Integer r=0, absSum=0;
        // Samples are little-endian 16-bit: low byte masked to unsigned, high byte kept signed, so
        // the combined value ranges from -32768 to 32767; the final sample pair is skipped by the
        // bound.
        for(int i=0; i<audioData.length-2; i+=2){
            int file = (int)audioData[i] & 0xFF;
            int file2 = (int)audioData[i+1];
            file2 = file2 << 8;
            r = r + file2;
            r = r + file;
            absSum = Math.abs(r);
            if (absSum>max){
                max = absSum;
            }
            r=0;
            absSum=0;
        }
        return max;
    }
    
    /**
     * Use it to close the file and write the wav headers on it.
     * @param soundFile
     */
    public void addSoundHeaders(FileOutputStream soundFile, File soundFD, int sampleRate)
    {
        long totalDataLen;
        long soundSize = soundFD.length();
        // 36 is the header size before the data, added to the data size to give the RIFF chunk
        // size, e.g. 1000 data bytes give 1036.
        totalDataLen = soundSize + 36;
        byte[] cabeceras = longBytes(totalDataLen);
        byte[] soundSizeBytes = longBytes(soundSize);
		long sample = (long) sampleRate;
	    int rate = sampleRate != 0 ? (int)sample : DEFAULT_SAMPLE_RATE;
	    byte[] samplerate = intBytes(rate);
        int channels = (channelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO || channelConfig == AudioFormat.CHANNEL_IN_MONO) ? 1 : 2;
        byte[] byterate = intBytes(rate * channels * 2);
        byte[] header = new byte[]{
                0x52, 0x49, 0x46, 0x46,         // RIFF
                cabeceras[7], cabeceras[6], cabeceras[5], cabeceras[4],
                0x57, 0x41, 0x56, 0x45,         // WAVE
                0x66, 0x6d, 0x74, 0x20,         // "fmt " sub-chunk
                0x10, 0x00, 0x00, 0x00,         // 16
                0x01, 0x00,                        // PCM
                (byte) channels, 0x00,             // channels
                samplerate[3], samplerate[2], samplerate[1], samplerate[0],
                byterate[3], byterate[2], byterate[1], byterate[0], // byte rate
                (byte) (channels * 2), 0x00,       // block align
                0x10, 0x00,                        // bits per sample
                0x64, 0x61, 0x74, 0x61,
                soundSizeBytes[7], soundSizeBytes[6], soundSizeBytes[5], soundSizeBytes[4],
        };
        try {
            soundFile.close();
            FileInputStream fileRead = new FileInputStream(soundFD);
            // The input file is closed first so the full length is on disk before it is read back
            // and rewritten with the header in front.
            byte[] allSound = new byte[(int)soundFD.length()+((int)soundFD.length()%4)];
            fileRead.read(allSound, 0, allSound.length);
            fileRead.close();
            FileOutputStream out = new FileOutputStream(soundFD);
            out.write(header);
            out.write(allSound);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Big-endian, most significant byte first; callers reverse the order for little-endian fields.
     */
    public static byte[] intBytes(int i) {
        byte[] b = {
                (byte) (i >>>24),
                (byte) (i >>>16 & 0xFF),
                (byte) (i >>>8 & 0xFF),
                (byte) (i & 0xFF)};
        return b;
    }
    /**
     * Big-endian, most significant byte first.
     */
    public static byte[] longBytes(long i) {
        byte[] b = {
                (byte) (i >>>56),
                (byte) (i >>>48 & 0xFF),
                (byte) (i >>>40 & 0xFF),
                (byte) (i >>>32 & 0xFF),
                (byte) (i >>>24 & 0xFF),
                (byte) (i >>>16 & 0xFF),
                (byte) (i >>>8 & 0xFF),
                (byte) (i & 0xFF)};
        return b;
    }

    public String getRecordingPath(){
        return this.pathRecord;
    }

    public int getSampleRateInHz() {
        return this.sampleRateInHz;
    }

    public int getBufferSizeInBytes() {
        return this.bufferSizeInBytes;
    }

    public int getAudioFormat() {
        return this.audioFormat;
    }

    public int getChannelConfig() {
        return this.channelConfig;
    }

    /**
     * use after create the recorder
     * @return the AudioRecorder used
     */
    public AudioRecord getRecorder(){
        return this.recorder;
    }

    public void setRecorder(AudioRecord newRecorder){
        this.recorder = newRecorder;
    }
}
