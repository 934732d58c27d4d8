/*
 * Common state and default drawing for the brushes, plus the factory that maps a brush type number
 * to a concrete brush. A caller creates a brush with createForType, injects context, flattener,
 * config and color cycle, then sets color, alpha, size and mode; setSize clamps against minSize
 * and maxSize, so those must be known first. drawPath strokes a Path with the shared paint and
 * records the touched area in dirtyRect, which is returned by reference and overwritten by the
 * next draw. beginStroke, prepareDraw, finishDraw and drawSegment do nothing here and are left for
 * subclasses to override.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public abstract class BaseBrush {
	protected static String TAG;
	public float maxSize;
	public float minSize;
	/**
	 * Half-width of the lowerSize to upperSize band computed around strokeSize.
	 */
	protected float sizeMargin;
	public float strokeSize;
	public int color;
	public int alpha;
	public int brushType;
	public float lowerSize;
	public float upperSize;
	public Rect dirtyRect;
	public Bitmap stampBitmap;
	protected Paint paint;
	protected ColorCycle colorCycle;
	public BezierFlattener flattener;
	public BrushConfig config;
	public int stampWidth;
	public int stampHeight;
	public int stampGap;
	public boolean pendingRedraw;
	public boolean erasing;
	public Context mContext;
	public int mode;

	static {
		BaseBrush.TAG = "BaseBrush";
	}

	public BaseBrush() {
		super();
		this.sizeMargin = 1f;
		this.alpha = 255;
		this.color = -1;
		this.erasing = false;
		this.dirtyRect = new Rect();
		this.paint = new Paint();
		this.mode = 1;
	}

	/**
	 * Keeps each pixel's alpha byte (mask 0xFF000000) and replaces its RGB with the tint's, so a
	 * stamp shape keeps its transparency but changes color; the bitmap is edited in place.
	 */
	private void tintBitmap(Bitmap bitmap, int tint) {
		int x = 0;
		if(bitmap != null) {
			int width = bitmap.getWidth();
			for(; x < width; ++x) for(int y = 0; y < bitmap.getHeight(); ++y) {
				int pixel = bitmap.getPixel(x, y);
				bitmap.setPixel(x, y, pixel & -16777216 | 16777215 & tint);
			}
		}
	}

	public static BaseBrush createForType(int brushType) {
		BaseBrush brush = null;
		switch(brushType) {
			case 1:
				brush = new PenBrush();
				break;
			case 2:
				brush = new PencilBrush();
				break;
			case 3:
				brush = new CalligraphyBrush();
				break;
			case 4:
				brush = new MarkerBrush(0);
				break;
			case 5:
				brush = new FallbackBrush();
				break;
			case 6:
				brush = new SprayBrush();
				break;
			case 7:
				brush = new WatercolorBrush();
				break;
			// Types 101 to 110, 112 and 113 are stamp brushes, created without a config until
			// setConfig supplies one; 111 and any other unlisted type fall to FallbackBrush, the
			// same as type 5.
			case 101: 
			case 102: 
			case 103: 
			case 104: 
			case 105:
			case 106:
			case 107:
			case 108: 
			case 109: 
			case 110: 
			case 112: 
			case 113: {
				brush = new StampBrush(brushType, null);
				break;
			}
			default: {
				brush = new FallbackBrush();
			}
		}

		return brush;
	}
	
	public Rect drawPath(Canvas canvas, Path path) {
		Rect rect = null;
		// A NullPointerException raised while drawing or measuring is swallowed, and null is
		// returned instead of the dirty rect.
		try {
			canvas.drawPath(path, paint);
			this.updateDirtyRect(path);
			rect = dirtyRect;
		}
		catch(NullPointerException e) {
		}

		return rect;
	}

	public Rect drawSegment(Canvas canvas, BrushPoint brushPointA, BrushPoint brushPointB, BrushPoint brushPointC) {
		return null;
	}

	/**
	 * Pads the path bounds by the stroke width and truncates to ints, clamping only left and top
	 * at zero; e.g. bounds 3,10 to 50,40 with width 5 give 0,5,55,45.
	 */
	protected void updateDirtyRect(Path path) {
		RectF rectF = new RectF();
		path.computeBounds(rectF, false);
		float size = this.paint.getStrokeWidth();
		float left = rectF.left - size;
		float right = rectF.right + size;
		float top = rectF.top - size;
		float bottom = rectF.bottom + size;
		int clampedLeft = Math.max(((int)left), 0);
		int clampedTop = Math.max(((int)top), 0);
		int rightEdge = ((int)right);
		int bottomEdge = ((int)bottom);
		dirtyRect.set(clampedLeft, clampedTop, rightEdge, bottomEdge);
	}
	
	 protected void updateDirtyRectWithMargin(Path path, float margin) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, false);
        float left = bounds.left - margin;
        float right = bounds.right + margin;
        float top = bounds.top - margin;
        float bottom = bounds.bottom + margin;
        int clampedLeft = Math.max(((int)left), 0);
        int clampedTop = Math.max(((int)top), 0);
        int rightEdge = ((int)right);
        int bottomEdge = ((int)bottom);
        this.dirtyRect.set(clampedLeft, clampedTop, rightEdge, bottomEdge);
    }

	public void setFlattener(BezierFlattener flattener) {
		this.flattener = flattener;
	}

	public void setColorCycle(ColorCycle colorCycle) {
		this.colorCycle = colorCycle;
	}

	public void setConfig(BrushConfig config) {
		this.config = config;
	}

	public void applyHsv(float[] hsv) {
	}

	public void setDensity(float density) {
	}

	/**
	 * Clamps first, then derives the band: with min 2, max 40 and margin 1, a request of 50
	 * becomes 40, with lowerSize 39 and upperSize 40.
	 */
	public void setSize(float size) {
		this.strokeSize = size;
		this.clampSize();
		this.updateSizeRange();
	}

	protected void clampSize() {
		this.strokeSize = Math.max(this.minSize, Math.min(this.maxSize, this.strokeSize));
	}

	public ColorCycle getColorCycle() {
		return this.colorCycle;
	}

	protected void updateSizeRange() {
		this.lowerSize = Math.max(this.strokeSize - this.sizeMargin, this.minSize);
		this.upperSize = Math.min(this.strokeSize + this.sizeMargin, this.maxSize);
	}

	public void beginStroke() {
	}

	public float[] getColorHsv() {
		return null;
	}

	public float getSize() {
		return this.strokeSize;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setColor(int color) {
		this.color = color;
		if(this.stampBitmap != null) {
			this.tintBitmap(this.stampBitmap, color);
		}
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * Mode 0 marks the brush as erasing; every other mode clears that flag.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		this.erasing = this.mode == 0;
	}

	public void prepareDraw() {
	}

	public void finishDraw() {
	}
}
