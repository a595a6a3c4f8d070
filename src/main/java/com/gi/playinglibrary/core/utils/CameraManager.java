/*
 * Ties the android.hardware.Camera lifecycle to a SurfaceHolder. Surface creation opens the camera
 * and installs a preview callback. A surface change stops the preview, sets focus, preview and
 * picture sizes and display orientation, then restarts the preview. Surface destruction stops and
 * releases the camera. takePhoto triggers an asynchronous JPEG capture into a fixed file under
 * PlayingConstants.BASE_EXTERNAL_STORAGE_PATH.
 */
package com.gi.playinglibrary.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gi.playinglibrary.core.constants.PlayingConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class CameraManager implements SurfaceHolder.Callback {
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private File file;
	private Activity activity;
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	private int width, height;
	private boolean isPreviewRunning = false;
	/**
	 * Replaced by every preview frame the callback delivers.
	 */
	private byte[] cameraData;
	private int cameraInfo;
	private boolean isKindle7HD=false;
	private boolean isKindle89 = false;

	
	public CameraManager(Activity activity, int width, int height,
			SurfaceView surfaceView, SurfaceHolder surfaceHolder, int cameraInfo) {
		super();
		this.activity = activity;
		this.width = width;
		this.height = height;
		this.surfaceView = surfaceView;
		this.surfaceHolder = surfaceHolder;
		// Registering here makes the holder's create, change and destroy events drive opening,
		// configuring and releasing the camera.
		this.surfaceHolder.addCallback(this);
		this.cameraInfo = cameraInfo;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int arg1, int h, int w) {
		setSurfaceChange(holder, h, w);
	}

	public void setSurfaceChange(SurfaceHolder holder, int h, int w){
		orientation = activity.getResources().getConfiguration().orientation;

		this.width = w;
		this.height = h;

		// Nothing is configured when no camera is open, for example after a failed open.
		if (camera != null) {
			// The preview is stopped first because the camera expects preview size changes to be
			// made with the preview stopped.
			if (isPreviewRunning){
				try {
					camera.stopPreview();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				if (orientation != Configuration.ORIENTATION_PORTRAIT) {
					if(isKindle7HD){
						camera.setDisplayOrientation(180);
					}else
						camera.setDisplayOrientation(0);
				}
				Camera.Parameters p = camera.getParameters();
				List<String> listFocusModes = p.getSupportedFocusModes();
				// Auto focus is only requested when listed as supported, since setParameters
				// rejects unsupported values.
				if(listFocusModes.contains("auto")){
        		   //set the focus mode
					p.setFocusMode("auto");
					}
				// The two dimensions are passed in swapped order depending on orientation. An
				// unsupported size makes setParameters throw; the exception is caught, and the
				// preview still starts below.
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					p.setPreviewSize(w, h);
					p.setPictureSize(w, h);
				} else {
					p.setPreviewSize(h, w);
					p.setPictureSize(h, w);
				}
				camera.setParameters(p);
			} catch (Exception exception) {
				exception.printStackTrace();
			}

			try {
				if (orientation != Configuration.ORIENTATION_PORTRAIT) {
					if(isKindle7HD){
						camera.setDisplayOrientation(180);
					}else
						camera.setDisplayOrientation(0);
				}
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				// This block sets the final display orientation, overriding the earlier calls.
				// Portrait gives 90, or 270 when isKindle89 is true. Landscape gives 180 or 0,
				// depending on the isKindle7HD field.
				if (orientation == Configuration.ORIENTATION_PORTRAIT && !isKindle89()) {
					camera.setDisplayOrientation(90);
				}else
				if(isKindle7HD){
					camera.setDisplayOrientation(180);
				}else
					camera.setDisplayOrientation(0);
				if(isKindle89()&&orientation == Configuration.ORIENTATION_PORTRAIT){
					camera.setDisplayOrientation(270);	
				}
				camera.startPreview();
				isPreviewRunning = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	  setSurfaceCreated();
	}
	
	public void setSurfaceCreated(){
		try {
			// Camera.open() returns null when there is no back-facing camera, so the id given to
			// the constructor is tried next.
			camera = Camera.open();
			if(camera == null){
				camera = Camera.open(cameraInfo);
			}
			camera.setPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera arg1) {
					try {
						cameraData = data;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		setSurfaceDestroyed();
	}
	
	/**
	 * The preview is stopped and the callback detached before release, and the field is cleared so
	 * takePhoto reopens the camera. With no camera open, the resulting exception is caught and
	 * logged.
	 */
	public void setSurfaceDestroyed(){
		try {
			isPreviewRunning = false;
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String takePhoto(){
		   // Opens the camera by the configured id when the surface has not opened one.
		   if (camera == null) camera = Camera.open(cameraInfo);
		   Camera.Parameters   params   =   camera.getParameters();

		   int  width  =   params.getPreviewSize().width;
		   int  height  =   params.getPreviewSize().height;
		   params.getPreviewFormat();


		   Camera.ShutterCallback myShutterCallback  =   new   Camera.ShutterCallback(){
			        @Override
			        public   void   onShutter()   {
			        }
			    };
		    	    

		    Camera.PictureCallback   myPictureCallback_JPG   =   new   Camera.PictureCallback(){
		        @Override
		        public   void   onPictureTaken(byte[]   arg0,   Camera   arg1)   {

		           file = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, "screenShot.jpg");
		            //save   jpeg
		    		FileOutputStream   outPutSteam;
		    		try {
		    			outPutSteam   =   new   FileOutputStream(file);
		    			outPutSteam.write(arg0);
		    			outPutSteam.flush();
		    			outPutSteam.close();

		    		} catch   (FileNotFoundException   e)   {
		    			e.printStackTrace();
		    		} catch   (IOException   e)   {
		    			e.printStackTrace();
		    		}
		    		try {
		    			// The camera stops its preview after taking a picture, so it is restarted
		    			// here.
		    			arg1.startPreview();
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
		        }
		    };
		    
		    // takePicture needs a running preview, so one is started when none is marked running.
		    if (!isPreviewRunning) {
		    	camera.startPreview();
		    	isPreviewRunning = true;
		    }
		    file = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH, "screenShot.jpg");
		    // Deleting the old file first means a read before the callback finishes finds no file
		    // instead of the previous image.
		    file.delete();
		    camera.takePicture(myShutterCallback,   null,   myPictureCallback_JPG);
		    
		    // takePicture is asynchronous, so the returned path points to a file that is
		    // written later, in the callback.
		    return file.getAbsolutePath();
	}
	
	public Bitmap takePhotoPreview(){
		String file = takePhoto();
		// Can return null, because the new JPEG is written later in the callback.
		return BitmapFactory.decodeFile(file);		
	}
	
	/**
	 * A local variable shadows the field of the same name, so the field stays unchanged. The
	 * method returns true only when Build.MODEL equals the one fixed string.
	 */
	public boolean isKindle(){
		boolean isKindle7HD = false;

		if (Build.MODEL.equals("KFTT")){
			isKindle7HD = true;
		}
		return isKindle7HD;
	}
	
	/**
	 * setSurfaceChange uses this check to pick 270 degrees in portrait.
	 */
	public  boolean isKindle89(){
		boolean isKindle89 = false;

		if (Build.MODEL.equals("KFJWI")){
			isKindle89 = true;
		}
		return isKindle89;
	}

}
