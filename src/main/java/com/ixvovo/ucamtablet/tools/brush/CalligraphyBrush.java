/*
 * Changes only the stroke ends and joins of the plain brush, to BUTT caps and BEVEL joins, so
 * stroke ends are cut off flat instead of rounded.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.Paint;

/**
 * Type 3: a flat-ended pen.
 */
public class CalligraphyBrush extends FallbackBrush {
	public CalligraphyBrush() {
		super();
		this.brushType = 3;
		this.minSize = 4f;
	}

	@Override
	protected void setupPaint() {
		super.setupPaint();
		this.paint.setStrokeCap(Paint.Cap.BUTT);
		this.paint.setStrokeJoin(Paint.Join.BEVEL);
	}
}
