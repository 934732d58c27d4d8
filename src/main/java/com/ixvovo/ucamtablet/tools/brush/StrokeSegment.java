/*
 * Keeps one stroke piece apart from the brush state: both points and the HSV colour are copied at
 * the moment they are recorded.
 */
package com.ixvovo.ucamtablet.tools.brush;

/**
 * One recorded quadratic piece of a stroke (control and end point) with the colour it was drawn in.
 * The points are copied, because the stroke drawer reuses its own point objects.
 */
public class StrokeSegment {
	public BrushPoint ctrlPoint;
	public BrushPoint midPoint;
	public float[] hsv;

	public StrokeSegment(BrushPoint ctrl, BrushPoint mid) {
		this.ctrlPoint = new BrushPoint(ctrl.pointX, ctrl.pointY);
		this.midPoint = new BrushPoint(mid.pointX, mid.pointY);
	}

	public void setColorHsv(float[] hsv) {
		// Cloning means a shared array, such as the one PenBrush.getColorHsv returns, cannot
		// change this segment later; null stays null.
		this.hsv = hsv == null ? null : hsv.clone();
	}
}
