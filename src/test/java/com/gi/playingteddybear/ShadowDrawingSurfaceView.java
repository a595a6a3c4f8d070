package com.gi.playingteddybear;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A surface as a device gives one: Robolectric's holder lends no canvas (lockHardwareCanvas throws)
 * and never reports the surface created or destroyed. This holder reports both, as a device does, and
 * lends a canvas that keeps the last frame drawn, so the window picture can show it.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurfaceView extends ShadowSurfaceView {

	@RealObject
	private SurfaceView realView;
	/**
	 * One holder per view, so the callbacks the view's owner adds are the ones this shadow
	 * notifies.
	 */
	private final Holder holder = new Holder();
	/** Pixels (ARGB) of the last frame drawn, its size, and where it went on the surface. */
	volatile int[] framePixels;
	/**
	 * Written by drawBitmap and read by StartChain.paint, which may run while frames are still
	 * being drawn.
	 */
	volatile int frameWidth, frameHeight;
	volatile RectF frameRect;

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		// As on a device, the surface is created once the view has been laid out, and destroyed
		// when the view leaves its window.
		realView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View view) {
			}

			@Override
			public void onViewDetachedFromWindow(View view) {
				// A new pair of listeners is added on every attach, so each removes itself to fire
				// only once per attach.
				realView.removeOnAttachStateChangeListener(this);
				for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
					callback.surfaceDestroyed(holder);
				}
			}
		});
		realView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Layout passes with zero width are skipped: surfaceCreated fires once, after the
				// first layout that gives the view a size.
				if (realView.getWidth() > 0) {
					realView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
						callback.surfaceCreated(holder);
					}
				}
			}
		});
	}

	class Holder extends FakeSurfaceHolder {
		@Override
		public Canvas lockCanvas() {
			// Every lock gives a fresh canvas and nothing is posted on unlock. Only drawBitmap
			// with a matrix records a frame.
			return new FrameCanvas();
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new FrameCanvas();
		}

		@Override
		public Canvas lockHardwareCanvas() {
			return new FrameCanvas();
		}

		@Override
		public Rect getSurfaceFrame() {
			// The surface is always the view's current size.
			return new Rect(0, 0, realView.getWidth(), realView.getHeight());
		}
	}

	class FrameCanvas extends Canvas {
		@Override
		public int getWidth() {
			return realView.getWidth();
		}

		@Override
		public int getHeight() {
			return realView.getHeight();
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			// The bitmap's bounds mapped by the matrix give where the frame lands; for example,
			// 100x50 scaled by 2 becomes (0, 0, 200, 100).
			RectF rect = new RectF(0, 0, w, h);
			if (matrix != null) {
				matrix.mapRect(rect);
			}
			frameWidth = w;
			frameHeight = h;
			frameRect = rect;
			// framePixels is assigned last, so a reader that sees it non-null also sees the size
			// and rect of a frame.
			framePixels = pixels;
		}
	}
}
