/*
 * Loads a layer's tracking points from a property-list file and stores them on the layer. The file
 * path is the layer's path joined with its tracking points file name, and it is opened from
 * assets, the expansion file or external storage according to the layer's image location. Each
 * plist value of the form {x,y} becomes a Point, taken in sorted key order. Failures to open an
 * asset or expansion file, or to parse an entry, are printed and give fewer or no points, and the
 * layer gets a new list on every normal return.
 */
package com.gi.playinglibrary.core.multilayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Point;

import com.gi.androidutilities.parser.plist.XMLPropertyListConfiguration;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * XML tracking layer parser.
 * 
 */
public class TrackingLayerParser {

	private static final String TAG = TrackingLayerParser.class.getSimpleName();

	private Context context;

	private Map<String, Object> mapParser;

	public TrackingLayerParser(Context context) {
		this.context = context;
	}

	public Layer parse(Layer layer) throws FileNotFoundException {
		List<Point> list = new ArrayList<Point>();
		try {
			InputStream is = null;
			// Plain concatenation adds no separator, so the layer path must end with one, e.g.
			// "frames/" + "points.txt".
			String absolutePath = layer.getPath()
					+ layer.getTrackingPointsFilename();
			if (absolutePath != null && absolutePath.length() > 0) {
				switch (layer.getImageLocation()) {
				case In_assets:
					try {
						AssetFileDescriptor afd = context.getAssets().openFd(
								absolutePath);
						is = afd.createInputStream();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case In_expansion_files:
					try {
						is = PlayingData.getApkExtensionFile(context)
								.getInputStream(absolutePath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				// Only this branch can throw FileNotFoundException. It escapes parse before
				// setTrackingPoints runs, so the layer keeps its previous points.
				case In_external_storage:
					is = new FileInputStream(
							PlayingConstants.BASE_EXTERNAL_STORAGE_PATH
									+ absolutePath);
					break;
				}
			}

			if (is != null) {
				XMLPropertyListConfiguration plist = new XMLPropertyListConfiguration(
						is);
				mapParser = plist.getmPlistHashMap();

				List<String> keys = new ArrayList<String>();
				keys.addAll(mapParser.keySet());
				// Keys sort as strings, so the order is lexicographic, e.g. p1, p10, p2.
				Collections.sort(keys);

				for (String key : keys) {
					try {
						String string = (String) mapParser.get(key);
						string = string.replace("{", "").replace("}", "");

						String[] values = string.split(",");
						Point point = new Point(Integer.valueOf(values[0]),
								Integer.valueOf(values[1]));

						list.add(point);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		layer.setTrackingPoints(list);

		return layer;
	}

}
