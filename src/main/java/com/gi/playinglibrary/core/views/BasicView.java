/*
 * Plays frame-by-frame character animations on a SurfaceView. Each JPEG frame is decoded from the
 * stream an ImageData supplies and drawn, with optional pre and post overlay layers, on a
 * dedicated draw thread at a capped frame rate. playAnimation looks the named AnimationConfig up
 * in PlayingData, builds or reuses its frame list, resets the frame counters, and starts sound and
 * the voice-listening task. The inner BasicViewThread then advances currentFrame each tick; when
 * an animation stops, it calls goToNextAnimation, which picks the successor and calls
 * playAnimation again on that thread. The view and its thread read and write the same fields
 * (currentFrame, numFrames, imageList, loop counters, scale factors, recalculateDraw) with no lock
 * around them. The thread starts when the surface is created and is stopped and joined on surface
 * destruction or saveState; resumeState builds a fresh thread because a finished Thread cannot be
 * started again.
 */
package com.gi.playinglibrary.core.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.callback.StopAnimationSoundCallback;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.ImageData;
import com.gi.playinglibrary.core.data.PlayingMode;
import com.gi.playinglibrary.core.data.TouchZone;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.multilayer.Layer;
import com.gi.playinglibrary.core.multilayer.LayerManager;
import com.gi.playinglibrary.core.multilayer.TrackingLayerParser;
import com.gi.playinglibrary.core.threads.TalkAsyncTask;
import com.gi.playinglibrary.core.utils.DrawableManager;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.interfaces.IPlayingCallback;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registers itself as its own SurfaceHolder.Callback, so creating and destroying the surface are
 * what start and stop drawing.
 */
public class BasicView extends SurfaceView implements SurfaceHolder.Callback
{

	/** Core elements */
	protected Activity activity;
	protected SoundManagerBase soundManager;
	protected Handler handler;
	
	/** Canvas elements */
    private static final String tag = BasicView.class.getSimpleName();
	/**
	 * Number of times the "Loading" animation may finish before getNextAnimation moves on to
	 * "Starting" even when no interstitial has been cached.
	 */
	public static final int MAX_LOADING_LOOP = 36;
	/**
	 * Static, so the count is shared by every BasicView in the process; nothing in this class
	 * resets it.
	 */
	public static int loadingLoops = 0;
	/**
	 * Once true, a finished "Loading" no longer takes the loading branch of getNextAnimation and
	 * follows its config like any other animation.
	 */
	public static boolean loadAnimationShowed = false;

	
	/**
	 * Copied from AnimationConfig.mustLoop in inicializeAnimation and read by the thread's
	 * mustLoop when the last frame has been passed.
	 */
	protected boolean loop;

	/**
	 * Used when the constructor receives a maxFps of zero or less.
	 */
	public static final int DEFAULT_FPS = 12;
	protected int maxFps;


	/** Matrix specific elements */
    protected float transX;
    /**
     * transY, like transX, is added by translateMatrix to every translation. Because the matrices
     * translate before they scale, these offsets are in source-bitmap pixels and end up multiplied
     * by scaleX/scaleY on screen.
     */
    protected float transY;
    private static final float DEFAULT_TRANS_X = 0f;
    private static final float DEFAULT_TRANS_Y = 0f;
    
	/** Animation elements */
	protected int numFrames;
	/**
	 * Index into imageList of the next frame to draw; inicializeAnimation sets it to 0 and doDraw
	 * advances it.
	 */
	protected int currentFrame;
    /**
     * loopFrame is the index playback jumps back to. A maxLoop of 0 means loop without limit;
     * otherwise numLoop counts passes and the thread's mustLoop compares it with maxLoop.
     */
    protected int loopFrame, maxLoop, numLoop;
    /**
     * Set when a non-looping animation passes its last frame; doDraw then holds that frame and
     * asks for the next animation on every tick until playAnimation clears it.
     */
    protected boolean stop;
    protected List<ImageData> imageList;
    
    
    /** Image management elements */
    private int firstImageId;
    /**
     * When false, doDraw forces inSampleSize to 1, so frames are decoded at full size.
     */
    protected boolean optimizeImages;
    /**
     * While true, doDraw keeps drawing currentFrame without advancing it.
     */
    protected boolean freeze;

    
	/** Thread specific elements */
    protected BasicViewThread mThread;
    protected PlayingMode currentPlayingMode;
    protected long minAutoRecordAmplitude;
    /**
     * Milliseconds from the start of the previous frame's drawing to the current loop pass,
     * written by the draw thread.
     */
    protected long dt = 0;
    protected TalkAsyncTask talkThread;
	
	/** UI elements */
    protected boolean clickable;
    /**
     * playAnimation overwrites this before it runs the outgoing animation's callback.
     */
    protected String currentAnimation;
    /**
     * Raised when the drawing size or offset changes. The next doDraw recomputes the decode sample
     * size and the matrix in that order, then clears it.
     */
    protected boolean recalculateDraw = false;
    
    
	/** Drawing managers */
	protected Paint paintBitmap;
    /**
     * Touch-zone overlay built by initDebug and drawn over each frame only while
     * PlayingConstants.DEBUG is set.
     */
    Bitmap debugBitmap;
    Paint debugPaint;
	/**
	 * Holds the enabled pre and post layers and, per layer id, the layer frames chargeLayers
	 * builds for the current animation.
	 */
	protected LayerManager layerManager;
    /**
     * Counts ask animations played since the last animation that is neither idle nor an ask
     * animation. Static, so shared between views; getNextAnimation stops inserting ask animations
     * once it reaches PlayingData.getMaxIdle.
     */
    protected static int numIdle;
	
	/**  
	 * VIDEO SPECIFIC ELEMENTS 
	 * */
	
	public static List<Integer> listaFramesReproduccion;
	protected static int currentVideoFrame;
	public static int maxAmplitudReproduccion;
	

	
	
	/**
	 * All other constructors chain into this one. The order of steps matters: layerManager,
	 * soundManager, the draw thread and talkThread must exist before the final playAnimation.
	 * Initializing an animation sets the thread's frame rate, fills the layer images, may start
	 * sound, and restarts or stops talkThread. The draw thread is only created here; it starts
	 * when the surface is created.
	 */
	public BasicView(Activity context, Handler aHandler, String packagePath, String mainAnimationName, int firstImageId, int maxFps, boolean optimizeImages, long minAutoRecordAmplitude)
	{ 
		
		super(context);
		// Filtering, dithering and anti-aliasing are off and alpha is full, so frames are copied
		// pixel for pixel apart from the matrix scaling.
		paintBitmap = new Paint();
		paintBitmap.setFilterBitmap(false);
		paintBitmap.setDither(false);
		paintBitmap.setAntiAlias(false);
		paintBitmap.setAlpha(255);
		
        transX = DEFAULT_TRANS_X;
        transY = DEFAULT_TRANS_Y;

		activity = context;
		handler = aHandler;
		this.firstImageId = firstImageId;

		layerManager = new LayerManager(PlayingData.getMapLayers());

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        // Si se redimensiona el control (por un cambio en la orientacion...), se llama a su vez a los eventos de
        // surface created
		getHolder().addCallback(this);
		setFocusable(true);

		// A zero or negative rate falls back to DEFAULT_FPS, e.g. 0 becomes 12.
		if (maxFps <= 0)
			this.maxFps = DEFAULT_FPS;
		else
			this.maxFps = maxFps;

		soundManager = createDefaultSoundManager();

		this.optimizeImages = optimizeImages;
        createDrawThread(context, maxFps);
        PlayingConstants.init(context, packagePath, "", "");
        this.minAutoRecordAmplitude = minAutoRecordAmplitude;
        currentPlayingMode = new PlayingMode();
        
        // This task is created but not executed; runTalkThread stops its recording and replaces it
        // with a new task that it does execute.
        talkThread = new TalkAsyncTask(this, currentPlayingMode, minAutoRecordAmplitude, PlayingData.getRecorderSampleRate());
        playAnimation(mainAnimationName);
	}

