/*
 * Parses small XML plists, wrapped in the standard Apple header, and checks the Java types that
 * come out. Integers must come out as Integer, reals as Double, true as Boolean, strings as
 * String, arrays as List and dicts as Map, nested to any depth. Input that is not a plist must
 * give an empty map rather than an exception.
 */
package com.gi.androidutilities.parser.plist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class XMLPropertyListConfigurationTest {

	private static Map<String, Object> parse(String body) {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">"
				+ "<plist version=\"1.0\">" + body + "</plist>";
		// The parser reads from a stream, so the XML text is turned into UTF-8 bytes first.
		return new XMLPropertyListConfiguration(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getmPlistHashMap();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void valuesComeOutAsTheTypesPlayingDataCastsTo() {
		Map<String, Object> map = parse("<dict><key>TEFrameRate</key><integer>12</integer>"
				+ "<key>TEPitch</key><real>1.5</real><key>TEIsOldVersionTouchZones</key><true/>"
				+ "<key>TEPlayerExpansionFileSizeLow</key><string>1024</string>"
				+ "<key>TEAnimations</key><array><dict><key>TEName</key><string>Idle</string>"
				+ "<key>TELastFrame</key><integer>3</integer></dict></array></dict>");

		// Each cast would throw ClassCastException if the value came out as another type, so the
		// casts check the types as well as the values.
		assertEquals(Integer.valueOf(12), (Integer) map.get("TEFrameRate"));
		assertEquals(1.5, (Double) map.get("TEPitch"), 0);
		assertEquals(Boolean.TRUE, (Boolean) map.get("TEIsOldVersionTouchZones"));
		assertEquals("1024", (String) map.get("TEPlayerExpansionFileSizeLow"));
		// The array becomes a List, and its first element, a dict, becomes a Map that is read by
		// key like the top level.
		Map<String, Object> idle = (Map<String, Object>) ((List<Object>) map.get("TEAnimations")).get(0);
		assertEquals("Idle", idle.get("TEName"));
		assertEquals(Integer.valueOf(3), (Integer) idle.get("TELastFrame"));
	}

	@Test
	public void aStreamThatIsNoPlistGivesAnEmptyMap() {
		// No exception is expected here. The failure shows only as an empty map.
		assertTrue(new XMLPropertyListConfiguration(new ByteArrayInputStream("not a plist".getBytes())).getmPlistHashMap().isEmpty());
	}
}
