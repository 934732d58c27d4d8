/*
 * Draws a stroke by stamping a bitmap along each curve segment. drawSegment flattens the start,
 * control and end points, using the config's tolerance as the spacing, and draws the stamp
 * centered on each resulting point, growing dirtyRect to cover every stamp. The stamp is created
 * lazily from the config for the current type, size and color and is dropped in finishDraw, so the
 * next draw after finishDraw builds it again; prepareDraw sets the paint alpha and, in mode 0, a
 * random color.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Random;

public class StampBrush extends BaseBrush {
	public int stampCount;
	protected Random random;
	Rect stampBounds;
	PointF startPoint;
	PointF midPoint;
	PointF endPoint;
	private int effectiveAlpha;

	public StampBrush(int brushType, BrushConfig config) {
		super();
		this.random = new Random();
		this.stampBounds = new Rect();
		this.startPoint = new PointF();
		this.midPoint = new PointF();
		this.endPoint = new PointF();
		this.brushType = brushType;
		this.strokeSize = 24f;
		if(config != null) {
			this.config = config;
			this.maxSize = config.getMaxSize(brushType);
			this.minSize = config.getMinSize(this.brushType);
		}

		// Default alpha until setAlpha replaces it; prepareDraw derives the paint alpha from it.
		this.alpha = 50;
		this.effectiveAlpha = this.alpha;
	}

	private void loadStamp() {
		// The stamp is built only when absent, so a size change takes effect only after finishDraw
		// clears it.
		if(this.stampBitmap == null) {
			this.stampBitmap = this.config.createStamp(this.brushType, (int)this.strokeSize, this.color);
			if(this.stampBitmap != null) {
				this.stampWidth = this.stampBitmap.getWidth();
				this.stampHeight = this.stampBitmap.getHeight();
			}

			this.stampBounds.set(0, 0, this.stampWidth, this.stampHeight);
		}
	}

	@Override
	public Rect drawSegment(Canvas canvas, BrushPoint pointA, BrushPoint pointB, BrushPoint pointC) {
		this.startPoint.set(pointA.pointX, pointA.pointY);
		this.midPoint.set(pointB.pointX, pointB.pointY);
		this.endPoint.set(pointC.pointX, pointC.pointY);
		if(this.flattener == null) {
			this.flattener = new BezierFlattener();
		}

		this.stampCount = this.config.getTolerance(this.brushType);
		this.flattener.setTolerance(this.stampCount);
		this.flattener.flatten(this.startPoint, this.midPoint, this.endPoint);
		int pointCount = this.flattener.getPointCount();
		PointF[] points = this.flattener.getPoints();
		this.dirtyRect.setEmpty();
		this.loadStamp();
		Rect returnRect = null;
		if(this.stampBitmap != null) {
			int i = 0;
			do {
				// Centers the stamp on the point; e.g. a 24 px stamp at (100, 50) is drawn from
				// (88, 38).
				int stampLeft = (int)(points[i].x - ((float)(this.stampWidth / 2)));
				int stampTop = (int)(points[i].y - ((float)(this.stampHeight / 2)));
				canvas.drawBitmap(this.stampBitmap, ((float)stampLeft), ((float)stampTop), this.paint);
				this.stampBounds.offsetTo(stampLeft, stampTop);
				this.dirtyRect.union(this.stampBounds);

				i++;
			}
			while(i < pointCount);
			
			returnRect = this.dirtyRect;
		}

		return returnRect;
	}

	@Override
	public void setConfig(BrushConfig config) {
		this.config = config;
		this.maxSize = config.getMaxSize(this.brushType);
		this.minSize = config.getMinSize(this.brushType);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public void prepareDraw() {
		if(this.mode == 0) {
			this.color = this.resolveColor();
		}

		int tolerance = this.config.getTolerance(this.brushType);
		float alphaScale = this.config.getAlphaScale(this.brushType);
		
		// Alpha above 210, or a tolerance larger than the stroke size, is used as is; otherwise it
		// is divided by the config's alpha scale, e.g. alpha 50 with scale 2 gives 25.
		if(this.alpha > 210) {
			this.effectiveAlpha = this.alpha;
		}
		else if(tolerance > this.strokeSize) {
			this.effectiveAlpha = this.alpha;
		}
		else {
			this.effectiveAlpha = ((int)(((float)this.alpha) / alphaScale));
		}

		this.paint.setAlpha(this.effectiveAlpha);
		this.paint.setStrokeWidth(this.strokeSize);
	}

	protected int resolveColor() {
		return this.colorCycle == null ? -65536 : this.colorCycle.nextRandomColor();
	}

	@Override
	public void finishDraw() {
		this.stampBitmap = null;
	}
}
