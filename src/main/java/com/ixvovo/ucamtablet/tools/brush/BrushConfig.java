/*
 * Answers per-type brush questions from the type number alone, and draws the round stamp bitmap
 * that a stamp brush repeats along a stroke.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Size limits, stamp spacing and stamp textures of the brush types: 1 to 7 path brushes, 101 to
 * 113 stamp brushes.
 */
public class BrushConfig {
	final Context context;

	public BrushConfig(Context context) {
		this.context = context;
	}

	public float getMaxSize(int type) {
		// Any type above 100 is a stamp type.
		return type > 100 ? 64f : 40f;
	}

	public float getMinSize(int type) {
		return type > 100 ? 8f : 1f;
	}

	/** Stamp spacing in pixels. */
	public int getTolerance(int type) {
		// Even types stamp every 6 pixels, and odd types every 10.
		return type % 2 == 0 ? 6 : 10;
	}

	public float getAlphaScale(int type) {
		return 2f;
	}

	/**
	 * A round stamp of the given size in the given colour: solid for odd types, soft-edged for even
	 * ones.
	 */
	public Bitmap createStamp(int type, int size, int color) {
		// Callers must cope with null when the size is 0 or less.
		if (size <= 0) {
			return null;
		}
		// A stamp of size 24 is a 24 by 24 bitmap, filled by a circle of radius 12.
		Bitmap stamp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float r = size / 2f;
		if (type % 2 == 0) {
			// The gradient fades from the colour at the centre to the same RGB with alpha 0 at the
			// rim.
			paint.setShader(new RadialGradient(r, r, r, color, color & 0x00FFFFFF, Shader.TileMode.CLAMP));
		} else {
			paint.setColor(color);
		}
		new Canvas(stamp).drawCircle(r, r, r, paint);
		return stamp;
	}

	public static BrushItem getDefaultBrush() {
		return BrushCatalog.PRESETS[0];
	}
}
