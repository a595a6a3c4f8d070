package com.gi.playinglibrary.core.multilayer;

import android.graphics.Point;

import com.gi.playinglibrary.core.data.AnimationConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer information.
 * 
 */
public class Layer implements Comparable<Layer> {

	/**
	 * Constant for the tracking points filename.
	 */
	public static final String DEFAULT_TRACKING_POINTS_FILENAME = "points.txt";

	private static final String TAG = Layer.class.getSimpleName();

	protected String id;
	protected String path;
	protected String frameFormat;
	protected String trackingPointsFilename;

	protected float weight;

	protected AnimationConfig.LocationResources imageLocation;

	protected List<Point> trackingPoints;

	/**
	 * All strings empty and weight zero; the empty tracking filename still becomes the default
	 * below.
	 */
	public Layer() {
		this("", "", "", "", AnimationConfig.LocationResources.In_external_storage, 0f);
	}

	public Layer(String id, String path, String frameFormat,
			String trackingPointsFilename, AnimationConfig.LocationResources imageLocation,
			float weight) {
		super();
		this.id = id;
		this.path = path;
		this.frameFormat = frameFormat;
		this.imageLocation = imageLocation;
		this.weight = weight;
		// A null or empty filename falls back to "points.txt", so this field is never empty after
		// construction.
		if (trackingPointsFilename != null && trackingPointsFilename.length() > 0) {
			this.trackingPointsFilename = trackingPointsFilename;
		} else {
			this.trackingPointsFilename = DEFAULT_TRACKING_POINTS_FILENAME;
		}
		// Starts empty, so getTrackingPoint returns null until points are set.
		trackingPoints = new ArrayList<Point>();
	}

	/**
	 * Compares weights only, so two layers with equal weight compare as 0 even with different ids.
	 * A null argument sorts this layer after it.
	 */
	@Override
	public int compareTo(Layer another) {
		int result = 1;
		if (another != null) {
			result = Float.valueOf(weight).compareTo(another.weight);
		}
		return result;
	}

	@Override
	public String toString() {
		return id;
	}

	/**
	 * Clamps the index into range rather than failing: with 3 points, -2 gives point 0 and 7 gives
	 * point 2. Returns null only when the list is null or empty.
	 */
	public Point getTrackingPoint(int num) {
		Point result = null;
		if (trackingPoints != null && trackingPoints.size() > 0) {
			if (num < 0) {
				num = 0;
			} else if (num >= trackingPoints.size()) {
				num = trackingPoints.size() - 1;
			}
			result = trackingPoints.get(num);
		}

		return result;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path
	 *            the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the frameFormat
	 */
	public String getFrameFormat() {
		return frameFormat;
	}

	/**
	 * @param frameFormat
	 *            the frameFormat to set
	 */
	public void setFrameFormat(String frameFormat) {
		this.frameFormat = frameFormat;
	}

	/**
	 * @return the trackingPointsFilename
	 */
	public String getTrackingPointsFilename() {
		return trackingPointsFilename;
	}

	/**
	 * @param trackingPointsFilename
	 *            the trackingPointsFilename to set
	 */
	public void setTrackingPointsFilename(String trackingPointsFilename) {
		this.trackingPointsFilename = trackingPointsFilename;
	}

	/**
	 * @return the weight
	 */
	public float getWeight() {
		return weight;
	}

	/**
	 * @param weight
	 *            the weight to set
	 */
	public void setWeight(float weight) {
		this.weight = weight;
	}

	/**
	 * @return the imageLocation
	 */
	public AnimationConfig.LocationResources getImageLocation() {
		return imageLocation;
	}

	/**
	 * @param imageLocation
	 *            the imageLocation to set
	 */
	public void setImageLocation(AnimationConfig.LocationResources imageLocation) {
		this.imageLocation = imageLocation;
	}

	/**
	 * @return the trackingPoints
	 */
	public List<Point> getTrackingPoints() {
		return trackingPoints;
	}

	/**
	 * @param trackingPoints
	 *            the trackingPoints to set
	 */
	public void setTrackingPoints(List<Point> trackingPoints) {
		// Stores the given list as is; a null list makes getTrackingPoint return null.
		this.trackingPoints = trackingPoints;
	}

}
