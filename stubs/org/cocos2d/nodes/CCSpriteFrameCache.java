// Stand-in for cocos2d-android (not served): reads the frames of a sprite-sheet plist ("frames" ->
// name -> "frame" = "{{x,y},{w,h}}") through ContentHelper.
package org.cocos2d.nodes;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.types.CGRect;
import org.cocos2d.utils.ContentHelper;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache sharedCache = new CCSpriteFrameCache();
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return sharedCache;
	}

	public void addSpriteFrames(String plist) {
		try (InputStream in = ContentHelper.sharedHelper().openInputStream(plist)) {
			NSDictionary sheet = (NSDictionary) ((NSDictionary) PropertyListParser.parse(in)).objectForKey("frames");
			for (String name : sheet.allKeys()) {
				// Unlike the engine's cache, this keeps only the frame rectangle and ignores
				// offset, rotation and texture; a number missing from the string stays 0.
				Matcher m = NUMBER.matcher(((NSDictionary) sheet.objectForKey(name)).objectForKey("frame").toString());
				float[] v = new float[4];
				for (int i = 0; i < 4 && m.find(); i++)
					v[i] = Float.parseFloat(m.group());
				frames.put(name, new CCSpriteFrame(CGRect.make(v[0], v[1], v[2], v[3])));
			}
		} catch (Exception e) {
			throw new RuntimeException("Cannot read " + plist, e);
		}
	}

	public CCSpriteFrame spriteFrameByName(String name) {
		return frames.get(name);
	}
}
