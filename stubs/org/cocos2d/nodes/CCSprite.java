// Stand-in for cocos2d-android (not served): a node showing a sprite frame or an image file; it keeps
// the frame, opacity, colour and flip (no renderer).
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.ContentHelper;

public class CCSprite extends CCNode {
	private CCSpriteFrame frame;
	private int opacity = 255;
	private ccColor3B color;
	private boolean flipX;

	public CCSprite(CCSpriteFrame frame) {
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		setDisplayFrame(frame);
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		return new CCSprite(frame);
	}

	/** A sprite of a whole image file; its size is read from the file. */
	public static CCSprite sprite(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = ContentHelper.sharedHelper().openInputStream(path)) {
			// Only the image size is read here; cocos2d loads the image into a texture.
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			throw new RuntimeException("Cannot open " + path, e);
		}
		return new CCSprite(new CCSpriteFrame(CGRect.make(0, 0, bounds.outWidth, bounds.outHeight)));
	}

	public CCSpriteFrame displayedFrame() {
		return frame;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		this.frame = frame;
		setContentSize(frame.rect.size);
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}
}
