/*
 * An editable text field that draws its content turned by a stored angle in degrees; setDegrees
 * stores the angle and onDraw applies it before the standard drawing.
 */
package com.gi.playingteddybear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

public class RotatedTextView extends EditText {

	private float textRotation = 0;
	
	public RotatedTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public RotatedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// The canvas turns about its origin before super.onDraw, so the inherited text drawing
		// lands rotated.
		canvas.rotate(textRotation);
		super.onDraw(canvas);
	}

	public void setDegrees(final float textRotation) {
		// The new angle shows on the next draw.
		this.textRotation = textRotation;
	}

}
