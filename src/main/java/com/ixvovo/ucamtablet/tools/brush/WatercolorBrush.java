/*
 * Keeps the fallback brush's paint and then makes it fainter and blurred at the inner edge, so
 * strokes look like a soft wash.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.BlurMaskFilter;

/**
 * Type 7: a light, soft-edged wash.
 */
public class WatercolorBrush extends FallbackBrush {
	public WatercolorBrush() {
		super();
		this.brushType = 7;
		this.minSize = 6f;
	}

	@Override
	protected void setupPaint() {
		super.setupPaint();
		// Integer scaling to 96/255 of the brush alpha: 255 gives 96, 100 gives 9600/255 = 37.
		this.paint.setAlpha(this.alpha * 96 / 255);
		this.paint.setMaskFilter(new BlurMaskFilter(Math.max(this.strokeSize / 4f, 1f), BlurMaskFilter.Blur.INNER));
	}
}
