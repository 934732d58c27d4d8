/*
 * Turns one curve given by start, control and end points into a polyline whose length
 * getPointCount reports. flatten halves the curve repeatedly, using segmentPool as an explicit
 * stack, until both end legs of a piece are shorter than the tolerance in Manhattan distance, and
 * then appends that piece's points. The point array is static, so every instance writes into the
 * same buffer and each constructor call replaces its entries; results must be read before the next
 * flatten by any instance.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.PointF;

public class BezierFlattener {
	static int MAX_SEGMENT_COUNT = 100;
	static int MAX_POINT_COUNT = 500;
	static PointF[] pointPool;
	int pointCount;
	CubicSegment[] segmentPool;
	private float tolerance;

	static {
		BezierFlattener.pointPool = new PointF[BezierFlattener.MAX_POINT_COUNT];
	}
	 
	public BezierFlattener() {
		super();
		this.segmentPool = new CubicSegment[BezierFlattener.MAX_SEGMENT_COUNT];
		this.tolerance = 2.5f;
		int i;
		for(i = 0; i < BezierFlattener.pointPool.length; ++i) {
			if (i < MAX_SEGMENT_COUNT) this.segmentPool[i] = new CubicSegment(this);
			BezierFlattener.pointPool[i] = new PointF();
		}
	}

	private float manhattanDistance(PointF pointA, PointF pointB) {
		return Math.abs(pointA.x - pointB.x) + Math.abs(pointA.y - pointB.y);
	}

	private void addPoint(PointF point) {
		if(this.pointCount > 0) {
		 // Stops growing at 500 points, and skips a point within half a pixel of the last point
		 // added.
		 if( (this.pointCount < BezierFlattener.MAX_POINT_COUNT) && !this.isSamePoint(BezierFlattener.pointPool[this.pointCount - 1], point)) {
				BezierFlattener.pointPool[this.pointCount].set(point);
				++this.pointCount;
		 }
		}
		else {
			BezierFlattener.pointPool[this.pointCount].set(point);
			++this.pointCount;
		}
}

	// Splits the segment in half, writing the halves into left and right.
	private void subdivide(CubicSegment segment, CubicSegment left, CubicSegment right) {
		// Right may be the same object as segment, so each axis is read into locals before writing
		// and x is finished before y is read; e.g. x values 0, 10, 20 split at 10 into halves
		// 0,5,5,10 and 10,15,15,20.
		float start = segment.controlPoints[0].x;
		float control = segment.controlPoints[1].x;
		float end = segment.controlPoints[3].x;
		float firstMid = (start + control) / 2f;
		float secondMid = (control + end) / 2f;

		left.controlPoints[0].x = start;
		left.controlPoints[1].x = firstMid;
		left.controlPoints[2].x = firstMid;
		right.controlPoints[1].x = secondMid; 
		right.controlPoints[2].x = secondMid; 
		right.controlPoints[3].x = end; 

		PointF leftEnd = left.controlPoints[3];
		PointF rightStart = right.controlPoints[0];

		leftEnd.x = (secondMid + firstMid) / 2f;
		rightStart.x = leftEnd.x;

		start = segment.controlPoints[0].y;
		control = segment.controlPoints[1].y;
		end = segment.controlPoints[3].y;
		firstMid = (start + control) / 2f;
		secondMid = (control + end) / 2f;

		left.controlPoints[0].y = start;
		left.controlPoints[1].y = firstMid;
		left.controlPoints[2].y = firstMid; 
		right.controlPoints[1].y = secondMid; 
		right.controlPoints[2].y = secondMid; 
		right.controlPoints[3].y = end;

		leftEnd.y = (secondMid + firstMid) / 2f;
		rightStart.y = leftEnd.y;
	}

	private boolean isSamePoint(PointF pointA, PointF pointB) {
		return Math.abs(pointA.x - pointB.x) < 0.5 && Math.abs(pointA.y - pointB.y) < 0.5?true:false;
	}

	/**
	 * E.g. with tolerance 2.5, points (0,0) and (1,1) are 2 apart and count as flat.
	 */
	private boolean isFlatEnough(PointF pointA, PointF pointB) {
		boolean flat = this.manhattanDistance(pointA, pointB) < this.tolerance ? true : false;
		return flat;
	}

	public int getPointCount() {
		return this.pointCount;
	}

	public PointF[] getPoints() {
		return BezierFlattener.pointPool;
	}

	public void setTolerance(float tolerance) {
		this.tolerance = tolerance;
	}

	public void flatten(PointF startPoint, PointF midPoint, PointF endPoint) {
		CubicSegment first = this.segmentPool[0];
		this.pointCount = 0;
		first.controlPoints[0].set(startPoint);
		first.controlPoints[1].set(midPoint);
		first.controlPoints[2].set(midPoint);
		first.controlPoints[3].set(endPoint);
		this.addPoint(startPoint);
		// iseg is the stack top: a flat piece emits its control and end point and is popped;
		// otherwise its first half is pushed into the next slot, and its second half stays in the
		// current slot to be handled afterwards. The loop ends when the stack empties.
		int iseg = 0;
		do {
			CubicSegment segment = this.segmentPool[iseg];
			PointF p0 = segment.controlPoints[0];
			PointF p1 = segment.controlPoints[1];
			PointF p2 = segment.controlPoints[2];
			PointF p3 = segment.controlPoints[3];
			if (this.isFlatEnough(p0, p1) && this.isFlatEnough(p2, p3)) {
				this.addPoint(p2);
				this.addPoint(p3);
				--iseg;
			}
			else {
				this.subdivide(segment, this.segmentPool[iseg + 1],segment);
				++iseg;
			}
		} while(iseg >= 0);
	}
}
