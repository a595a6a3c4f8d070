/*
 * Plays a frame-by-frame video on a SurfaceView by decoding one image per tick on a background
 * thread, scaling it to fill the view, and drawing per-frame overlay layers placed at tracking
 * points on top of it. Sounds are started with a MediaPlayer when the frame just posted matches a
 * sound's start frame. The outer view owns the shared playback state (frame lists, current frame,
 * scale, sound index, layer images), and the inner thread reads and advances it. The thread is
 * created in the constructor but only started once the surface exists, and is stopped and joined
 * when the surface goes away.
 */
package com.gi.playinglibrary.core.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.gi.playinglibrary.core.data.ImageData;
import com.gi.playinglibrary.core.data.ImageFrame;
import com.gi.playinglibrary.core.data.SoundFrame;
import com.gi.playinglibrary.core.multilayer.Layer;
import com.gi.playinglibrary.core.multilayer.TrackingLayerParser;
import com.gi.playinglibrary.core.utils.DrawableManager;
import com.gi.playinglibrary.core.utils.SoundManagerBase;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlaySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = VideoPlaySurfaceView.class.getSimpleName();

	/**
	 * Used when the caller passes a frame rate of zero or less.
	 */
	public static final int DEFAULT_FPS = 12;	

	private IVideoPlaySurfaceViewListener videoPlaySurfaceViewListener;

	private boolean mustLoop;

	private int loopFrame;

	/**
	 * On stop, halts any playing sound and finishes the hosting activity; it is invoked from the
	 * draw thread once the last frame is passed without looping.
	 */
	public class DefaultVideoPlaySurfaceViewListener implements IVideoPlaySurfaceViewListener {
		@Override
		public void onStop() {
			VideoPlaySurfaceView.this.close();
		}
	}
	
	private Activity activity;
	protected VideoPlayThread mThread = null;
	
	protected List<ImageFrame> imageFrames;
	
	protected List<SoundFrame> soundFrames;

	/**
	 * Index into imageFrames of the next frame to draw; doDraw advances it after each drawn frame.
	 */
	protected int currentFrame;
	
	protected SoundFrame currentSoundFrame;	
	
	protected MediaPlayer mp;

	/**
	 * Set by calculateMatrix from the view and first bitmap sizes and reused to scale overlay
	 * layers so they line up with the background.
	 */
	protected float scaleX;

	protected float scaleY;

	protected int maxFps;
	
	/**
	 * Position in soundFrames of the next sound waiting for its start frame.
	 */
	protected int currentSoundFrameIndex;
	
	/**
	 * Per-layer image lists keyed by layer id, rebuilt by chargeLayers on every post-draw pass.
	 */
	protected Map<String, List<ImageData>> layerImages;
	
	public VideoPlaySurfaceView(Activity activity, List<ImageFrame> imageFrames, List<SoundFrame> soundFrames, int fps, boolean mustLoop, int loopFrame) {
		super(activity);

		this.activity = activity;
		
		this.mustLoop = mustLoop;
		
		this.loopFrame = loopFrame;
		
		videoPlaySurfaceViewListener = new DefaultVideoPlaySurfaceViewListener();
		
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		this.setFocusable(true);
		
		// A frame rate of zero would divide by zero when the thread computes its frame interval,
		// so it falls back to DEFAULT_FPS.
		if(fps <= 0){
			this.maxFps = DEFAULT_FPS;
		} else {
			this.maxFps = fps;
		}
		this.currentSoundFrameIndex = 0;
		
		this.imageFrames = imageFrames;
		this.soundFrames = soundFrames;
		
		// The thread is only built here; it starts in surfaceCreated because drawing needs a valid
		// surface.
		createDrawThread(activity, this.maxFps);		
	}
	
	public VideoPlaySurfaceView(Activity activity, List<ImageFrame> imageFrames, List<SoundFrame> soundFrames, int fps) {
		this(activity, imageFrames, soundFrames, fps, false, 0);		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Java thread cannot be started twice, so after surfaceDestroyed has joined the old
		// thread, a fresh one is built before running.
		if (mThread.getState() == Thread.State.TERMINATED) {
			createDrawThread(activity, maxFps);
		}
		runDrawThread();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopDrawThread(mThread);
	}	
	/**
	 * Factory hook so subclasses can supply their own VideoPlayThread subclass with different pre-
	 * or post-draw behaviour.
	 */
	protected VideoPlayThread createDrawThreadInstance(Activity context, SurfaceHolder surfaceHolder2, Handler handler, int maxFps) {
		return new VideoPlayThread(surfaceHolder2, context, handler, maxFps);
	}

	private void runDrawThread() {
		synchronized (mThread) {
			// The running check keeps a second surfaceCreated from calling start on a thread that
			// is already running.
			if (!mThread.isRunning()) {
				mThread.setRunning(true);

				try {
					mThread.start();
				} catch (IllegalThreadStateException e) {
					e.printStackTrace();
					mThread.interrupt();
				}
			}
		}
	}

	private void createDrawThread(Activity context, int fps) {
		// Any existing thread is stopped and joined before being replaced, so two threads never
		// draw to the same holder.
		if (mThread != null) {
			stopDrawThread(mThread);
		}

		mThread = createDrawThreadInstance(context, getHolder(), new Handler(), fps);
		mThread.setPriority(Thread.MAX_PRIORITY);
	}

	private void resumeDrawThread(Activity context, int fps) {
		createDrawThread(context, fps);
		runDrawThread();
	}

	/**
	 * Clears the run flag, so the loop exits after its current frame, then joins, retrying on
	 * interrupts; the caller blocks until that frame finishes.
	 */
	private void stopDrawThread(VideoPlayThread mThread) {
		boolean retry = true;

		mThread.setRunning(false);
		while (retry) {
			try {
				mThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}		
	}
	
	public class VideoPlayThread extends Thread {

		protected Paint paintBitmap;

		protected Bitmap mBackgroundBitmap;

		protected SurfaceHolder mSurfaceHolder;

		protected Matrix matrix;	

		protected long dt = 0;

		protected boolean recalculateDraw = false;
		
		protected Resources res;
		
		protected long timeBetweenFrames;
		
		protected int maxFps;
		
		protected boolean optimizeImages;
		
		private BitmapFactory.Options bmpOptions;
		private int inSampleSize;
		private int inDensity;
		
		/**
		 * Decoded bitmaps are batched and recycled together once this many have been drawn.
		 */
		private final static int MAXIMAGESTORECYCLE = 5;
		private List<Bitmap> readyToRecycle;
		
		private int imagesToRecycle;
		protected int numFrames;
		protected boolean stop;
		
		protected boolean mRun = false;

		public VideoPlayThread(SurfaceHolder surfaceHolder, Context context, Handler handler, int maxFps) {
			res = context.getResources();			

			paintBitmap = new Paint();
			paintBitmap.setFilterBitmap(false);
			paintBitmap.setDither(false);
			paintBitmap.setAntiAlias(false);
			paintBitmap.setAlpha(255);			

			mSurfaceHolder = surfaceHolder;
			this.maxFps = maxFps;
			
			this.inSampleSize = 0;
			
			this.readyToRecycle = new ArrayList<Bitmap>();
			this.imagesToRecycle = 0;
			
			this.inDensity = context.getResources().getDisplayMetrics().densityDpi;
			// The frame count is captured once; replacing imageFrames afterwards does not change
			// when playback ends or loops.
			this.numFrames = imageFrames.size();
		}

		@Override
		public void run() {
			long sleepTime = 0;
			long cur = System.currentTimeMillis();
			// Integer division gives the interval in whole milliseconds; at 12 fps it is 1000 / 12
			// = 83 ms.
			timeBetweenFrames = Double.valueOf(Math.floor(1000 / maxFps)).longValue();
			while (mRun) {
				this.dt = System.currentTimeMillis() - cur;
				// Sleeps only for the part of the interval the last frame did not use: if drawing
				// took 30 ms at 83 ms per frame, it sleeps 53 ms, and a frame slower than 83 ms
				// gets no sleep at all.
				sleepTime = timeBetweenFrames - dt;
				if (this.dt < timeBetweenFrames && sleepTime > 0) {
					try {
						Thread.sleep(timeBetweenFrames - dt);
					} catch (InterruptedException e) {
					}
				}
				cur = System.currentTimeMillis();
				Canvas c = null;
				c = mSurfaceHolder.lockCanvas(null);

				preDraw(c);
				doDraw(c);
				postDraw(c);				

				if (c != null && mSurfaceHolder != null) {
					mSurfaceHolder.unlockCanvasAndPost(c);
				}
				
				// Picks the next pending sound each tick; the index only moves after that sound
				// has been played, so sounds fire in list order.
				if(soundFrames != null && soundFrames.size() > currentSoundFrameIndex){
					currentSoundFrame = soundFrames.get(currentSoundFrameIndex);
				}

				// doDraw has already incremented currentFrame by this point, so the frame just
				// posted, which the start frame is compared against, is currentFrame - 1.
				if (currentSoundFrame != null && currentFrame - 1 == currentSoundFrame.getStartFrame()) {					
					playSound(currentSoundFrame);
					currentSoundFrameIndex++;
				}
			}
		}

		protected void preDraw(Canvas c) {}

		protected void doDraw(Canvas canvas) {
			// Without optimization every image decodes at full size, so the sample size is forced
			// to 1 before options are computed.
			if(!this.optimizeImages){
				this.inSampleSize = 1;
			}
			// When frames run out, looping jumps back to loopFrame; otherwise stop is set and,
			// from then on, each tick recycles the bitmap and notifies the listener instead of
			// drawing.
			if(currentFrame >= numFrames){
				if(mustLoop){
					currentFrame = loopFrame;
				} else {
					stop = true;
				}
			}
			if(!stop){
				try {
					ImageData imgData = imageFrames.get(currentFrame);
					InputStream is = imgData.getInputStream(getContext());
					
					if(is != null){
						this.calculateBitmapOptions(imgData.imagePath);
						mBackgroundBitmap = BitmapFactory.decodeStream(is, null, bmpOptions);
						is.close();
					}
					
					if(mBackgroundBitmap != null){
						// The scale matrix is computed from the first decoded bitmap and then
						// reused, on the assumption that frames share one size, unless
						// recalculateDraw asks for a refresh.
						if (matrix == null || recalculateDraw) {
							recalculateDraw = false;	
							matrix = calculateMatrix(mBackgroundBitmap);						
						}

						canvas.drawBitmap(mBackgroundBitmap, matrix, paintBitmap);
						this.readyToRecycle.add(mBackgroundBitmap);
						this.imagesToRecycle++;
						// Every fifth drawn bitmap, counting overlay layers too, recycles the
						// whole batch and starts counting again.
						if(this.imagesToRecycle == MAXIMAGESTORECYCLE){
							for(Bitmap b: readyToRecycle){
								b.recycle();
							}
							this.readyToRecycle.clear();
							this.imagesToRecycle = 0;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()){
						mBackgroundBitmap.recycle();
					}
				}
				// Advanced even when decoding failed, so a bad frame is skipped rather than
				// retried forever.
				currentFrame++;
			} else {
				if(mBackgroundBitmap != null){
					mBackgroundBitmap.recycle();
				}
				if(videoPlaySurfaceViewListener != null){
					videoPlaySurfaceViewListener.onStop();
				}
			}
		}
		
		protected void postDraw(Canvas c) {
			// doDraw has already advanced currentFrame, so the frame just drawn is currentFrame -
			// 1.
			int auxCurrentFrame = currentFrame -1;
			ImageData imageData = imageFrames.get(auxCurrentFrame);
			
			List<Layer> listaLayer = imageFrames.get(auxCurrentFrame).getPostLayers();
			
			chargeLayers(imageData, listaLayer);
			
			drawLayerList(c, listaLayer, true);
		}

		private void calculateBitmapOptions(String imagePath) {
			// An inSampleSize of 0 means no sample size has been chosen yet; with optimization on,
			// it is recomputed from the current bitmap's size.
			if(this.inSampleSize == 0 || (this.recalculateDraw && this.optimizeImages)){
				int width = Float.valueOf(mBackgroundBitmap.getWidth()).intValue();
				int height = Float.valueOf(mBackgroundBitmap.getHeight()).intValue();
				
				if(width > 0 && height > 0){
					this.inSampleSize = DrawableManager.loadAndShrinkBitmapFromPath(res, imagePath, width, height);
					
					initBMPOptions();
				}
			} else if((bmpOptions == null) || (recalculateDraw && !this.optimizeImages)){
				this.inSampleSize = 1;
				
				initBMPOptions();
			}
		}
		
		private void initBMPOptions() {
			this.bmpOptions = new BitmapFactory.Options();
			
			bmpOptions.inSampleSize = inSampleSize;
			// Equal source and target density means the decoder applies no density scaling, and
			// RGB_565 uses two bytes per pixel instead of four.
			bmpOptions.inTargetDensity = inDensity;
			bmpOptions.inDensity = inDensity;
			bmpOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bmpOptions.inScaled = true;
		}

		/**
		 * Reads only the image bounds, then picks the larger of the rounded-up height and width
		 * ratios: an 800x600 image for a 400x400 target gives ceil(1.5)=2 and ceil(2.0)=2, so 2,
		 * and 1000x300 gives 3. Ratios of 1 or less give 1.
		 */
		public int loadAndShrinkBitmapFromResource(Resources res, int resId, int width, int height) {			
			this.inDensity = res.getDisplayMetrics().densityDpi;
			
			final BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inJustDecodeBounds = true;
			
			BitmapFactory.decodeResource(res, resId, bmpFactoryOptions);
			
			int heightRatio = (int) Math.ceil((float)bmpFactoryOptions.outHeight / (float) height);
			int widthRatio = (int) Math.ceil((float)bmpFactoryOptions.outWidth / (float) width);
			
			if (heightRatio > 1 || widthRatio > 1){
				if (heightRatio > widthRatio){
					bmpFactoryOptions.inSampleSize = heightRatio;					
				} else {					
					bmpFactoryOptions.inSampleSize = widthRatio;
				}
			} else {
				bmpFactoryOptions.inSampleSize = 1;
			}
			
			
			return bmpFactoryOptions.inSampleSize;			
		}	
		
		private void drawLayerList(Canvas c, List<Layer> layerList, boolean isPostDraw){
			if(layerList != null){
				try{
				for (Layer layer : layerList) {
					try{
						// Overlays follow the background frame: during post-draw this is the frame
						// just drawn, and it is clamped to 0 so the index is never negative.
						int frameNumber = (currentFrame - (isPostDraw ? 1: 0));
						if(frameNumber < 0){
							frameNumber = 0;
						}
						
						 List<ImageData> imageList = layerImages.get(layer.getId());
						
						if(imageList != null){
							ImageData imgData = imageList.get(frameNumber);
							// The tracking point is looked up by the frame's image number, not by
							// its position in the list.
							Point point = layer.getTrackingPoint(imgData.getImageNum());
							
							InputStream is = imgData.getInputStream(getContext());
							
							if(is != null){
								this.calculateBitmapOptions(imgData.imagePath);
								mBackgroundBitmap = BitmapFactory.decodeStream(is, null, bmpOptions);
								is.close();
							}
							
							imgData.getImageName();
							
							Matrix layerMatrix = new Matrix();
							// The layer is moved to its tracking point in image pixels, and
							// postScale then scales position and size together, so a point at
							// (100, 50) with scale 2 lands at (200, 100) in the view.
							layerMatrix = this.translateMatrix(layerMatrix, point.x, point.y);
							
							layerMatrix.postScale(scaleX, scaleY);
							
							c.drawBitmap(mBackgroundBitmap, layerMatrix, paintBitmap);
							
							this.readyToRecycle.add(mBackgroundBitmap);
							this.imagesToRecycle++;
							if(this.imagesToRecycle == MAXIMAGESTORECYCLE){
								for(Bitmap b: readyToRecycle){
									b.recycle();
								}
								this.readyToRecycle.clear();
								this.imagesToRecycle = 0;
							}
						}
					} catch (Exception e){
						e.printStackTrace();
						if(mBackgroundBitmap != null && !mBackgroundBitmap.isRecycled()){
							mBackgroundBitmap.recycle();
						}
					}
				}
				}catch (Exception e){
					e.printStackTrace();}
			}
		}
		
		protected Matrix translateMatrix(Matrix matrix, float x, float y) {
			if (matrix != null) {

				matrix.postTranslate(x, y);
			}
			return matrix;
		}
		
		/**
		 * Reuses one MediaPlayer: a new sound stops and resets the previous one, so at most one
		 * sound plays at a time. Failures to start are logged and playback keeps going.
		 */
		public void playSound(SoundFrame soundFrame){
			if (mp == null) {
				mp = new MediaPlayer();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				try{mp.stop();}catch (Exception e){e.printStackTrace();}				
				try{mp.reset();}catch (Exception e){e.printStackTrace();}
			}

			try {
				String soundPath = soundFrame.getSoundPath();
				// Only sounds stored in expansion files need their path resolved; any other
				// location uses the stored path as it is.
				switch (soundFrame.getSoundLocation()) {
					case In_expansion_files:
						soundPath = SoundManagerBase.getExpansionApkSoundAbsolutePath(activity, soundPath);
						break;
				}				
				
				Log.d(TAG, "SoundPath: " + soundPath);

				mp.setDataSource(soundPath);

				mp.prepare();
				mp.start();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		private void chargeLayers(ImageData image, List<Layer> listaLayers) {
			if (image != null) {
				if(layerImages == null){
					layerImages = new HashMap<String, List<ImageData>>();
				}
				
				// The map is cleared and rebuilt from all image frames on every call, so it always
				// reflects the layers of the frame being post-drawn.
				layerImages.clear();

				chargeLayerList(imageFrames, listaLayers);
			}
		}

		private void chargeLayerList(List<ImageFrame> imageFrames, List<Layer> layerList) {

			if (layerList != null) {
				for (Layer layer : layerList) {
					// Layers without tracking points are parsed to load them; if the file is
					// missing, the error is logged and the layer is still used.
					if (layer.getTrackingPoints() == null || layer.getTrackingPoints().size() == 0) {
						TrackingLayerParser parser = new TrackingLayerParser(getContext());
						try {
							layer = parser.parse(layer);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					
					List<ImageData> layerImageList = new ArrayList<ImageData>();
					
					// Builds one layer image per background frame, named from the layer's frame
					// format and the frame's image number, so layer lists line up index for index
					// with imageFrames.
					for(ImageData data: imageFrames){
						ImageData newData = new ImageData();
						
						newData.setImageNum(data.getImageNum());
						
						String imageName = getImageName(layer.getFrameFormat(), data.getImageNum(), false);
						newData.setImageName(imageName);							
						newData.setDirectoryPath(layer.getPath());
						newData.setImageLocation(layer.getImageLocation());
						
						newData.getImageAbsolutePath();
						
						
						layerImageList.add(newData);
					}
					
					layerImages.put(layer.getId(), layerImageList);
				}
			}
		}
		
		/**
		 * Formats the image number into frameFormat, or into player_%05d when none is given, so 7
		 * becomes player_00007; passing true appends .jpg.
		 */
		public String getImageName(String frameFormat, int i, boolean b) {
			String imageName = "";
			if(frameFormat != null){
				imageName = frameFormat;
			}  else {
				imageName = "player_%05d";
			}
			
			imageName = String.format(imageName, i);

			if(b){
				imageName += ".jpg";
			}

			return imageName;
		}

		public boolean isRunning() {
			return mRun;
		}

		public void setRunning(boolean running) {
			mRun = running;
		}
		
		public Bitmap getBackgroundBitmap() {
			return mBackgroundBitmap;
		}

		public void setBackgroundBitmap(Bitmap backgroundBitmap) {
			this.mBackgroundBitmap = backgroundBitmap;
		}
		
		public int getMaxFps() {
			return maxFps;
		}

		public void setMaxFps(int maxFps) {
			this.maxFps = maxFps;
			// Keeps the interval in step with the new rate; run also recomputes it once at start.
			timeBetweenFrames = Double.valueOf(Math.floor(1000 / maxFps)).longValue();
		}

	}	
	
	
	/**
	 * Stretches the bitmap to fill the view, scaling each axis on its own: a 540x960 frame in a
	 * 1080x1920 view gives 2 and 2, but the aspect ratio is not preserved when the two ratios
	 * differ.
	 */
	protected Matrix calculateMatrix(Bitmap bmp) {
		Matrix matrix = new Matrix();
		float width = getWidth();
		float height = getHeight();
		scaleX = width / bmp.getWidth();
		scaleY = height / bmp.getHeight();
		matrix.setScale(scaleX, scaleY, 0, 0);
		return matrix;
	}
	
	/**
	 * Any exception from stopping the player, including when no sound was ever played, is logged,
	 * so the activity is still finished.
	 */
	private void close() {
		try{
			mp.stop();
		} catch (Exception e){ e.printStackTrace(); }
		activity.finish();
	}
	
	public IVideoPlaySurfaceViewListener getVideoPlaySurfaceViewListener() {
		return videoPlaySurfaceViewListener;
	}

	public void setVideoPlaySurfaceViewListener(IVideoPlaySurfaceViewListener videoPlaySurfaceViewListener) {
		this.videoPlaySurfaceViewListener = videoPlaySurfaceViewListener;
	}
	
	public int getCurrentFrame() {
		return this.currentFrame;
	}
}
