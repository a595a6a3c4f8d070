/*
 * Extends ImageData with a start frame and two lists of layers, drawn before and after the image.
 * The list constructor copies and sorts the layers it is given, and frames order by startFrame
 * rather than by path.
 */
package com.gi.playinglibrary.core.data;

import com.gi.playinglibrary.core.multilayer.Layer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Clase que contiene la información de un fotograma de imagen con sus capas previas y posteriores.
 *
 */
public class ImageFrame extends ImageData implements Comparable<ImageData> {

	private static final String TAG = ImageFrame.class.getSimpleName();
	protected int startFrame;
	protected List<Layer> preLayers;
	protected List<Layer> postLayers;
	
	/**
	 * The given lists are copied into new ArrayLists, so later adds or removes on the caller's
	 * lists do not reach this frame; sorting requires Layer to be Comparable.
	 */
	public ImageFrame(final ImageData imgData, List<Layer> prelist, List<Layer> postlist){
		this(imgData);
		preLayers = new ArrayList<Layer>();
		postLayers = new ArrayList<Layer>();
		
		if(prelist != null){
			preLayers.addAll(prelist);
			Collections.sort(preLayers);
		}
		if(postlist != null){
			postLayers.addAll(postlist);
			Collections.sort(postLayers);
		}
	}
	
	/**
	 * Runs through ImageData's no-argument constructor, so imageName is null, directoryPath is
	 * empty and both layer lists stay null.
	 */
	public ImageFrame(int startFrame) {
		this.startFrame = startFrame;
	}

	/**
	 * imageData must be non-null; root is not carried over and startFrame starts at 0.
	 */
	public ImageFrame(final ImageData imageData) throws NullPointerException{
		super(imageData.imageNum, imageData.getImageLocation(), imageData.directoryPath, imageData.imageName, imageData.imagePath,null);
		this.startFrame = 0;
	}

	public int compareTo(ImageData another) {
		int result = 0;
		
		// A null argument or one that is not an ImageFrame makes this frame compare greater, and
		// equal start frames give 0.
		if(another != null && another instanceof ImageFrame){
			ImageFrame tmp = (ImageFrame) another;

			if(startFrame > tmp.startFrame){
				result = 1;
			}else if(startFrame < tmp.startFrame){
				result = -1;
			}
		}else{
			result = 1;
		}
		
		return result;
	}
	

	/**
	 * @return  El primer frame donde se debe reproducir
	 */
	public int getStartFrame() {
		return startFrame;
	}

	/**
	 * @param startFrame  El primer frame donde se debe reproducir
	 */
	public void setStartFrame(int startFrame) {
		this.startFrame = startFrame;
	}

	public List<Layer> getPreLayers(){
		return preLayers;
	}

	public void setPreLayers(List<Layer> preLayers){
		this.preLayers = preLayers;
	}
	
	public List<Layer> getPostLayers(){
		return this.postLayers;
	}

	public void setPostLayers(List<Layer> postLayers){
		this.postLayers = postLayers;
	}
}
