/*
 * Records one utterance from the microphone, saves it as a WAV file and plays it back through a
 * character view with a speaking animation. onPreExecute resets state and applies the sensitivity
 * preference. doInBackground reads buffers in a loop while the recorder's periodic callback
 * publishes peak amplitudes. On the UI thread, onProgressUpdate starts saving once sound passes
 * both a dB threshold and an amplitude threshold, and counts quiet updates until the loop stops.
 * After the loop a header is prepended to the raw PCM, and onPostExecute turns the collected
 * amplitude frames into image indices and plays the file.
 */
package com.gi.playinglibrary.core.threads;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.PlayingMode;
import com.gi.playinglibrary.core.utils.AudioPlayer;
import com.gi.playinglibrary.core.utils.PCMAudioPlayer;
import com.gi.playinglibrary.core.views.BasicView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TalkAsyncTask extends AsyncTask<Void, Integer, Integer>{

	private FileOutputStream soundFile;
	private static final int RECORD_STATE_SUCCESS = 1;
	private static final int RECORD_STATE_ERROR = 2;
	private BasicView character;
	/**
	 * Latest sound level in dB, written by processAudioFrame on the recording thread and read in
	 * onProgressUpdate.
	 */
	private float mdBTextView = 0;
	private String pathRecord;
	/**
	 * Baseline dB taken from the first progress update whose level is positive; the start
	 * threshold is this plus correcion.
	 */
	private float minAutorecorDB;
	private long lastFrameReproduccionTime = 0;
	/**
	 * Holds the configured count of quiet updates at first; doInBackground overwrites it with the
	 * count scaled by calculateMaxZeroTimes.
	 */
	private int maxZeroTimes;
	/**
	 * Extra dB added to the start threshold, set by checkPreferences and raised by 3 after
	 * repeated short recordings.
	 */
	private float correcion = 0;
	private PlayingMode playingMode;
	private boolean interrupted = false;
	private boolean stopRecord = false;
	private boolean save = false;
	protected static final int MAX_SHORT_RECORDS = 5;
	protected static final int MIN_RECORD_TIME = 2000;
	private long minAutoRecordAmplitude;
	private PCMAudioPlayer pcmPlayer;
	private AudioPlayer audioPlayer;
    /**
     * Static, so the count of short recordings is shared by every task instance.
     */
    public static int shortRecords = 0;
    private long recordTime = 0;
    private int maxAmplitude;
    private byte[] audioData;
    private AudioRecord audioRecorder;
    private Context context;
    private float samplesIntervalInSeconds;
    private int recorderSampleRate;
    private int playerSampleRate;
    private float soundPitch;
    private float recordLevelDB;
    private int zeroTimes;
    private int bufferSizeInBytes;
    
    /*
     * For simple index configuration. Used for easy use of the talker library.
     */
    
    public static final int DEFAULT_BUFFER_SIZE = 2048;
    public static final float DEFAULT_SAMPLE_INTERVAL_IN_SECONDS = 0.5f;
    public static final int DEFAULT_SAMPLE_RATE = 22050;
    public static final int DEFAULT_MAX_ZERO_TIMES = 4;
    
    public TalkAsyncTask(BasicView view, PlayingMode playingMode, long maxRecordTime, long minAutoRecordAmplitude, int prefPlayerSampleRate, int prefRecorderSampleRate, float pitch, float samplesSecInterval, int maxZeroTimes )	{		
    	this.minAutoRecordAmplitude = minAutoRecordAmplitude > 0 ? minAutoRecordAmplitude : PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE;
		this.character = view;
		this.playingMode = playingMode != null ? playingMode : new PlayingMode();
		this.recorderSampleRate = prefRecorderSampleRate;
		this.playerSampleRate = prefPlayerSampleRate;
		// With no positive pitch the playback speed ratio is used, e.g. player 44100 and recorder
		// 22050 give 2.0.
		this.soundPitch = pitch > 0 ? pitch : (float)prefPlayerSampleRate / (float)prefRecorderSampleRate;
		this.samplesIntervalInSeconds = samplesSecInterval;
		this.maxZeroTimes = maxZeroTimes;
		this.context = view.getContext();
	}
    
    public TalkAsyncTask(BasicView view, PlayingMode playingMode, long minAutoRecordAmplitude, int recorderSampleRate)	{
    	// Takes the player rate and pitch from PlayingData, and the half-second interval and quiet
    	// count from the defaults.
    	this(view, playingMode, 15000, minAutoRecordAmplitude, PlayingData.getPlayerSampleRate(), recorderSampleRate, PlayingData.getPitch(), DEFAULT_SAMPLE_INTERVAL_IN_SECONDS, DEFAULT_MAX_ZERO_TIMES);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		interrupted = false;
		save = false;
		zeroTimes = 0;
		//stop audio player
		try
		{
			// Stopping the previous playback here keeps it from overlapping the new recording.
			if(pcmPlayer != null) pcmPlayer.stop();
			if(audioPlayer != null) audioPlayer.stop();
		}catch(Exception e)
		{
			Log.e(TAG, "failed stopping audio player "+e.getMessage());			
		}
		pcmPlayer = null;		
		// The amplitude frame list and its maximum are static on BasicView, so each new task
		// clears what the last one collected.
		BasicView.maxAmplitudReproduccion = 0;
		BasicView.listaFramesReproduccion = new ArrayList<Integer>();
		// Runs on every execution, so the sensitivity offset is added to whatever
		// minAutoRecordAmplitude holds at that moment.
		checkPreferences(context);
	}
	
	@Override
	protected Integer doInBackground(Void... arg0) {
		bufferSizeInBytes = initRecorder();
		try{		
			if(bufferSizeInBytes <= 0)bufferSizeInBytes = 44100*2;
			// Example: 22050 Hz, a 2048-byte buffer and a 500 ms interval give 5 buffers per
			// frame, so a configured count of 4 becomes ceil(4 × 5) = 20.
			maxZeroTimes = calculateMaxZeroTimes(recorderSampleRate, bufferSizeInBytes, (int)(samplesIntervalInSeconds * 1000));
			audioData = new byte[bufferSizeInBytes];			
			maxAmplitude=0; 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
			String currentDateandTime = sdf.format(new Date());
			pathRecord = PlayingConstants.PATH_RECORD_SOUND+currentDateandTime+".wav";
			File soundFD = new File(pathRecord);
			try {
				soundFile = new FileOutputStream(soundFD);
				audioRecorder.startRecording();
				stopRecord = false;
				save = false;
				zeroTimes=0;
				// read always returns an array of the requested length, which is positive here, so
				// the loop ends only through stopRecord or interrupted.
				while (!stopRecord && !interrupted && (audioData = read(bufferSizeInBytes)).length > 0)
				{					
					// zeroTimes is raised on the UI thread, so it is checked again here between
					// reads.
					if(zeroTimes >= maxZeroTimes) stopRecord = true;
					// Only buffers read after voice was detected are written, so leading silence
					// stays out of the file.
					if(save && !stopRecord) {
						try {
							soundFile.write(audioData);
						} catch (IOException e) {							
							e.printStackTrace();
						}
					}					
				}
				// Release the microphone before rewriting the file, so nothing more arrives while
				// the header is prepended.
				maxAmplitude=-1;	
				try{audioRecorder.stop();}catch(Exception e){}
				try{audioRecorder.release();}catch(Exception e){}					
				audioRecorder = null;
				addSoundHeaders(soundFile, soundFD, playerSampleRate);
				soundFile.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			// Sets interrupted, so a failure anywhere above is reported as RECORD_STATE_ERROR.
			stopRecording();			
		}
		return !interrupted ? RECORD_STATE_SUCCESS : RECORD_STATE_ERROR;
	}

	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		int mMaximos=values[0];
		long currentTime = System.currentTimeMillis();					
					
		// While saving, at most one amplitude is kept per sampling interval, which gives the frame
		// list used for the speaking animation.
		if (save && (currentTime-lastFrameReproduccionTime)>(samplesIntervalInSeconds*1000))
		{
			lastFrameReproduccionTime = currentTime;							
			if (mMaximos>BasicView.maxAmplitudReproduccion)
			{
				BasicView.maxAmplitudReproduccion = mMaximos;			
			}					
			BasicView.listaFramesReproduccion.add((Integer)mMaximos);	
		}				
				
		// The first update with a non-positive baseline takes the current level as the noise
		// floor.
		if (minAutorecorDB<=0)
		{
			minAutorecorDB=mdBTextView;	
		}
		recordLevelDB=mdBTextView;							
			
		// Both the dB level and the peak amplitude must pass their thresholds, and any loud update
		// resets the quiet count.
		if (recordLevelDB>(minAutorecorDB+correcion) && mMaximos>minAutoRecordAmplitude)
		{
			Log.d("SPL", "Umbral -> "+String.valueOf(minAutorecorDB+correcion)+" || spl actual -> "+String.valueOf(recordLevelDB)+"dB");
			Log.d("SPL", "Grabando audio");
				if (!save && !interrupted)
				{
					save = true;	
					character.playAnimation(playingMode.getListenInAnimation());
					recordTime = System.currentTimeMillis();
				}
				zeroTimes = 0;
			} else {			
				if(save) {
					zeroTimes++;
					if(zeroTimes >= maxZeroTimes) stopRecord = true;
				}				
			}
	}

	@Override
	protected void onPostExecute(Integer result) {		
		super.onPostExecute(result);
		// recordTime stays 0 unless saving began, so a session where no voice was ever detected
		// plays nothing.
		if (result==RECORD_STATE_SUCCESS && recordTime > 0 && !interrupted)
		{		  
			character.playAnimation(playingMode.getListenOutAnimation());
			recordTime = System.currentTimeMillis() - recordTime;
			try{
				if(!interrupted)
				{
					// This fills PlayingData.speakingLevelsImageNumbers for the speaking
					// animation, which is then read below.
					PlayingData.calculateSpeakingLevelsImageNumber(PlayingData.obtenerAnimacion(playingMode.getSpeakingAnimation()));
					List<Integer>listaDeImagenes = new ArrayList<Integer>();
						if(PlayingData.speakingLevelsImageNumbers != null && PlayingData.speakingLevelsImageNumbers.length > 0)
						{
							// Buckets each amplitude into an image index, e.g. max 12000 with 4
							// levels gives corte 3001, so 9000 maps to 2. The +1 keeps even the
							// maximum below the level count.
							int corte = BasicView.maxAmplitudReproduccion / PlayingData.speakingLevelsImageNumbers.length +1;						
							// The frame list is cut to the played duration, e.g. 3000 ms at pitch
							// 2.0 gives ceil(3000 / 1000) = 3 frames.
							int numFramesEsperados = (int)Math.ceil(recordTime/(500f*soundPitch));
							int tam= BasicView.listaFramesReproduccion.size();
							for (int i=0; i<tam && i<numFramesEsperados;i++){										
								Integer frame = BasicView.listaFramesReproduccion.get(i);
								int image = frame.intValue()/corte;
								listaDeImagenes.add((Integer)image);							
							}					
							character.speakingDinamicAnimation(playingMode.getSpeakingAnimation(), listaDeImagenes, PlayingData.speakingLevelsImageNumbers, soundPitch);
						}
					playAudio(character, pathRecord, playerSampleRate, soundPitch);
				}
				// Recordings of 2000 ms or less are counted. The sixth in a row raises this task's
				// threshold by 3 dB and shows a hint.
				if(recordTime <= MIN_RECORD_TIME){
					if(shortRecords < MAX_SHORT_RECORDS){
						shortRecords ++ ;
					}else {
						correcion += 3;
						shortRecords = 0;
						// The Toast is posted through the view so that it is shown on the view's
						// thread.
						character.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "Record problems? Press \"menu\" button and enter Settings screen", Toast.LENGTH_LONG).show();
							}
						});						
					}					
				}
			} catch (Exception e) {
				Log.e("SoundManager", "stopRecordAndPlaySound() -> Play recorded sound failed!");
				e.printStackTrace();
			}
		}
	}
	
	private void playAudio(BasicView character, String pathRecord, int playerSampleRate, float soundPitch)
	{
		pcmPlayer = new PCMAudioPlayer(character, pathRecord, playerSampleRate, 1f);
		pcmPlayer.playSound();				
	}
	
	/**
	 * Gets the user preferences. 
	 * @param context
	 */
	private void checkPreferences(Context context)
	{		
		try{
			// Sensitivity ranges from -2 to 2. Negative values raise the amplitude threshold and
			// add dB, positive values lower both, and 0 or any other value changes neither.
			int todo = context.getSharedPreferences("talking_prefs", Context.MODE_PRIVATE).getInt("talking_sensibility", 0);
			if (todo==-1){
		    	minAutoRecordAmplitude+=3000;
			    correcion = 2;
		    }else if (todo==-2){
		    	minAutoRecordAmplitude+=6000;
			    correcion = 4;
		    }else if (todo==1){
		    	minAutoRecordAmplitude-=1000;
			    correcion = 0;
		    }else if (todo==2){
		    	minAutoRecordAmplitude-=2000;
			    correcion = -3;
		    }
		    // Keeps the threshold positive, e.g. 1500 with setting 2 gives -500, which is clamped
		    // to 500.
		    if (minAutoRecordAmplitude <=0)
		    	minAutoRecordAmplitude=500;
		}catch(Exception e){
			Log.e("Playing","Preferences exception");
			e.printStackTrace();
		}
	}
	/**
	 * Creates the microphone recorder and starts it
	 * 
	 * @return the bufferSize used
	 */
	private int initRecorder(){
		int audioSource = MediaRecorder.AudioSource.MIC;
		int channelConfig=AudioFormat.CHANNEL_CONFIGURATION_MONO;
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

		int bufferSize = AudioRecord.getMinBufferSize(recorderSampleRate,channelConfig,audioFormat);
		// getMinBufferSize returns a negative error code for unsupported settings, so a fixed size
		// is used instead.
		if (bufferSize<=0) bufferSize=2048;							// When getMinBufferSize fails

		try {			
			audioRecorder = new AudioRecord(audioSource,recorderSampleRate,channelConfig,audioFormat,bufferSize);
			// There is no retry limit: this loop keeps rebuilding the recorder once a second for
			// as long as its state stays uninitialized.
			while(audioRecorder.getState()==AudioRecord.STATE_UNINITIALIZED){				// Wait until the recorder is initialized

				Thread.sleep(1000);
				audioRecorder = new AudioRecord(audioSource,recorderSampleRate,channelConfig,audioFormat,bufferSize);
			}
		}catch (Exception e){
			e.printStackTrace();
			audioRecorder = new AudioRecord(audioSource,recorderSampleRate,channelConfig,audioFormat,2048);	// fall back to the default buffer size
		}
		try {
			audioRecorder.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener()
			{
				//maximum values calculated
				public void onPeriodicNotification(AudioRecord audioRecord) {
					// Runs on each position notification and measures the peak of the last buffer
					// that doInBackground stored in audioData.
					if(zeroTimes >= maxZeroTimes) stopRecord = true;
					else						
					{
						maxAmplitude=analyzeAmplitude(audioData);
						publishProgress(maxAmplitude);	
					}						
				}

				public void onMarkerReached(AudioRecord audioRecord) {
					Log.i("AudioRecord", "MarkReachedCalled!");
				}
			});			
			// The period is counted in frames, and a 16-bit mono frame is two bytes, so one period
			// spans twice bufferSize bytes of audio.
			audioRecorder.setPositionNotificationPeriod(bufferSize);
			audioRecorder.startRecording();		// Starts recording, but NO data is returned with this call
		}catch (Exception e){e.printStackTrace();}
		return bufferSize;
	}
	
	public void stopRecording()
	{
		// interrupted makes the task report an error and skips playback, while stopRecord ends the
		// read loop.
		interrupted = true;
		stopRecord = true;
		if(pcmPlayer != null)
		{
			try 
			{
				pcmPlayer.stop();
			} catch (Exception e)
			{				
				e.printStackTrace();
			}			
			pcmPlayer = null;
		}
		if(audioRecorder != null)
		{
			try
			{
				audioRecorder.stop();
			} catch (Exception e)
			{				
				e.printStackTrace();
			}
			try
			{
				audioRecorder.release();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			audioRecorder = null;
		}
		try
		{
			notifyAll();
		} catch (Exception e)
		{			
		}
		// With mayInterruptIfRunning true, the worker thread is interrupted, and AsyncTask then
		// calls onCancelled instead of onPostExecute.
		cancel(true);		
	}	
	
	/**
	 * calculate the number of zeros needed to end the record 
	 * based on the params used for the Microfon sampling rate, buffersize and frame time
	 * estimated.
	 * 
	 * @param sampleRateInHz
	 * @param bufferSizeInBytes
	 * @param timeBetweenFrames
	 * @return the number of silent notifications that ends the record
	 */
	private int calculateMaxZeroTimes(int sampleRateInHz, int bufferSizeInBytes, int timeBetweenFrames){
		float thisFramesPerSec = samplesPerSec(sampleRateInHz, bufferSizeInBytes, timeBetweenFrames);
		return (int) Math.ceil(maxZeroTimes * thisFramesPerSec);
	}
	
	/**
	 * calculates the frames taken per second with
	 * the kind of configuration that the microfon has and the estimated
	 * time between frames
	 * 
	 * @param sampleRateInHz
	 * @param bufferSizeInBytes
	 * @param timeBetweenFrames
	 * @return buffers read per sampled frame
	 */
	private float samplesPerSec(int sampleRateInHz, int bufferSizeInBytes, int timeBetweenFrames) {
		int divisor = 1000;
		// Both divisions are integer divisions before the float conversion, e.g. 1000 / 500 = 2
		// and 22050 / 2048 = 10, giving 10 / 2 = 5.
		float framesPerSec =  divisor / timeBetweenFrames;
		float buffersPerSec = (sampleRateInHz * 1) / bufferSizeInBytes;
		float thisFramesPerSec = buffersPerSec / framesPerSec;
		return thisFramesPerSec;
	}
	
	/**
	 * Find out the maximum amplitude from a buffer
	 * 
	 * @param buffer:	Results from the microphone
	 * @return maximum amplitude in the buffer
	 */
	private int analyzeAmplitude(byte[] buffer) {
		Integer u = new Integer(0);
		Integer value = new Integer(0);
		Integer maxAmp = 0;
		if(buffer!=null){
			// Each pass joins a little-endian sample: the signed high byte shifted left by 8 plus
			// the unsigned low byte, e.g. 0x18, 0xFC gives -1000, magnitude 1000.
			for(int i=0; i<buffer.length-2; i=i+2){
					/*
					 * mRecorder.getMaxAmplitude() is not accurate enough.
					 * So we calculate the maximum amplitude manually...
					 */
					value = Integer.valueOf(Integer.valueOf(u) + ((buffer[i+1] << 8)));
					value = Integer.valueOf(Integer.valueOf(value) +  (buffer[i] & 0xff));
					value = Integer.valueOf(Math.abs(value));
					if(value>maxAmp) maxAmp = value;	
			}
		}
		return maxAmp;
	}
	
	public void beginSaving() {
		save = true;
	}	
	public void stopSaving() {
		save = false;
	}
	/*
	 * Reads a buffer directly from the mic and updates the sound level.
	 */ 
	public byte[] read(int bufferSizeInBytes){
		int offsetInBytes = 0;
		int sizeInBytes = bufferSizeInBytes;
		byte[] audioData = new byte[sizeInBytes];
		
        // The byte count actually read is not checked, so a short read leaves zeros at the end of
        // the returned array.
        audioRecorder.read(audioData, offsetInBytes, sizeInBytes);
			short[] shorts = new short[audioData.length/2];
			// to turn bytes to shorts as either big endian or little endian. 
			ByteBuffer.wrap(audioData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);

			// Analyze Sound.
			processAudioFrame(shorts);
		return audioData;
	}
	
	public int getMaxAmplitude(){
		int result = maxAmplitude;
		// Read-and-reset: each call returns the peak seen since the previous call.
		maxAmplitude = 0;
		return result;
	}

	
	
	/*
	 * Prepends a WAV header to the raw PCM data already written to soundFD.
	 */
	public void addSoundHeaders(FileOutputStream soundFile, File soundFD, int RECORDING_RATE) {
		// The file holds only raw PCM at this point, so its length is the data size and the total
		// size field is that plus 36.
		long soundFileSize = soundFD.length();
		byte[] finalheader = new byte[44];
		byte[] arrNumBytes = longBytes(soundFileSize+36);
		byte[] arrDataBytes = longBytes(soundFileSize);
		byte[] arrRateBytes = intBytes(RECORDING_RATE);
		byte[] headerchunkID = {0x52,0x49,0x46,0x46};
		// longBytes is big-endian, so taking bytes 7 down to 4 gives the low 32 bits in
		// little-endian order.
		byte[] headerchunkSize = {arrNumBytes[7],arrNumBytes[6],arrNumBytes[5],arrNumBytes[4]};
		byte[] headerformat = {0x57,0x41,0x56,0x45};
		byte[] headersubChunkID = {0X66,0X6D,0X74,0X20};
		byte[] headersubChunkSize = {0x10,0x00,0x00,0x00};
		byte[] headeraudioFormat = {0x01,0x00};
		byte[] headerchannels = {0x01,0x00};
		byte[] headersampleRate;
		byte[] headerByteRate;
		byte[] headerblockAlign = {0x04,0x00};
		byte[] headerbitsPerSample = {0x10,0x00};
		byte[] headersubChunk2ID = {0x64,0x61,0x74,0x61};
		byte[] headersubChunk2Size;

		// Example: 22050 is 0x5622, so the header gets 0x22, 0x56, 0x00, 0x00.
		headersampleRate = new byte[] {arrRateBytes[3],arrRateBytes[2],arrRateBytes[1],arrRateBytes[0]};
		// fixed byte rate of 88200
		headerByteRate = new byte[] {(byte)0x88,0x58,0x01,0x00};
		headersubChunk2Size = new byte[] {arrDataBytes[7],arrDataBytes[6],arrDataBytes[5],arrDataBytes[4]};

		ArrayList<Byte> temp =  new ArrayList<Byte>();
		for(byte x :headerchunkID) temp.add(x);
		for(byte x :headerchunkSize) temp.add(x);
		for(byte x :headerformat) temp.add(x);
		for(byte x :headersubChunkID) temp.add(x);
		for(byte x :headersubChunkSize) temp.add(x);
		for(byte x :headeraudioFormat) temp.add(x);
		for(byte x :headerchannels) temp.add(x);
		for(byte x :headersampleRate) temp.add(x);
		for(byte x :headerByteRate) temp.add(x);
		for(byte x :headerblockAlign) temp.add(x);
		for(byte x :headerbitsPerSample) temp.add(x);
		for(byte x :headersubChunk2ID) temp.add(x);
		for(byte x :headersubChunk2Size) temp.add(x);

		for (int i = 0; i < finalheader.length; i++) finalheader[i]=temp.get(i);

		// finalbuffer = finalheader + buffer
		
		try {
			// A file cannot be prepended to in place, so the whole PCM body is read back and
			// rewritten after the header.
			soundFile.close();
			FileInputStream tempIn = new FileInputStream(soundFD);
			// The buffer is padded by length % 4 zero bytes, e.g. 10 bytes of data become 12.
			byte[] data = new byte[(int)soundFD.length()+((int)soundFD.length()%4)];
			tempIn.read(data,0,data.length);
			tempIn.close();
			soundFile= new FileOutputStream(soundFD);
			soundFile.write(finalheader);
			soundFile.write(data);
			soundFile.close();			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public static byte[] intBytes(int i)
	{
		byte[] b = new byte[4];
		b[0] = (byte) (i >>> 24);
		b[1] = (byte) ((i >>> 16) & 0xFF);
		b[2] = (byte) ((i >>> 8) & 0xFF);
		b[3] = (byte) (i & 0xFF);
		return b;
	}

	public static byte[] longBytes(long i)
	{
		byte[] b = new byte[8];                             
		b[0] = (byte) (i >>> 56);
		b[1] = (byte) ((i >>> 48) & 0xFF);
		b[2] = (byte) ((i >>> 40) & 0xFF);
		b[3] = (byte) ((i >>> 32) & 0xFF);
		b[4] = (byte) ((i >>> 24) & 0xFF);
		b[5] = (byte) ((i >>> 16) & 0xFF);
		b[6] = (byte) ((i >>> 8) & 0xFF);
		b[7] = (byte) (i & 0xFF);
		return b;
	}

	public static final String TAG = TalkAsyncTask.class.getSimpleName();
	/**
	* Updates the current sound level in dB from the last recorded buffer.
	* @param audioFrame one complete frame of signed 16-bit ints in the range -32768 to 32767
	*/
	public void processAudioFrame(short[] audioFrame) {
		// mGain is 2500 / 10^4.5, about 0.079. The smoothed value starts at 0 on every call, so it
		// equals 0.1 × rms.
		double mGain = 2500.0 / Math.pow(10.0, 4.5);
		double mRmsSmoothed = 0.0;
		double mAlpha = 0.9;
		// RMS (root mean square) is a good approximation for loudness.
		double sumSq = 0;
		for (int i = 0; i < audioFrame.length; i++) {
			sumSq += audioFrame[i] * audioFrame[i];
		}
		// For an empty frame this divides 0 by 0 and gives NaN.
		double rms = Math.sqrt(sumSq / audioFrame.length);
		
		// Smooth the RMS signal
		mRmsSmoothed = (mRmsSmoothed * mAlpha) + ((1 - mAlpha) * rms);
		// Convert to dB, based on max value of 'rms'
		double rmsdB = 20.0 * Math.log10(mGain * mRmsSmoothed);
		// Example: rms 1000 gives 20 × log10(0.079 × 100) ≈ 18, so 38 dB. Silence gives log10(0),
		// which is negative infinity.
		mdBTextView =(float) (20.0 + rmsdB);
	}
	
	public long getMinAutoRecordAmplitude() {
		return minAutoRecordAmplitude;
	}

	public void setMinAutoRecordAmplitude(long minAutoRecordAmplitude) {
		this.minAutoRecordAmplitude = minAutoRecordAmplitude;
	}
}
