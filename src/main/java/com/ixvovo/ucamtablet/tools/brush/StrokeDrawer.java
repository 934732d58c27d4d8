/*
 * Records and draws one stroke as a chain of quadratic curves, each ending at the midpoint between
 * the previous control point and the newest touch point. start must follow setBrush because it
 * calls prepareDraw; addPoint then draws each new piece at once and stores its control point,
 * midpoint and color in segments. drawAll replays the stroke for undo and redo. For path brushes
 * other than type 1 it redraws the one accumulated Path; for type 1 and stamp types it replays
 * segment by segment.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Iterator;

public class StrokeDrawer {
	public BrushPoint downPoint;
	private BrushPoint prevPoint;
	private BrushPoint ctrlPoint;
	private BrushPoint midPoint;
	private Path path;
	public ArrayList segments;
	private BaseBrush brush;

	public StrokeDrawer() {
		super();
		this.downPoint = new BrushPoint();
		this.path = new Path();
		this.segments = new ArrayList();
		this.brush = null;
		this.prevPoint = new BrushPoint();
		this.ctrlPoint = new BrushPoint();
		this.midPoint = new BrushPoint();
	}

	public void drawAll(Canvas canvas) {
		int brushType = this.brush.brushType;
		if(brushType <= 100 && brushType != 1) {
			this.brush.drawPath(canvas, this.path);
			this.brush.finishDraw();
		}
		else {
			Iterator iter = this.segments.iterator();
			this.prevPoint.copyFrom(this.downPoint);
			while(iter.hasNext()) {
				this.redrawSegment(canvas, (StrokeSegment) iter.next());
			}

			this.brush.finishDraw();
		}
	}

	/**
	 * E.g. after start(0,0), addPoint(10,0) curves from (0,0) to (5,0) and makes (10,0) the next
	 * control point; addPoint(20,0) then curves from (5,0) via (10,0) to (15,0).
	 */
	public void addPoint(Canvas canvas, float pointX, float pointY) {
		this.midPoint.pointX = (this.ctrlPoint.pointX + pointX) / 2f;
		this.midPoint.pointY = (this.ctrlPoint.pointY + pointY) / 2f;
		// Type 1 draws only the newest piece; the other path types append to the growing path and
		// draw it whole.
		if(this.brush.brushType == 1) {
			this.path.reset();
			this.path.moveTo(this.prevPoint.pointX, this.prevPoint.pointY);
			this.path.quadTo(this.ctrlPoint.pointX, this.ctrlPoint.pointY, this.midPoint.pointX, this.midPoint.pointY);
		}
		else {
			this.path.quadTo(this.ctrlPoint.pointX, this.ctrlPoint.pointY, this.midPoint.pointX, this.midPoint.pointY);
		}

		this.brush.beginStroke();
		StrokeSegment segment = new StrokeSegment(this.ctrlPoint, this.midPoint);
		float[] hsv = this.brush.getColorHsv();
		segment.setColorHsv(hsv);
		this.segments.add(segment);
		if(this.brush.brushType < 100) {
			this.brush.drawPath(canvas, this.path);
			this.prevPoint.copyFrom(this.midPoint);
			this.ctrlPoint.set(pointX, pointY);
		}
		else {
			this.brush.drawSegment(canvas, this.prevPoint, this.ctrlPoint, this.midPoint);
			this.prevPoint.copyFrom(this.midPoint);
			this.ctrlPoint.set(pointX, pointY);
		}
	}

	public void redrawSegment(Canvas canvas, StrokeSegment segment) {
		if(this.brush.brushType == 1) {
			this.path.reset();
			this.path.moveTo(this.prevPoint.pointX, this.prevPoint.pointY);
			this.path.quadTo(segment.ctrlPoint.pointX, segment.ctrlPoint.pointY, segment.midPoint.pointX, segment.midPoint.pointY);
			// Restores the color recorded for this piece before it is drawn.
			this.brush.applyHsv(segment.hsv);
			this.brush.drawPath(canvas, this.path);
		}
		else {
			this.brush.drawSegment(canvas, this.prevPoint, segment.ctrlPoint, segment.midPoint);
		}

		this.brush.finishDraw();
		this.prevPoint.set(segment.midPoint.pointX, segment.midPoint.pointY);
	}

	public void setBrush(BaseBrush brush) {
		this.brush = brush;
	}

	public void start(float pointX, float pointY) {
		this.downPoint.pointX = pointX;
		this.downPoint.pointY = pointY;
		this.prevPoint.set(pointX, pointY);
		this.ctrlPoint.set(pointX, pointY);
		this.brush.prepareDraw();
		this.path.reset();
		this.path.moveTo(pointX, pointY);
	}

	public void finish() {
		this.brush.finishDraw();
	}
}
