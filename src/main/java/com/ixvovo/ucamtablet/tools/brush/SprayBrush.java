/*
 * Softens the plain brush with a blur of half the stroke width. A width of 12 blurs by 6, and
 * widths under 2 use 1, which keeps the radius above 0.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.BlurMaskFilter;

/**
 * Type 6: a blurred, sprayed line.
 */
public class SprayBrush extends FallbackBrush {
	public SprayBrush() {
		super();
		this.brushType = 6;
		this.minSize = 4f;
	}

	@Override
	protected void setupPaint() {
		super.setupPaint();
		this.paint.setMaskFilter(new BlurMaskFilter(Math.max(this.strokeSize / 2f, 1f), BlurMaskFilter.Blur.NORMAL));
	}
}
