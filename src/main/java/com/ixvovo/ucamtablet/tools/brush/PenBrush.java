/*
 * Varies the plain brush by colour: beginStroke takes the next colour from the cycle, and HSV
 * values can be read from or written to the current colour.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.Color;

/**
 * Type 1: a rainbow pen, each segment in the next colour of the colour cycle.
 */
public class PenBrush extends FallbackBrush {
	private final float[] hsv = new float[3];

	public PenBrush() {
		super();
		this.brushType = 1;
	}

	@Override
	public void beginStroke() {
		if (this.colorCycle != null) {
			// Without a cycle, the stroke keeps the last colour.
			this.color = this.colorCycle.nextColor();
		}
		this.setupPaint();
	}

	@Override
	public float[] getColorHsv() {
		Color.colorToHSV(this.color, this.hsv);
		// Returns the same array every time, and the next call overwrites it, so callers who need
		// the values later must copy them.
		return this.hsv;
	}

	@Override
	public void applyHsv(float[] hsv) {
		// A null array is ignored.
		if (hsv != null) {
			this.color = Color.HSVToColor(hsv);
			this.setupPaint();
		}
	}
}
