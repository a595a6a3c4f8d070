// Stand-in for cocos2d-android (not served): a text label of a fixed size with a font from the assets
// (no renderer).
package org.cocos2d.nodes;

import android.graphics.Typeface;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	public enum TextAlignment { CENTER }

	private String string;
	private final Typeface typeface;

	private CCLabel(String string, CGSize dimensions, String fontName) {
		super(new CCSpriteFrame(CGRect.make(0, 0, dimensions.width, dimensions.height)));
		this.string = string;
		typeface = Typeface.createFromAsset(CCDirector.theApp.getAssets(), fontName);
	}

	public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
		// Alignment and font size are ignored here, unlike cocos2d, which lays out and draws the
		// text with them.
		return new CCLabel(string, dimensions, fontName);
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}
}
