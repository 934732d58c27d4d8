/*
 * Draws a rounded rectangle with a triangular tail, using the corner and tail points held by the
 * base shape. buildShape lays the rectangle out at the origin, sized from the corner points, so
 * drawFill and drawStroke map it into place through the Matrix they receive. The tail triangle is
 * rebuilt from the current tail points on every draw, and those points are used as given rather
 * than through the matrix. getBounds gives the corner rectangle inset on every side.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class RoundRectShape extends BaseShape {

	public RoundRectShape(ShapeStyle ss, Context ac) {
		super(ss, ac);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void buildShape() {

		float w = shapePoints.bottomRight.x - shapePoints.topLeft.x;// 宽
		float h = shapePoints.bottomRight.y - shapePoints.topLeft.y;// 高

		shapePath = new Path();
		RectF rectF = new RectF(0, 0, w, h);
		// Corner radii are a tenth of each side, so rounding scales with the shape: a 200x100 box
		// gets radii of 20 and 10.
		shapePath.addRoundRect(rectF, 0.1f * w, 0.1f * h,
				Path.Direction.CCW);
	}

	@Override
	protected void buildOutline() {
		outlinePath = new Path();
		outlinePath.moveTo(shapePoints.tailStart.x, shapePoints.tailStart.y);
		outlinePath.lineTo(shapePoints.tailTip.x, shapePoints.tailTip.y);
		outlinePath.lineTo(shapePoints.tailEnd.x, shapePoints.tailEnd.y);
		outlinePath.close();
	}

	@Override
	public RectF getBounds() {

		RectF rect = new RectF();
		float x0 = shapePoints.topLeft.x;
		float y0 = shapePoints.topLeft.y;
		float x1 = shapePoints.bottomRight.x;
		float y1 = shapePoints.bottomRight.y;

		float w = x1 - x0;
		float h = y1 - y0;

		// Each side is inset by one thirtieth of the width or height, so a box from (0,0) to
		// (300,150) gives bounds from (10,5) to (290,145).
		rect.left = x0 + w / 30f;
		rect.right = x1 - w / 30f;
		rect.top = y0 + h / 30f;
		rect.bottom = y1 - h / 30f;
		return rect;
	}

	@Override
	public void drawFill(Canvas canvas, Matrix m, ItemHost shape) {
		Paint temp = new Paint(fillPaint);
		Path fillPath = new Path();
		// transform writes into the new fillPath, which leaves shapePath in origin coordinates for
		// the next draw.
		shapePath.transform(m, fillPath);
		canvas.drawPath(fillPath, temp);

		// Rebuilding the triangle here replaces the outlinePath made by buildOutline, so moved
		// tail points show up without another build call.
		outlinePath = new Path();
		outlinePath.moveTo(shapePoints.tailStart.x, shapePoints.tailStart.y);
		outlinePath.lineTo(shapePoints.tailTip.x, shapePoints.tailTip.y);
		outlinePath.lineTo(shapePoints.tailEnd.x, shapePoints.tailEnd.y);
		outlinePath.close();
		canvas.drawPath(outlinePath, temp);
	}
	
	@Override
	public void drawStroke(Canvas canvas, Matrix m, ItemHost shape) {
		Path strokePath = new Path();
		shapePath.transform(m, strokePath);
		canvas.drawPath(strokePath, strokePaint);

		outlinePath = new Path();
		outlinePath.moveTo(shapePoints.tailStart.x, shapePoints.tailStart.y);
		outlinePath.lineTo(shapePoints.tailTip.x, shapePoints.tailTip.y);
		outlinePath.lineTo(shapePoints.tailEnd.x, shapePoints.tailEnd.y);
		outlinePath.close();
		canvas.drawPath(outlinePath, strokePaint);
	}
}
