/*
 * Mutable float x and y for a stroke point; set and copyFrom overwrite in place, so one instance
 * can be reused rather than reallocated.
 */
package com.ixvovo.ucamtablet.tools.brush;

public class BrushPoint {
	public float pointX;
	public float pointY;

	public BrushPoint() {
		super();
	}

	public BrushPoint(float pointX, float pointY) {
		super();
		this.pointX = pointX;
		this.pointY = pointY;
	}

	public void copyFrom(BrushPoint brushPoint) {
		this.pointX = brushPoint.pointX;
		this.pointY = brushPoint.pointY;
	}

	public void set(float pointX, float pointY) {
		this.pointX = pointX;
		this.pointY = pointY;
	}
}
