/*
 * Keeps the plain brush but caps its size at 10 and sets the alpha to 200/255 of the brush alpha,
 * so 255 gives 200.
 */
package com.ixvovo.ucamtablet.tools.brush;

/**
 * Type 2: a thin, slightly transparent pencil line.
 */
public class PencilBrush extends FallbackBrush {
	public PencilBrush() {
		super();
		this.brushType = 2;
		this.maxSize = 10f;
	}

	@Override
	protected void setupPaint() {
		super.setupPaint();
		this.paint.setAlpha(this.alpha * 200 / 255);
	}
}
