/*
 * Draws a closed jagged outline of 20 vertices sized from the corner points in shapePoints, plus a
 * triangular tail from tailStart through tailTip to tailEnd. buildStarPath builds that outline
 * fresh on every draw from fractions of the box width and height, with many vertices lying outside
 * the box. drawFill and drawStroke each rebuild both paths and paint them with the fill or stroke
 * paint. buildShape keeps only a box-sized rectangle at the origin, and getBounds reports the box
 * itself.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class StarShape extends BaseShape {
    public StarShape(ShapeStyle style, Context context) {
        super(style, context);
    }

    @Override
    protected void init() {
    }

    /**
     * Vertices come from fractions of the box: for a 60x60 box at (0,0), pieceWidth and
     * pieceHeight are 10 and step3 and step2 are 6, so the path starts at (0,10), jumps out to
     * (-6,-6), returns to (10,0) and peaks at (20,-12). Points alternate between the box edges and
     * spikes outside them, so the drawn shape extends beyond getBounds.
     */
    private Path buildStarPath() {
        RectF bounds = new RectF();
        this.shapePath.computeBounds(bounds, false);
        float left = this.shapePoints.topLeft.x;
        float right = this.shapePoints.bottomRight.x;
        float width = right - left;
        float top = this.shapePoints.topLeft.y;
        float bottom = this.shapePoints.bottomRight.y;
        float height = bottom - top;
        float pieceWidth = width / 6.0F;
        float pieceHeight = height / 6.0F;
        Path result = new Path();
        float step = height / 8.0F;
        float step2 = height / 10.0F;
        float step3 = width / 10.0F;
        float step4 = width / 8.0F;
        float step5 = height / 5.0F;
        float step6 = height / 4.0F;
        float step7 = width / 4.0F;
        float step8 = width / 5.0F;
        float step9 = height / 3.0F;
        float step10 = width / 3.0F;
        float step11 = height * 2.0F / 5.0F;
        // Vertices run clockwise on screen from the left edge: left to right across the top, down
        // the right side, right to left along the bottom, then up the left side before closing.
        result.moveTo(left, top + pieceHeight);
        result.lineTo(left - step3, top - step2);
        result.lineTo(left + pieceWidth, top);
        result.lineTo(left + width / 3.0F, top - step5);
        float second = width / 2.0F;
        result.lineTo(left + second, top);
        result.lineTo(right - width / 3.0F, top - step5);
        result.lineTo(right - pieceWidth, top);
        result.lineTo(right + step3, top - step2);
        result.lineTo(right, top + step6);
        result.lineTo(right + step8, top + step11);
        result.lineTo(right, top + height * 2.0F / 3.0F);
        result.lineTo(right + step3, bottom + step);
        result.lineTo(right - step7, bottom);
        result.lineTo(right - step10, bottom + step6);
        result.lineTo(left + second, bottom);
        result.lineTo(left + step10, bottom + step6);
        result.lineTo(left + step8, bottom);
        result.lineTo(left - step4, bottom + pieceHeight);
        result.lineTo(left, bottom - step9);
        result.lineTo(left - width / 5.0F, top + height / 2.0F);
        result.close();
        return result;
    }

    @Override
    protected void buildShape() {
        // The rectangle sits at the origin with the box's size, not at the box's position; a box
        // from (10,20) to (70,80) gives a rectangle from (0,0) to (60,60), held here in the names
        // bottom and top.
        float left = 0.0F;
        float bottom = 0.0F;
        float right = this.shapePoints.bottomRight.x - this.shapePoints.topLeft.x;
        float top = this.shapePoints.bottomRight.y - this.shapePoints.topLeft.y;
        this.shapePath = new Path();
        this.shapePath.addRect(left, bottom, right, top, Path.Direction.CCW);
    }

    @Override
    protected void buildOutline() {
        this.outlinePath = new Path();
        this.outlinePath.moveTo(this.shapePoints.tailStart.x, this.shapePoints.tailStart.y);
        this.outlinePath.lineTo(this.shapePoints.tailTip.x, this.shapePoints.tailTip.y);
        this.outlinePath.lineTo(this.shapePoints.tailEnd.x, this.shapePoints.tailEnd.y);
        this.outlinePath.close();
    }

    @Override
    public void drawFill(Canvas c, Matrix m, ItemHost sp) {
        // The fill paint is copied, so drawing here does not change fillPaint itself.
        Paint pp = new Paint(this.fillPaint);
        Path starPath = this.buildStarPath();
        c.drawPath(starPath, pp);
        // The tail is rebuilt on each draw, so changes to tailStart, tailTip or tailEnd show on
        // the next frame.
        this.buildOutline();
        c.drawPath(this.outlinePath, pp);
    }

    @Override
    public void drawStroke(Canvas c, Matrix m, ItemHost sp) {
        Path starPath = this.buildStarPath();
        c.drawPath(starPath, this.strokePaint);
        this.buildOutline();
        c.drawPath(this.outlinePath, this.strokePaint);
    }

    public RectF getBounds() {
        RectF r = new RectF();
        r.left = this.shapePoints.topLeft.x;
        r.top = this.shapePoints.topLeft.y;
        r.right = this.shapePoints.bottomRight.x;
        r.bottom = this.shapePoints.bottomRight.y;
        return r;
    }
}
