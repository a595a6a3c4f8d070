package com.gi.androidutilities.parser.plist;

import com.dd.plist.NSArray;
import com.dd.plist.NSData;
import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a property list whose root is a dict into plain Java types: integer to Integer, real to
 * Double, string to String, true/false to Boolean, array to List, dict to Map, data to byte[],
 * date to Date. A stream that can't be parsed leaves the map empty.
 */
public class XMLPropertyListConfiguration {

	/**
	 * Stays an empty map when parsing fails or the root is not a dict, so callers never get null.
	 */
	private Map<String, Object> mPlistHashMap = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public XMLPropertyListConfiguration(InputStream inputStream) {
		try {
			Object root = toJava(PropertyListParser.parse(inputStream));
			// A root array or scalar is dropped.
			if (root instanceof Map) {
				mPlistHashMap = (Map<String, Object>) root;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Object toJava(NSObject object) {
		if (object instanceof NSDictionary) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (Map.Entry<String, NSObject> entry : ((NSDictionary) object).entrySet()) {
				map.put(entry.getKey(), toJava(entry.getValue()));
			}
			return map;
		}
		if (object instanceof NSArray) {
			List<Object> list = new ArrayList<Object>();
			for (NSObject item : ((NSArray) object).getArray()) {
				list.add(toJava(item));
			}
			return list;
		}
		if (object instanceof NSNumber) {
			NSNumber number = (NSNumber) object;
			switch (number.type()) {
			case NSNumber.INTEGER:
				return number.intValue();
			case NSNumber.REAL:
				return number.doubleValue();
			default:
				// The remaining number type is boolean.
				return number.boolValue();
			}
		}
		if (object instanceof NSString) {
			return ((NSString) object).getContent();
		}
		if (object instanceof NSData) {
			return ((NSData) object).bytes();
		}
		if (object instanceof NSDate) {
			return ((NSDate) object).getDate();
		}
		// Any other plist type becomes null. Inside a dict, its key is kept with a null value.
		return null;
	}

	/**
	 * Returns the map itself, not a copy, so changes show in later calls.
	 */
	public Map<String, Object> getmPlistHashMap() {
		return mPlistHashMap;
	}
}
