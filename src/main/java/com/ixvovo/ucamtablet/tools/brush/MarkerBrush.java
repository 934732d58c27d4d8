/*
 * Runs the plain brush setup, then squares the ends, halves the alpha and widens the line.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.Paint;

/**
 * Type 4: a half-transparent square marker; the argument is added to its width.
 */
public class MarkerBrush extends FallbackBrush {
	private final int extraWidth;

	public MarkerBrush(int extraWidth) {
		super();
		this.brushType = 4;
		this.minSize = 4f;
		this.extraWidth = extraWidth;
	}

	@Override
	protected void setupPaint() {
		super.setupPaint();
		this.paint.setStrokeCap(Paint.Cap.SQUARE);
		// Replaces the combined alpha set by super: a brush alpha of 255 gives 127, whatever the
		// colour's own alpha.
		this.paint.setAlpha(this.alpha / 2);
		this.paint.setStrokeWidth(this.strokeSize + this.extraWidth);
	}
}