	public BasicView(Activity context, int maxFps)
	{
		// Chains through the five-argument constructor with no handler and image optimization on.
		this(context, null, getFirstAnimation(), maxFps, true);
	}
	public BasicView(Activity context, AttributeSet attrs, int maxFps)
	{
		// The attribute set is not passed on.
		this(context, null, "", getFirstAnimation(), maxFps, true);
	}

	public BasicView(Activity context, String mainAnimationName, int maxFps)
	{
		this(context, null, "", mainAnimationName, maxFps, true);
	}

	public BasicView(Activity context, Handler aHandler, String mainAnimationName, int maxFps, boolean optimizeImages)
	{
		this(context, aHandler, "",  mainAnimationName, maxFps, optimizeImages);
	}
	
	public BasicView(Activity context, Handler aHandler, String mainAnimationName, int firstImageId, int maxFps, boolean optimizeImages)
	{
		this(context, aHandler, "",  mainAnimationName, firstImageId, maxFps, optimizeImages);
	}
	
	public BasicView(Activity context, Handler aHandler, String packagePath, String mainAnimationName, int maxFps, boolean optimizeImages)
	{
		this(context, aHandler, packagePath,  mainAnimationName, 0, maxFps, optimizeImages);
	}

	public BasicView(Activity context, Handler aHandler, String packagePath, String mainAnimationName, int firstImageId, int maxFps, boolean optimizeImages)
	{
		this(context, aHandler, packagePath, mainAnimationName, firstImageId, maxFps, optimizeImages, PlayingConstants.MIN_AUTO_RECORD_AMPLITUDE);
	}	
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
		// Only prints the new width; a size change does not set recalculateDraw here.
		System.out.println(width);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The thread locks the holder's canvas on every pass, so it is only started once a surface
		// exists.
		runDrawThread();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Stops and joins the thread before the surface goes away, so no later pass locks a canvas
		// of a destroyed surface.
		stopDrawThread(mThread);
	}
    
	public SoundManagerBase createDefaultSoundManager(){
		SoundManagerBase sm = new SoundManagerBase(getContext(), this);
		return sm;
	}
	
	/**
	 * Counterpart of resumeState: stops recording and blocks until the draw thread has ended.
	 */
	public void saveState(){
		stopTalkThread();
        stopDrawThread(mThread);
	}
	
	/**
	 * Always builds and starts a new draw thread. Only in talk UI mode does it restart listening
	 * and replay lastAnimation, which also restarts its sound.
	 */
	public void resumeState(boolean isTalkUIMode, String lastAnimation){
		resumeDrawThread(activity, maxFps);
	    if (isTalkUIMode){
	    	runTalkThread();
	    	playAnimation(lastAnimation);
	    }
	}
	
    /************************
     * Draw Thread Methods
     ************************/
	
    private void createDrawThread(Activity context, int maxFps)
	{
        // The old thread is stopped and joined first, so two threads never draw into the same
        // holder.
        if (mThread != null)
          stopDrawThread(mThread);
    	// Goes through createDrawThreadInstance so a subclass can supply its own BasicViewThread
    	// subclass; max priority keeps frame timing steady.
    	mThread = createDrawThreadInstance(context, getHolder(), new Handler(), firstImageId, maxFps);
	    mThread.setPriority(Thread.MAX_PRIORITY);
	}
	
	protected BasicViewThread createDrawThreadInstance(Activity context, SurfaceHolder holder, Handler handler, int firstImageId, int maxFps)
	{
		return new BasicViewThread(holder, context, handler, firstImageId, maxFps);
	}
	
	private void runDrawThread()
    {
    	// The lock plus the isRunning check make a second call harmless. For example, resumeState
    	// starts the thread and a later surfaceCreated finds mRun already true and skips start.
    	synchronized (mThread)
		{
			if (!mThread.isRunning())
			{
		    	mThread.setRunning(true);
				try
				{
					// A Thread that has already run throws IllegalThreadStateException on start;
					// that case is logged and the thread interrupted.
					mThread.start();
				}
				catch (IllegalThreadStateException e)
				{
					e.printStackTrace();
					mThread.interrupt();				
				}
			}
		}
    }
	
	private void resumeDrawThread(Activity context, int maxFps)
	{
		createDrawThread(context, maxFps);
		runDrawThread();
	}

	/**
	 * Clearing the flag lets run() leave its loop after the frame in progress. The join is retried
	 * after an InterruptedException, so this returns only once the thread has ended; on the UI
	 * thread that means waiting for that frame.
	 */
	private void stopDrawThread(BasicViewThread mThread)
	{
		mThread.setRunning(false);
		boolean retry = true;
		while (retry) {
			try {
				mThread.join();
				retry = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/************************
     * Talk Thread Methods
     ************************/
    
    public TalkAsyncTask getTalkThread()
    {
        return talkThread;
    }
    
	/**
	 * Stops recording in the previous task before creating and executing a new one, so only the
	 * newest task records. Synchronized because it is reached both from the UI thread
	 * (resumeState) and from the draw thread (playAnimation via goToNextAnimation).
	 */
	public synchronized void runTalkThread()
	{
		if (talkThread != null){
			talkThread.stopRecording();
		}
		talkThread = new TalkAsyncTask(this, 
				currentPlayingMode, 
				minAutoRecordAmplitude, 
				PlayingData.getRecorderSampleRate());
		talkThread.execute();
	}
	
	/**
	 * Stops recording but keeps the task object, so specialAnimationActions' null check still sees
	 * it.
	 */
	public void stopTalkThread() {
		if (talkThread != null){
			talkThread.stopRecording();
		}
	}
	
	
	
	/**
	 * Default first animation; the chained constructors pass this empty name to playAnimation.
	 */
	public static String getFirstAnimation(){
		return "";
	}

	public String getCurrentAnimation(){
		return currentAnimation;
	}


	/**************************
	 * Animation Stage Methods
	 **************************/
	
	public void playAnimation(String animationName)
	{
		playAnimation(animationName, null);
	}
	
	/**
	 * Finishes the outgoing animation first: its config's callback is run once and cleared, and a
	 * false result aborts the switch. Otherwise the new config is loaded, the mode changed, frames
	 * built and counters reset, and the talk task started or stopped. The callback given here is
	 * attached to the new config and only fires when a later playAnimation replaces this
	 * animation.
	 */
	public void playAnimation(String animationName, IPlayingCallback callback)
	{
		Context context = getContext();
        String pack = context.getPackageName();
        Resources res = context.getResources();
        List<ImageData> imageList = null;        
        	Log.d(tag, "Animation: " + animationName);
        	boolean continueAfterCallback = true;
    		// Lanzamos el callback de la ultima animacion si lo hemos asignado en playAnimation
    		AnimationConfig lastAnimationConfig = PlayingData.obtenerAnimacion(currentAnimation);
    		currentAnimation = animationName;
    		if (lastAnimationConfig != null && lastAnimationConfig.getCallback() != null){
    			Log.d(tag, "Calling callback: " + lastAnimationConfig.getAnimationName());
    			IPlayingCallback lastAnimationCallback = lastAnimationConfig.getCallback();
    			// Cleared before the call, so the callback runs at most once even if it triggers
    			// playAnimation itself.
    			lastAnimationConfig.setCallback(null);
    			continueAfterCallback = lastAnimationCallback.callback();
    		}
    		else if (lastAnimationConfig != null){
    			Log.d(tag, "No callback for " + lastAnimationConfig.getAnimationName());
    		}
    		else{
    			Log.d(tag, "No callback for null");
    		}

    		// When the callback returned false nothing is loaded. currentAnimation already names
    		// the requested animation while the old frames keep playing.
    		if (continueAfterCallback){
        		Log.d(tag, "Playing animation: " + animationName);
                AnimationConfig animConfig = configAnimation(animationName);
                if(animConfig != null)
                {
                	// The mode switches before initialization because inicializeAnimation and
                	// specialAnimationActions read the current mode's ask, listen and speaking
                	// animation names.
                	changeMode(animConfig.getPlayingModeName());
                    imageList = retrieveImageList(animationName, context, pack, res, animConfig);
                    inicializeAnimation(animationName, imageList, animConfig);
                    specialAnimationActions(animationName);
                    animConfig.setCallback(callback);
                    // The overlay is rebuilt per animation because its zones depend on the current
                    // animation and its mode.
                    if(PlayingConstants.DEBUG){
                		try
                		{
                			debugBitmap = initDebug(PlayingConstants.DEBUG);
                			
                		}
                		catch(Exception e){
                			e.printStackTrace();
                		}
                    }
	                // A sound failure is only logged; the animation still plays silently.
	                if(animConfig.hasSound())
	                {
	            		try
	        			{
		                	soundManager.playAnimationSound(animConfig.getAnimationName(), animConfig.getSoundDelayTime(), animConfig.soundMustLoop());
	        			}
	            		catch(Exception e){
	            			e.printStackTrace();
	            			Log.e("Playing", "Error al reproducir audio de animacion");
	            		}
	                	
	                }
                }
                else{
                	Log.e("Playing", animationName + " -> Animaci\u00f3n nula");
                	// An animation name with no config ends the whole process with status 1.
                	System.exit(1);
                }
    		}
	}
	
	/**
	 * Builds the frame list once per config and caches it with setListFrames; later calls return
	 * the cached list. Frames start..end inclusive are named by getImageName with ".jpg". Only
	 * those whose stream opens are kept. Assets and expansion files use the base directory,
	 * external storage uses the external directory, and any other location adds nothing.
	 */
	public List<ImageData> retrieveImageList(String animationName, Context context, String pack, Resources res, AnimationConfig animConfig){
		int start = animConfig.getStartFrame(),end = animConfig.getEndFrame();
        String directoryPath = null;
        List<ImageData> imageList = animConfig.getListFrames();
        if(imageList == null || imageList.size() == 0){
            imageList = new ArrayList<ImageData>();
            String imageName = null;
            ImageData imgData;
            directoryPath = animConfig.getBaseDirectory();
            for(int i = start; i <= end; i++)
            {
            	
            	switch(animConfig.getImageLocation()){
	            	case In_assets:
	            	case In_expansion_files:
	            		imageName = getImageName(i, true);
	            		imgData = new ImageData(i, directoryPath, imageName);
	            		imgData.setImageLocation(animConfig.getImageLocation());
	            		if (imgData.getInputStream(context) != null)
	            			imageList.add(imgData);
	            	break;
	            	case In_external_storage:
	            		imageName = getImageName(i, true);
	            		imgData = new ImageData(i, animConfig.getExternalDirectory(), imageName);
	            		imgData.setImageLocation(animConfig.getImageLocation());
	            		if (imgData.getInputStream(context) != null)
	            			imageList.add(imgData);
	            	break;
					default:
						break;
            	}
            	
            }
            
            // A single surviving frame is doubled so the animation shows it for two ticks. With
            // reverse, the same entry is inserted again at the front. Otherwise an entry numbered
            // end is appended, using the last name the loop generated and the base directory. For
            // example, start = end = 7 yields two entries for frame 7.
            if(imageList.size() == 1){
            	if(animConfig.isReverse() && imageList.size() > 0){
            		imageList.add(0, imageList.get(0));
            	}
            	else{ // No reverse -> Last one
            		if(imageName != null){
		                imgData = new ImageData(end, directoryPath, imageName);
		                imgData.setImageLocation(animConfig.getImageLocation());                
		                imageList.add(imgData);
            		}
            	}
            }
            // Reversal runs once, on the list that is then cached, so cached lists are already in
            // playback order.
            imageList = reverseList(animationName, imageList);
            animConfig.setListFrames(imageList);
        }
        else
        {
        	imageList = animConfig.getListFrames();
        }
		return imageList;
	}

	
	/**
	 * An empty or null list leaves numFrames at 0, and the draw thread then fails to get a frame
	 * and logs the exception each tick.
	 */
	private void inicializeAnimation(String animationName, List<ImageData> imageList, AnimationConfig animConfig){
		
		if (imageList != null && imageList.size() != 0)
			numFrames = imageList.size();
		else
		{
			Log.e("Playing", "No se han cogido Frames. Anim: " + animationName);
			numFrames = 0;// Control de errores
		}
		
		loop = animConfig.mustLoop();
        numLoop = 0;
        maxLoop = animConfig.getLoopTimes();
        currentAnimation = animationName;
        loopFrame = animConfig.getLoopFrame();
        clickable = animConfig.isClickable();
        // Applies this animation's frame rate to the running thread, replacing the one given to
        // the constructor.
        this.getmThread().setMaxFps(animConfig.getMaxFps());
        
        // Ask animations add one and idle animations leave the count alone, so the sequence ask,
        // idle, ask gives 2. Any other animation resets it to 0.
        if (currentPlayingMode.getAskAnimationList().contains(animationName)){
        	numIdle += 1;
        }
        else if (!animConfig.isIdleAnimation()){
        	numIdle = 0;
        }
        
        // Layer frames for the new list are stored before imageList and currentFrame change, so
        // the draw thread finds layer images matching the new frames.
        chargeLayers(imageList);
        layerManager.setCurrentImageList(imageList);
        
		this.imageList = imageList;
        currentFrame = 0;
        freeze = false;
        stop = false;
	}

	private void chargeLayers(List<ImageData> imageList){
		if (imageList != null){
			
			List<Layer> preLayers = layerManager.getEnabledPreLayers();
			List<Layer> postLayers = layerManager.getEnabledPostLayers();
	
			chargeLayerList(imageList, preLayers);
			chargeLayerList(imageList, postLayers);
		}
	}
	
	/**
	 * For each layer, loads its tracking points if it has none yet. It then builds one ImageData
	 * per main frame with the same image number, named by the layer's frame format without
	 * extension, and using the layer's path and location. The list replaces the previous
	 * animation's entry under the layer id, so layer frame i always pairs with main frame i.
	 */
	private void chargeLayerList(List<ImageData> imageList, List<Layer> layerList){
		if (layerList != null){
			synchronized(layerList){
				for (Layer layer:layerList){
					if (layer.getTrackingPoints() == null || layer.getTrackingPoints().size() == 0){
						TrackingLayerParser parser = new TrackingLayerParser(activity);
						try {
							layer = parser.parse(layer);
						} 
						catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					List<ImageData> layerImageList = new ArrayList<ImageData>();
					for(ImageData data:imageList){
						ImageData newData = new ImageData();
						newData.setImageNum(data.getImageNum());
						String imageName = getImageName(layer.getFrameFormat(), data.getImageNum(), false);
						
						newData.setImageName(imageName);
						newData.setDirectoryPath(layer.getPath());
						newData.setImageLocation(layer.getImageLocation());
						newData.getImageAbsolutePath();
						layerImageList.add(newData);
					}
					layerManager.getLayerImages().put(layer.getId(), layerImageList);
				}
			}
		}
	}
	
	protected List<ImageData> reverseList(String animationName, List<ImageData> imageList)
    {
    	// A null input becomes an empty list, so callers always get a list back.
    	if(imageList == null){
            imageList = new ArrayList<ImageData>();
    	}
    	AnimationConfig config = PlayingData.obtenerAnimacion(animationName);
    	// Only the config of animationName decides. The input list is copied before reversing, so
    	// frames 1,2,3 come back as 3,2,1 while the original stays 1,2,3.
    	if(config != null && config.isReverse())
    	{
    		List<ImageData> result = new ArrayList<ImageData>();
    		
    		int tam = imageList.size();
    		for(int i = 0; i < tam; i++){
    			result.add(imageList.get(i));
    		}
    		
    		Collections.reverse(result);
    		return result;
    	}
    	else
    		return imageList;
    }
	
	/**
	 * Uses the format configured in PlayingData, falling back to the default in the overload
	 * below.
	 */
	public static String getImageName(int imageNum, boolean addExtension) 
	{
		return getImageName(PlayingData.getFrameStringFormat(), imageNum, addExtension);
	}
	
	public static String getImageName(String format, int imageNum, boolean addExtension) 
	{
        // With the default format, image 7 becomes "player_00007", and "player_00007.jpg" when
        // addExtension is true.
        String result = (format != null)? format:"player_%05d";
        result = String.format(result, imageNum);
        if (addExtension)
        	result += ".jpg";
        return result;
	}
	
	/**
	 * Empty in this class; being public and non-final, a subclass can override it.
	 */
	public void registerVideoSoundFrame(String soundPath, AnimationConfig.LocationResources soundLocation)
	{
	}
	
	/**
	 * Returns null for a null name or one PlayingData has no config for.
	 */
	protected AnimationConfig configAnimation(String animationName)
	{
		AnimationConfig animConfig = null;
		
        if(animationName != null)
        {
        	animConfig = PlayingData.obtenerAnimacion(animationName);
        }
        
        return animConfig;
	}
	
	/**
	 * False for a null name or an unknown animation, so clicks are ignored then.
	 */
	protected boolean isAnimationClickable(String animationName)
	{
		// Comprobacion de Null
		boolean result = false;
		if (animationName != null){

			AnimationConfig animConfig = PlayingData.obtenerAnimacion(animationName);

			// Comprobacion de Null
			if (animConfig != null){
				result =  animConfig.isClickable();
			}
		}
        
        return result;
	}
	
	/**
	 * Picks the animation that follows one that has stopped. The loading phase is special-cased
	 * and governed by connectivity, ad caching and loadingLoops. Idle animations may be followed
	 * by a random ask animation while numIdle is under the configured maximum. Everything else
	 * follows its config, falling back to "Idle" for a null or empty name.
	 */
	protected String getNextAnimation(String currentAnimation)
	{
		String nextAnimation = null;
		AnimationConfig animConfig = PlayingData.obtenerAnimacion(currentAnimation);
		
		if (currentAnimation.equals("Loading") && !loadAnimationShowed ){
			loadingLoops++;
			if (PlayingActivity.thereIsConnection(getContext())){
				Log.d("loadingLoops ->", loadingLoops+"");
				// Loading ends as soon as an interstitial placement is cached, or after 36 loops
				// without one.
				if(AdsManager.interstitialPlacementCached || loadingLoops >= MAX_LOADING_LOOP) {
					// Shows the cached placement, caches the next one and updates the flag manager
					// on the UI thread, because this code runs on the draw thread.
					if (AdsManager.interstitialPlacementCached && InterstitialFlagManager.canshowAds) {
						Log.d("BasicView", "showing placement interstitial");
						AdsLibBinding.showCachedInterstitialPlacement(activity);
						AdsLibBinding.cacheInterstitial(activity);

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								InterstitialFlagManager.AdInterstitialShowed();
							}
						});
					}

					// Loading ends here even when no ad was shown, e.g. after 36 loops with
					// nothing cached or with ads disabled by the flag.
					nextAnimation = "Starting";
					loadAnimationShowed = true;
				} else {
					if (loadAnimationShowed)
						nextAnimation = "Idle";
					else {
						nextAnimation = "Loading";
						Log.d("anim ->","Next anim :" +nextAnimation+ " -- ");
					}

				}
			}else{
				// Without a connection the loading phase ends at once and "Idle" follows.
				loadAnimationShowed = true;
				nextAnimation = "Idle";
			}
		}
		else{
			// An idle animation is followed by a random ask animation while numIdle is below a
			// positive maximum. If the mode has no ask animations, nextAnimation stays null and
			// becomes "Idle" below.
			if (animConfig.isIdleAnimation() && PlayingData.getMaxIdle()>0 && 
					numIdle < PlayingData.getMaxIdle()){
				loadAnimationShowed = true;
				List<String> askAnimList = currentPlayingMode.getAskAnimationList();
				Log.d("anim ->","Next anim :" +animConfig.getAnimationName()+ "animConfig.isIdleAnimation()\n" +
						"                && PlayingData.getMaxIdle()");
				if (askAnimList != null && askAnimList.size() > 0)
		        {
		            // Retornamos la animacion correspondiente
		            Random r = new Random(System.currentTimeMillis());
		            // The generator is seeded from the clock on each call, and the chosen index
		            // lies in 0..size-1.
		            int indexAnim = r.nextInt(askAnimList.size());
		            nextAnimation = askAnimList.get(indexAnim);
		        }
			}
			else{
	        	nextAnimation = animConfig.getNextAnimationName();
	        }
	
	       
	        if(nextAnimation == null || nextAnimation.equals("")) {
				nextAnimation = "Idle";
				Log.d("anim ->","Next anim :" +nextAnimation+ "nextAnimation == null || nextAnimation.equals(\"\")");
	        }
			

		}
        
        return nextAnimation;
	}
	
	/**
	 * Starts or stops voice listening for the animation about to play, and flags a recalculation
	 * for wrap-content animations.
	 */
	protected void specialAnimationActions(String animationName)
    {
		// Comprobacion de Null
		if (animationName != null){

			AnimationConfig animConfig = PlayingData.obtenerAnimacion(animationName);
	        
            // 2. Stop/Launch Talk Thread
	        if (FriendCollectionManager.getInstance().isShowed()){
	        	stopTalkThread();
	        }
	        else if(animationName.equals("Idle") && animConfig.mustListenToUser() ||
	        		(animConfig.mustListenToUser())){
	            runTalkThread();
	        }
	        else if(talkThread != null && 
	        		!animationName.equals(currentPlayingMode.getListenInAnimation()) &&
	        		!animationName.equals(currentPlayingMode.getListenOutAnimation()) &&
	        		!animationName.equals(currentPlayingMode.getSpeakingAnimation()) &&
	        		!animationName.equals("DinamicSpeaking")){
	        	stopTalkThread();
	        }

	         // Special pre-app cosecuentialities
            if (animConfig.mustWrapContent())
            {
            	recalculateDraw = true;
            }
		}
        
    }
	
	/**
	 * Builds a "DinamicSpeaking" animation from a clone of the speaking animation's config, so the
	 * original config is untouched. speakingLevelsImageNumbers maps each mouth level to an image.
	 * listImage holds one level per quarter-second tick, and soundPitch stretches or shortens the
	 * ticks. The result is cached in PlayingData with a callback that stops the sound.
	 */
	public void speakingDinamicAnimation(String speakingAnimationName, List<Integer> listImage, int[] speakingLevelsImageNumbers, float soundPitch)
	{
		// Instanciamos imagenes
		ImageData[] arrayIntegers = null;
		// Cogemos el speaking de este player
		AnimationConfig speakingAnimConfig = configAnimation(speakingAnimationName);

		
		// Generamos un clon de esta animacion, para cada instancia del player
		AnimationConfig animConfig = null;

		try {
			animConfig = speakingAnimConfig.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		if (animConfig != null){
			// Cambiamos su nombre para la generacion de la lista de reproduccion
			animConfig.setAnimationName("DinamicSpeaking");

			// Obtenemos su directorio base
			String baseDirectory = animConfig.getBaseDirectory();
			// Reinstauramos su clickable
			animConfig.setClickable(true);
			
			// Construimos la lista de frames solo para las imagenes de cada level
			if(speakingLevelsImageNumbers != null && speakingLevelsImageNumbers.length > 0)
			{
				
				// Entry i is the image for level i, so every level in listImage must lie between 0
				// and length-1 or the interpolation indexes past the array.
				arrayIntegers = new ImageData[speakingLevelsImageNumbers.length];
				ImageData imgData;
				
				int tam = speakingLevelsImageNumbers.length;
				for(int i = 0; i < tam; i++)
				{
					String directoryPath = null;
					if (animConfig.hasExternalResources()){
						directoryPath = baseDirectory;
					}
					// The ".jpg" extension and the base directory are used only for external
					// resources; otherwise the directory stays null.
					String imageName = getImageName(speakingLevelsImageNumbers[i], animConfig.hasExternalResources());
	            	imgData = new ImageData(speakingLevelsImageNumbers[i], directoryPath, imageName);
	        		imgData.setImageLocation(animConfig.getImageLocation());
	        		
					arrayIntegers[i] = imgData;
				}
			}
			
			if(arrayIntegers != null)
			{
				int numLevels = arrayIntegers.length;
				if(numLevels > 0)
				{
					List<ImageData> listFrames = construyeAnimacionSpeakingActual(listImage, numLevels, arrayIntegers, soundPitch);
					animConfig.setListFrames(listFrames);
	        		// This callback runs when the next playAnimation call replaces
	        		// "DinamicSpeaking".
	        		animConfig.setCallback(new StopAnimationSoundCallback(this));
	        		PlayingData.addAnimationToCache(animConfig);
				}
			}
		}

	}
	/**
	 * Construye la lista de frames de la animacion de habla interpolando entre los niveles de cada tick.
	 * 
	 * @param soundPitch -> incremento de tiempo
	 */
	private List<ImageData> construyeAnimacionSpeakingActual(List<Integer> anchoFrames, int numLevels, ImageData[] imgLevels, float soundPitch)
	{
		// Returns an empty list unless both lists are present, numLevels is positive and
		// soundPitch is above zero.
		List<ImageData> result = new ArrayList<ImageData>();
		
		// Comprobamos los parametros
		if(anchoFrames != null && imgLevels != null && numLevels > 0 && soundPitch > 0.0f)
		{
			// Intercalamos un cierre de boca (valor 0 = cerrada) entre cada nivel
			List<Integer> list = addCloseMouth(anchoFrames);
			
			final float duracionTick = 0.25f;
			// Frames per tick are maxFps × 0.25 / soundPitch; for example 16 fps at pitch 1 gives
			// 4, and pitch 2 halves that to 2.
			final float imgPerTick = maxFps * duracionTick / soundPitch;
			
			int lastLevel = 0;
			for(Integer currentLevel:list)
			{
				// With 4 frames per tick, going from level 0 to 2 steps by 0.5 through 0, 0.5, 1,
				// 1.5, 2, giving levels 0,1,1,2,2. Going back from 2 to 0 gives 2,2,1,1,0.
				float levelDiff = currentLevel - lastLevel;
				
				// Si es sin aumento, no se descartan decimales
				if(levelDiff == 0)
				{
					// A level equal to the previous one just repeats its image round(imgPerTick)
					// times, e.g. 4 times.
					int tam = Math.round(imgPerTick);
					for(int i = 0; i < tam; i++)
					{
						result.add(imgLevels[currentLevel]);
					}
				}
				// Si es con aumento o decremento, obteniendo resultados con decimales
				else
				{
					float incrementPerIteration = levelDiff/imgPerTick;
					float levelInterpolation = lastLevel;
					// Si incrementPerIteration es mayor que 0 levelInterpolation < currentLevel
					//Si incrementPerIteration es menor que 0 levelInterpolation > currentLevel
					//dividiendo frame a frame el valor
					while((levelInterpolation <= currentLevel && incrementPerIteration > 0) 
							|| (levelInterpolation >= currentLevel && incrementPerIteration < 0)){
						int interpolatedLevel = Math.round(levelInterpolation);
						result.add(imgLevels[interpolatedLevel]);
						levelInterpolation += incrementPerIteration;
					}
				}
				lastLevel = currentLevel;
			}
		}
		
		return result;
	}
	
	/**
	 * Inserts a 0 between neighbouring levels, working from the end so earlier indexes stay valid.
	 * For example [2,3,1] becomes [2,0,3,0,1].
	 */
	private List<Integer> addCloseMouth(List<Integer> tickLevels) {
		List<Integer> result = new LinkedList<Integer>(tickLevels);
		for (int i = result.size() - 1; i > 0; i--)
			result.add(i, 0);

		return result;
	}


	/**
	 * Called by doDraw on the draw thread when stop is set, so the next playAnimation and its
	 * callbacks run on that thread.
	 */
	protected void goToNextAnimation(String currentAnimation){

		String nextAnimation = getNextAnimation(currentAnimation);
		
		if(nextAnimation != null)
        {
			playAnimation(nextAnimation);
        }
    
	}
	
	/**
	 * An unknown or null key leaves the current mode in place.
	 */
	public void changeMode(String playingModeKey){
		Map<String, PlayingMode> playingModesMap = PlayingData.getPlayingModesMap();
		if (playingModeKey != null && playingModesMap != null && playingModesMap.containsKey(playingModeKey)){
			// Cogemos el nuevo playingMode
			currentPlayingMode = playingModesMap.get(playingModeKey);
		}
		
	}
	
	/**
	 * Draws each touch zone of the current animation and of its playing mode as a translucent
	 * rectangle labelled with its animation name. It needs a laid-out view, since the bitmap is
	 * sized from getWidth and getHeight.
	 */
	protected Bitmap initDebug(boolean debug)
	{
		
		Bitmap bitmap = null;
		if (debug)
		{
			float width = getWidth();
			float height = getHeight();
			bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setTextSize(paint.getTextSize() * 1.5f);
			Map<String, List<TouchZone>> zonesMap = PlayingData.getTouchZones();
			String currentModeName = PlayingData.obtenerAnimacion(currentAnimation).getPlayingModeName();
			List<TouchZone> zones = PlayingData.getTouchesListByAnimationName(currentAnimation);
			if (zonesMap != null && zonesMap.containsKey(currentModeName)){
				if (zones == null){
					zones = new ArrayList<TouchZone>();
				}
				zones.addAll(zonesMap.get(currentModeName));
			}
            if (zones != null && zones.size() > 0)
            {
            	
            	for (TouchZone touchZone:zones)
            	{
            		// Zone centre and size come from factors of the view size. For example, width
            		// 1000 with xFactor 2 centres the zone at 500, and widthFactor 1 makes it
            		// 1000/10 × 1 × 2 = 200 wide.
            		float x = (int)((width/touchZone.getxFactor()));
            		float y = (int)(height/touchZone.getyFactor());
            		float widthTouch = (int)((width/10.f * touchZone.getWidthFactor()) * 2);
            		float heightTouch = (int)(height/10.f * touchZone.getHeightFactor() * 2);
                            		
            		// Each zone gets a random half-transparent colour, so colours change every
            		// time the overlay is rebuilt.
            		int color = Color.argb(125, (int)(Math.random() * 255), (int)(Math.random() * 255), (int)(Math.random() * 255));
            		paint.setColor(color);
            		int left = (int) (x-widthTouch/2.f);
            		int top = (int) (y-heightTouch/2.f);
            		canvas.drawRect(left, top, left+widthTouch, top+heightTouch, paint);
            		
					String name = touchZone.getAnimationName();
					// A zone with no animation name is labelled with its list of valid animation
					// patterns instead.
					if ((name == null || name.equals("")) && touchZone.getValidAnimationPatterns() != null){
						name = touchZone.getValidAnimationPatterns().toString(); 
					}
					if(name != null)
					{
		                paint.setFakeBoldText(true);
						
		                paint.setColor(Color.WHITE);
						Rect bounds = new Rect();
						paint.getTextBounds(name, 0, name.length(), bounds);
						float x1 = left +widthTouch/2.f - bounds.width() / 2;
						float y1 = top + heightTouch/2.f - bounds.height() / 2;
						// The label and its leader line are drawn in white and again in black one
						// pixel lower-right, so they stay readable on light and dark frames.
						canvas.drawText(name, x1, y1, paint);
						canvas.drawLine(x1, y1-bounds.height()/2, left,top, paint);
						
						paint.setColor(Color.BLACK);
						
						canvas.drawText(name, x1+1, y1+1, paint);
						canvas.drawLine(x1+1, y1+1, left,top, paint);
					}
            		
            	}	
            }
		}

		return  bitmap;
		
	}
	
	/**
	 * Scales the frame to the character size and stores the factors in scaleX/scaleY for the
	 * layers. For example, a 1080-wide view and a 540-wide frame give scaleX 2. Translation is
	 * applied before scaling, so offsets are multiplied by the scale too.
	 */
	protected Matrix calculateMatrix(Bitmap bmp)
	{
		Matrix matrix = new Matrix();
		float width = getCharacterWidth(bmp);
		float height = getCharacterHeight(bmp);

        Log.d("MATRIX", "W: " + width + " H: " + height);

		scaleX = width / bmp.getWidth();
		scaleY = height / bmp.getHeight();

		matrix = translateMatrix(matrix, DEFAULT_TRANS_X, DEFAULT_TRANS_Y);

		matrix.postScale(scaleX, scaleY);
		return matrix;
	}

    /**
     * Adds the view's transX/transY to the requested offset; a null matrix is returned as is.
     */
    protected Matrix translateMatrix(Matrix matrix, float translateX, float translateY)
    {
		if(matrix != null)
			matrix.postTranslate(transX + translateX, transY + translateY);

		return matrix;
    }

    public void restoreTransX(){
        transX = 0;
        recalculateDraw = true;
    }
    /**
     * Offsets accumulate, e.g. calling this with 10 and then -4 leaves transX at 6; the flag makes
     * the next frame rebuild its matrix.
     */
    public void updateTransX(float pTransX){
        transX += pTransX;
        recalculateDraw = true;
    }

    /**
     * Uses the view width unless the animation wraps its content. In that case a positive fixed
     * width wins, else the bitmap's width; getCharacterHeight below follows the same rule.
     */
    protected float getCharacterWidth(Bitmap bmp){
    	float result = getWidth();
    	if(currentAnimation != null){
    		AnimationConfig currentAnimationConfig = PlayingData.obtenerAnimacion(currentAnimation);
			if(currentAnimationConfig != null){
    			if(currentAnimationConfig.mustWrapContent()){
					if(currentAnimationConfig.getFixedSizeW() > 0){
						result = currentAnimationConfig.getFixedSizeW();
					}
					else if(bmp != null){
						result = bmp.getWidth();
					}
				}
			}

    	}
    	return result;
    }
    
    protected float getCharacterHeight(Bitmap bmp){
    	float result = getHeight();
    	if(currentAnimation != null){
    		AnimationConfig currentAnimationConfig = PlayingData.obtenerAnimacion(currentAnimation);
            if(currentAnimationConfig != null){
	    		if(currentAnimationConfig.mustWrapContent()){
					if(currentAnimationConfig.getFixedSizeH() > 0){
						result = currentAnimationConfig.getFixedSizeH();
					}
					else if(bmp != null){
						result = bmp.getHeight();
					}
				}
    		}
    	}
    	return result;
    }


	/**
	 * Written by calculateMatrix and read by drawLayerList, so layers are scaled exactly like the
	 * main frame.
	 */
	protected float scaleX;
	protected float scaleY;

	/************************
     * Getters-Setters
     ************************/
	
	public BasicViewThread getThread()
	{
		return mThread;
	}
	
	public int getNumFrames()
	{
		return numFrames;
	}



	public void setNumFrames(int numFrames)
	{
		this.numFrames = numFrames;
	}

	public int getCurrentFrame()
	{
		return currentFrame;
	}

	public void setCurrentFrame(int currentFrame)
	{
		this.currentFrame = currentFrame;
	}

	public int getLoopFrame()
	{
		return loopFrame;
	}

	public void setLoopFrame(int loopFrame)
	{
		this.loopFrame = loopFrame;
	}

	public boolean isLoop()
	{
		return loop;
	}

	public void setLoop(boolean loop)
	{
		this.loop = loop;
	}

	

	public boolean isStop()
	{
		return stop;
	}

	public void setStop(boolean stop)
	{
		this.stop = stop;
	}

	public List<ImageData> getImageList()
	{
		return imageList;
	}

	public void setImageList(List<ImageData> imageList)
	{
		this.imageList = imageList;
	}

	public boolean getClickable()
	{
		return clickable;
	}

	@Override
	public void setClickable(boolean clickable)
	{
		this.clickable = clickable;
	}

	public static int getCurrentVideoFrame() {
		return currentVideoFrame;
	}

	public static void setCurrentVideoFrame(int currentVideoFrame) {
		BasicView.currentVideoFrame = currentVideoFrame;
	}
	
	
	
	/******************************
	 * Inner Class BasicViewThread
	 ******************************/
	
	/**
	 * Thread encargado del dibujado de imagenes en el Canvas con el numero de FPS recibido en el constructor.
	 */
    public class BasicViewThread extends Thread
    {
    	/**
    	 * Decoded bitmaps are recycled in batches of this size, counting main frames and layer
    	 * frames together.
    	 */
    	private static final int MAXIMAGESTORECYCLE = 5;
    	protected boolean mRun = false;
    	protected Resources res;
    	protected SurfaceHolder mSurfaceHolder;
        protected Bitmap mBackgroundBitmap;
		protected Matrix matrix;
        protected int mKeyCode = -1;
        protected Integer firstImageId;
        protected BitmapFactory.Options bmpOptions;
        protected int maxFps;
        protected Matrix layerMatrix;
        /**
         * Zero means no sample size has been computed yet, which makes calculateBitmapOptions
         * measure one.
         */
        protected int inSampleSize;
        /**
         * Shared by doDraw and drawLayerList; every decoded bitmap is added after it is drawn and
         * recycled when the batch is full.
         */
        protected List<Bitmap> readyToRecycle;
        protected int imagesToRecycle;
        protected long timeBetweenFrames;
        /**
         * Used for both inDensity and inTargetDensity, so decoding does no density rescaling.
         */
        protected int inDensity;
		protected List<Integer> listImages;

		/**
		 * Instancia el hilo
		 * @param surfaceHolder Holder del canvas
		 * @param context Contexto actual
		 * @param handler Handler creado para la comunicacion desde el hilo al contexto principal
		 * @param firstImageId id del recurso de la imagen inicial que se usa como fondo
		 * @param maxFps FPS maximos de dibujado
		 */
        public BasicViewThread(SurfaceHolder surfaceHolder, Context context, Handler handler, Integer firstImageId, int maxFps)
        {
			this.firstImageId = firstImageId;
        	res = context.getResources();
        	
        	mSurfaceHolder = surfaceHolder;
        	
        	// A positive resource id is decoded at once as the background shown before any frame.
        	if (firstImageId > 0 && mBackgroundBitmap == null)
        		mBackgroundBitmap = BitmapFactory.decodeResource(res, firstImageId);
        	this.maxFps = maxFps;
        	inSampleSize = 0;
        	
        	readyToRecycle = new ArrayList<Bitmap>();
        	imagesToRecycle = 0;
        	inDensity = context.getResources().getDisplayMetrics().densityDpi;
		}

        /**
         * Devuelve si el hilo esta o no en funcionamiento
         */
        public boolean isRunning()
    	{
    		return mRun;
    	}

        /**
         * Establece el estado de la variable de control correspondiente con la ejecucion del hilo
         */
    	public void setRunning(boolean b)
    	{
    		mRun = b;
    	}

		@Override
		public void run()
		{
			
			if (PlayingConstants.DEBUG){
				debugBitmap = initDebug(PlayingConstants.DEBUG);
				debugPaint= new Paint();
			}
			long cur = System.currentTimeMillis();
			// The frame budget uses integer division, e.g. 12 fps gives 1000/12 = 83 ms. A zero
			// rate would throw here.
			timeBetweenFrames = Double.valueOf(Math.floor(1000/maxFps)).longValue();
			while (mRun){
				long now = System.currentTimeMillis();
				dt = now - cur;
				// The loop sleeps only for what is left of the budget. A frame whose drawing took
				// longer than 83 ms is followed by no sleep.
				if (dt < timeBetweenFrames){
					try {
						Thread.sleep(timeBetweenFrames - dt);
					} catch (InterruptedException e) {
					}
				}
				// Taken after the sleep, so the next dt measures drawing time plus loop overhead.
				cur = System.currentTimeMillis();
				Canvas c = null;
				// From API 26 the canvas is hardware-accelerated; older versions lock a software
				// canvas.
				if (Build.VERSION.SDK_INT >= 26)
					c = mSurfaceHolder.lockHardwareCanvas();
				else
					c = mSurfaceHolder.lockCanvas(null);

				// Pre layers go under the main frame and post layers over it. Because doDraw
				// advances currentFrame, post layers look one frame back to stay in step.
				preDraw(c);
				doDraw(c);
				postDraw(c);
				
				
				if (PlayingConstants.DEBUG){
					c.drawBitmap(debugBitmap, 0, 0, debugPaint);
				}
				
				// A null canvas, e.g. when no surface is available, is not posted.
				if (c != null){
					try{
						mSurfaceHolder.unlockCanvasAndPost(c);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}

		
		protected void preDraw(Canvas c){
			List<Layer> preLayers = layerManager.getEnabledPreLayers();
			drawLayerList(c, preLayers, false);
		}
		
		/**
		 * Draws imageList[currentFrame] and advances the index. At the end of the list it loops
		 * back to loopFrame, or it stops on the last frame and asks for the next animation.
		 */
		protected void doDraw(Canvas canvas)
		{
			if(!optimizeImages)
				inSampleSize = 1;

				
			// Past the end, the pass is counted first, because mustLoop compares the updated count
			// with maxLoop.
			if(currentFrame >= numFrames)
			{
                lastFrameActions();
				if(mustLoop()){
		    		currentFrame = loopFrame;
				}
                else{
                    stop = true;
                    // Holds the last frame; it stays on screen until goToNextAnimation below
                    // installs the new list.
                    currentFrame = numFrames - 1;
                }
			}

        	try
			{
        		ImageData imgData = imageList.get(currentFrame);
				InputStream is = imgData.getInputStream(activity);
				if (is != null){
					// Options are computed before recalculateDraw is cleared on the matrix step,
					// so one flagged frame updates both the sample size and the matrix.
					calculateBitmapOptions(imgData.imagePath);
					mBackgroundBitmap = BitmapFactory.decodeStream(is, null, bmpOptions);
					is.close();
				}
				
				if(matrix == null || recalculateDraw)
				{
					recalculateDraw = false;
					matrix = calculateMatrix(mBackgroundBitmap);
				}
				// If the stream could not be opened, the bitmap left from the previous decode is
				// drawn again.
				canvas.drawBitmap(mBackgroundBitmap, matrix, paintBitmap);
				
				// Every fifth decoded bitmap triggers recycling of the whole batch, the one just
				// drawn included.
				readyToRecycle.add(mBackgroundBitmap);
				imagesToRecycle++;
				if (imagesToRecycle== MAXIMAGESTORECYCLE){
					for(Bitmap b:readyToRecycle){
						b.recycle();
					}
					readyToRecycle.clear();
					imagesToRecycle = 0;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled())
					mBackgroundBitmap.recycle();
			}
			// The index advances only while neither frozen nor stopped.
			if (!freeze && !stop) {
				currentFrame++;
			}

			if (stop) {
				// Runs playAnimation on this thread, which resets currentFrame and clears stop for
				// the new animation.
				goToNextAnimation(currentAnimation);
			}
		}
		
		protected void postDraw(Canvas c){
			List<Layer> postLayers = layerManager.getEnabledPostLayers();
			drawLayerList(c, postLayers, true);
		}
		
		/**
		 * Each layer is drawn in its own try, so one failing layer does not hide the others; the
		 * outer try covers failures of the iteration itself.
		 */
		private void drawLayerList(Canvas c, List<Layer> layerList, boolean isPostDraw){
			if (layerList != null){
				try {
					for(Layer layer:layerList){
						try{
							// Post layers use currentFrame - 1, clamped at 0, to match the frame
							// doDraw just drew and advanced past.
							int frameNumber = currentFrame- (isPostDraw?1:0);
							if (frameNumber < 0)
								frameNumber = 0;
							// Null when chargeLayers has not built frames for this layer id; such
							// a layer is skipped.
							List<ImageData> imageList = layerManager.getLayerImages().get(layer.getId());
							if (imageList != null){
								ImageData imgData = imageList.get(frameNumber);
								
								// The tracking point for this image number is the layer's offset
								// in source pixels; the matrix below translates by it and then
								// scales.
								Point point = layer.getTrackingPoint(imgData.getImageNum());
								
								InputStream is = imgData.getInputStream(activity);
								
								if (is != null){
									calculateBitmapOptions(imgData.imagePath);
									mBackgroundBitmap = BitmapFactory.decodeStream(is, null, bmpOptions);
									is.close();
								}
								
								Matrix layerMatrix = new Matrix();
								layerMatrix = translateMatrix(layerMatrix, point.x, point.y);
		
								layerMatrix.postScale(scaleX, scaleY);
								c.drawBitmap(mBackgroundBitmap, layerMatrix, paintBitmap);
								
								readyToRecycle.add(mBackgroundBitmap);
								imagesToRecycle++;
								if (imagesToRecycle== MAXIMAGESTORECYCLE){
									for(Bitmap b:readyToRecycle){
										b.recycle();
									}
									readyToRecycle.clear();
									imagesToRecycle = 0;
								}
							}
						}
						catch(Exception e){
							e.printStackTrace();
							if (mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()){
								mBackgroundBitmap.recycle();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Same rule as the String overload, but it measures a drawable resource against the view
		 * size rather than the character size.
		 */
		protected void calculateBitmapOptions(Integer id){
			if(inSampleSize == 0 || (recalculateDraw && optimizeImages)){
				int width = getWidth();
				int height = getHeight();
				if(width > 0 && height > 0){
					inSampleSize = loadAndShrinkBitmapFromResource(res, id, width, height);
					initBMPOptions();
				}
			}
			else{
				if(bmpOptions == null || (recalculateDraw && !optimizeImages)){
					inSampleSize = 1;
					initBMPOptions();
				}
			}
		}

		/**
		 * On first use, or when a redraw is flagged with optimization on, it measures the image
		 * against the character size and derives inSampleSize. If the view is not laid out yet,
		 * inSampleSize stays 0 and bmpOptions may stay null, so the frame decodes with default
		 * options and is measured again next tick. Without optimization it builds options with a
		 * sample size of 1.
		 */
		protected void calculateBitmapOptions(String imagePath){
			if(inSampleSize == 0 || (recalculateDraw && optimizeImages)){
				int width = Float.valueOf(getCharacterWidth(mBackgroundBitmap)).intValue();
				int height = Float.valueOf(getCharacterHeight(mBackgroundBitmap)).intValue();
				if(width > 0 && height > 0){
					inSampleSize = DrawableManager.loadAndShrinkBitmapFromPath(res, imagePath, width, height);
					initBMPOptions();
				}
			}
			else{
				if(bmpOptions == null || (recalculateDraw && !optimizeImages)){
					inSampleSize = 1;
					initBMPOptions();
				}
			}
		}

		/**
		 * RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, so frames decode
		 * opaque.
		 */
		protected void initBMPOptions(){
			bmpOptions = new BitmapFactory.Options();
			bmpOptions.inSampleSize = inSampleSize;

			bmpOptions.inTargetDensity = inDensity;
			bmpOptions.inDensity = inDensity;
			bmpOptions.inPreferredConfig = Bitmap.Config.RGB_565;

			bmpOptions.inScaled = true;
		}

		/**
		 * Reads only the resource's bounds, then picks the larger of the rounded-up ratios. For
		 * example, 2000×1000 for a 500×400 area gives a height ratio of ceil(2.5) = 3 and a width
		 * ratio of ceil(4) = 4, so 4. An image that already fits gives 1.
		 */
		public int loadAndShrinkBitmapFromResource(Resources res, int resId, int width, int height){

			inDensity = res.getDisplayMetrics().densityDpi;
			int desiredWidth = width;
	        int desiredHeight = height;

			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inJustDecodeBounds = true;
	        BitmapFactory.decodeResource(res, resId, bmpFactoryOptions);

	        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) desiredHeight);
	        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) desiredWidth);
	                 
	        if (heightRatio > 1 || widthRatio > 1)
	        {
	        	if (heightRatio > widthRatio)
	            {
                    bmpFactoryOptions.inSampleSize = heightRatio;
	            }
	            else 
	            {
	                    bmpFactoryOptions.inSampleSize = widthRatio; 
	            }    
	        }
	        else
	        {
        		bmpFactoryOptions.inSampleSize = 1;
	        }

	        return bmpFactoryOptions.inSampleSize;
		}

		/**
		 * With maxLoop 2, the ends of passes raise numLoop to 1, 2 and 3. The animation loops
		 * while numLoop ≤ 2, so it restarts twice and stops at the third end. A maxLoop of 0 loops
		 * as long as loop is set.
		 */
		protected boolean mustLoop(){
			boolean mustLoop = loop;
			if(maxLoop != 0){
				if(mustLoop && numLoop <= maxLoop)
					mustLoop = true;
				else
					mustLoop = false;
			}

			return mustLoop;
		}

		/**
		 * Passes are counted only for looping animations with a limit.
		 */
		protected void lastFrameActions(){
			if(loop && maxLoop != 0){
				numLoop++;
			}
		}

		public int getKeyCode(){
			return mKeyCode;
		}

		protected List<Integer> getListImages()
        {
            return listImages;
        }

		public Bitmap getmBackgroundBitmap()
		{
			return mBackgroundBitmap;
		}

		public void setmBackgroundBitmap(Bitmap mBackgroundBitmap)
		{
			this.mBackgroundBitmap = mBackgroundBitmap;
		}

        public int getMaxFps(){
            return maxFps;
        }

        /**
         * The new budget applies from the next loop pass, because run() reads timeBetweenFrames
         * each time.
         */
        public void setMaxFps(int maxFps){
            this.maxFps = maxFps;
            timeBetweenFrames = Double.valueOf(Math.floor(1000/maxFps)).longValue();
        }
    }

    /************************
     * Sound Manager Methods
     ************************/

	public SoundManagerBase getSoundManager()
	{
		return soundManager;
	}
	
	public void setSoundManager(SoundManagerBase soundManager)
	{
		this.soundManager = soundManager;
	}

	public BasicViewThread getmThread() {
		return mThread;
	}

	public void setmThread(BasicViewThread mThread) {
		this.mThread = mThread;
	}
	
	public boolean getFreeze() {
		return freeze;
	}

	public void setFreeze(boolean freeze) {
		this.freeze = freeze;
	}

	public boolean isOptimizingImages() {
		return optimizeImages;
	}

	public void setOptimizeImages(boolean optimizeImages) {
		this.optimizeImages = optimizeImages;
	}

	public int getMaxFps() {
		return maxFps;
	}

	/**
	 * Changes only this field; the running thread's rate comes from BasicViewThread.setMaxFps,
	 * which inicializeAnimation calls.
	 */
	public void setMaxFps(int maxFps) {
		this.maxFps = maxFps;
	}

	public long getMinAutoRecordAmplitude() {
		return minAutoRecordAmplitude;
	}

	public void setMinAutoRecordAmplitude(long minAutoRecordAmplitude) {
		this.minAutoRecordAmplitude = minAutoRecordAmplitude;
	}

	public PlayingMode getCurrentPlayingMode() {
		return currentPlayingMode;
	}

	public void setCurrentPlayingMode(PlayingMode currentPlayingMode) {
		this.currentPlayingMode = currentPlayingMode;
	}

	public int getNumLoop() {
		return numLoop;
	}

	public void setNumLoop(int numLoop) {
		this.numLoop = numLoop;
	}

	public int getMaxLoop() {
		return maxLoop;
	}

	public void setMaxLoop(int maxLoop) {
		this.maxLoop = maxLoop;
	}

	public Map<String, List<ImageData>> getLayerImages(){
		return layerManager.getLayerImages();
	}
	
	/**
	 * Created on demand with the no-argument constructor when the field was cleared through
	 * setLayerManager.
	 */
	public LayerManager getLayerManager(){
		if (layerManager == null){
			layerManager = new LayerManager();
		}
		return layerManager;
	}
	
	public void setLayerManager(LayerManager layerManager){
		this.layerManager = layerManager;
	}
}
