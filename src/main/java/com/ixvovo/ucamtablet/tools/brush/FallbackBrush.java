/*
 * Turns the brush's colour, alpha and size into its Paint whenever drawing or a stroke starts.
 * Subclasses call super.setupPaint and then change single settings.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * The plain round path brush (type 5, and any unknown type); the other path brushes vary its paint.
 * Colour 0 erases.
 */
public class FallbackBrush extends BaseBrush {
	public FallbackBrush() {
		super();
		this.brushType = 5;
		this.minSize = 1f;
		this.maxSize = 40f;
	}

	/** Copies colour, alpha and width into the paint. */
	protected void setupPaint() {
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeJoin(Paint.Join.ROUND);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		this.paint.setColor(this.color);
		// This must come after setColor, which also sets alpha. The colour's own alpha is scaled
		// by the brush alpha, so 128 and 128 give 64.
		this.paint.setAlpha(Color.alpha(this.color) * this.alpha / 255);
		this.paint.setStrokeWidth(this.strokeSize);
		// Colour 0 is fully transparent, so CLEAR turns the stroke into an eraser; any other
		// colour removes that mode again.
		this.paint.setXfermode(this.color == 0 ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
	}

	@Override
	public void prepareDraw() {
		this.setupPaint();
	}

	@Override
	public void beginStroke() {
		this.setupPaint();
	}
}
