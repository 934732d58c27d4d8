/*
 * Holds four reusable points (start, two controls and end), created once with the segment and tied
 * to its BezierFlattener.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.PointF;

/**
 * A cubic curve piece on the flattener's subdivision stack: start, two controls, end.
 */
public class CubicSegment {
	final BezierFlattener owner;
	public PointF[] controlPoints = new PointF[] { new PointF(), new PointF(), new PointF(), new PointF() };

	public CubicSegment(BezierFlattener owner) {
		this.owner = owner;
	}
}
