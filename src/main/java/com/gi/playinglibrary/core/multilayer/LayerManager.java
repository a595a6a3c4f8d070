/*
 * Keeps a registry of layers keyed by id, two weight-ordered lists of enabled layers (pre and
 * post), and frame image descriptors built for each post layer. A layer must be added before it
 * can be enabled, disabled or removed, because each of those calls first checks the id against the
 * map. Enabling a post layer copies the frame numbers from the list given to setCurrentImageList
 * into new ImageData entries that use that layer's path, frame format and storage location, so
 * that list has to be set first. The mutating calls are synchronized on the instance; the lookups
 * and getters are not.
 */
package com.gi.playinglibrary.core.multilayer;

import android.util.Log;

import com.gi.playinglibrary.core.data.ImageData;
import com.gi.playinglibrary.core.views.BasicView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Layer manager.
 * 
 */
public class LayerManager {

	private static final String TAG = LayerManager.class.getSimpleName();

	/**
	 * Registry keyed by Layer id. setLayers can replace it or set it to null, and hasLayer and
	 * addLayer both handle null.
	 */
	protected Map<String, Layer> layers;

	/**
	 * Kept sorted by ascending weight through Layer.compareTo. Created lazily on the first enable,
	 * so it stays null until then.
	 */
	protected List<Layer> enabledPreLayers;
	protected List<Layer> enabledPostLayers;

	/**
	 * Frame descriptors for each post layer id, filled by loadLayerImages. Disabling a layer does
	 * not remove its entry.
	 */
	private Map<String, List<ImageData>> layerImages;

	/**
	 * Its image numbers are the template for every post layer's images. It is null until
	 * setCurrentImageList is called.
	 */
	private List<ImageData> currentImageList;

	public LayerManager() {
		this(new HashMap<String, Layer>());
	}

	public LayerManager(Map<String, Layer> layers) {
		this.layers = layers;
		layerImages = new HashMap<String, List<ImageData>>();
	}

	public boolean hasLayer(String id) {
		return id != null && layers != null && layers.containsKey(id);
	}

	/**
	 * A null layer is ignored. A layer whose id is already mapped replaces the earlier mapping.
	 */
	public synchronized void addLayer(Layer layer) {
		if (layer != null) {
			if (layers == null) {
				layers = new HashMap<String, Layer>();
			}
			layers.put(layer.getId(), layer);
		}
	}

	/**
	 * The disables must run before the map removal, because both disable methods return early once
	 * hasLayer is false. In the other order the layer would stay in the enabled lists.
	 */
	public synchronized void removeLayer(String id) {
		if (hasLayer(id)) {
			disablePreLayer(id);
			disablePostLayer(id);
			layers.remove(id);
		}
	}

	public synchronized void enablePreLayer(String id) {
		if (hasLayer(id)) {
			if (enabledPreLayers == null) {
				enabledPreLayers = new ArrayList<Layer>();
			}
			// Duplicates are skipped. Collections.sort is stable and orders by ascending weight,
			// so equal weights keep enable order; for example, enabling weights 2.0 then 0.5 gives
			// [0.5, 2.0].
			if (!isEnabled(id, enabledPreLayers)) {
				enabledPreLayers.add(layers.get(id));
				Collections.sort(enabledPreLayers);
			}
		}
	}

	public synchronized void disablePreLayer(String id) {
		if (hasLayer(id)) {
			int num = getEnabledLayerIndex(id, enabledPreLayers);
			if (num >= 0 && enabledPreLayers != null) {
				enabledPreLayers.remove(num);
			}
		}
	}

	public synchronized void enablePostLayer(String id) {
		if (hasLayer(id)) {
			if (enabledPostLayers == null) {
				enabledPostLayers = new ArrayList<Layer>();
			}
			if (!isEnabled(id, enabledPostLayers)) {
				Layer layer = layers.get(id);
				enabledPostLayers.add(layer);
				// Images are built only when the layer is newly enabled. Loading iterates
				// currentImageList, which must already be set.
				loadLayerImages(layer);
				Collections.sort(enabledPostLayers);
			}
			Log.d("Loco", enabledPostLayers.toString());
		}
	}

	public synchronized void disablePostLayer(String id) {
		if (hasLayer(id)) {
			int num = getEnabledLayerIndex(id, enabledPostLayers);
			if (num >= 0 && enabledPostLayers != null) {
				enabledPostLayers.remove(num);
			}
			Log.d("Loco", String.valueOf(enabledPostLayers));
		}
	}

	public boolean isEnabled(String id, List<Layer> layers) {
		return getEnabledLayerIndex(id, layers) >= 0;
	}

	/**
	 * Linear search for the first index whose layer id equals id. It returns -1 for a null id, a
	 * null list or no match, and the loop stops at the first match.
	 */
	public int getEnabledLayerIndex(String id, List<Layer> layers) {
		int result = -1;
		if (id != null && layers != null) {
			int length = layers.size();
			for (int i = 0; i < length && result < 0; i++) {
				Layer layer = layers.get(i);
				if (layer != null && id.equals(layer.getId())) {
					result = i;
				}
			}
		}
		return result;
	}

	private void loadLayerImages(Layer layer) {
		List<ImageData> imageList = new ArrayList<ImageData>();
		// Builds one descriptor per current frame. The frame number is kept and the file name is
		// rebuilt from this layer's frame format, so each post layer gets the same frame count and
		// numbering as the current list.
		for (ImageData image : currentImageList) {
			ImageData imageData = new ImageData();
			imageData.setImageNum(image.getImageNum());
			String imageName = BasicView.getImageName(layer.getFrameFormat(),
					image.getImageNum(), false);
			imageData.setImageName(imageName);
			imageData.setDirectoryPath(layer.getPath());
			imageData.setImageLocation(layer.getImageLocation());
			imageData.getImageAbsolutePath();

			imageList.add(imageData);
		}
		// Enabling the layer again overwrites its previous list under the same id.
		layerImages.put(layer.getId(), imageList);
	}

	/**
	 * @return the layers
	 */
	public Map<String, Layer> getLayers() {
		return layers;
	}

	/**
	 * @param layers
	 *            the layers to set
	 */
	public void setLayers(Map<String, Layer> layers) {
		this.layers = layers;
	}

	/**
	 * @return the enabledPreLayers
	 */
	public List<Layer> getEnabledPreLayers() {
		return enabledPreLayers;
	}

	/**
	 * @param enabledPreLayers
	 *            the enabledPreLayers to set
	 */
	public void setEnabledPreLayers(List<Layer> enabledPreLayers) {
		this.enabledPreLayers = enabledPreLayers;
	}

	/**
	 * @return the enabledPostLayers
	 */
	public List<Layer> getEnabledPostLayers() {
		return enabledPostLayers;
	}

	/**
	 * @param enabledPostLayers
	 *            the enabledPostLayers to set
	 */
	public void setEnabledPostLayers(List<Layer> enabledPostLayers) {
		this.enabledPostLayers = enabledPostLayers;
	}

	/**
	 * @return the layerImages
	 */
	public Map<String, List<ImageData>> getLayerImages() {
		return layerImages;
	}

	/**
	 * @param layerImages
	 *            the layerImages to set
	 */
	public void setLayerImages(Map<String, List<ImageData>> layerImages) {
		this.layerImages = layerImages;
	}

	/**
	 * @param currentImageList
	 *            the currentImageList to set
	 */
	public void setCurrentImageList(List<ImageData> currentImageList) {
		this.currentImageList = currentImageList;
	}

}
