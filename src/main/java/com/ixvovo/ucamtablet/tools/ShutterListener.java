package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Cloud (thought balloon) shape, bubble type 2: three overlapping ovals built at the origin with
 * the tail triangle, placed on the canvas by the matrix passed to the draw methods.
 */
public class ShutterListener extends BaseShape {

    public ShutterListener(ShapeStyle config, Context context) {
        super(config, context);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void buildShape() {
        shapePath = new Path();
        float width = shapePoints.bottomRight.x - shapePoints.topLeft.x;
        float height = shapePoints.bottomRight.y - shapePoints.topLeft.y;
        shapePath.addOval(new RectF(0, height / 4, width * 0.6f, height), Path.Direction.CW);
        shapePath.addOval(new RectF(width * 0.4f, height / 4, width, height), Path.Direction.CW);
        shapePath.addOval(new RectF(width * 0.2f, 0, width * 0.8f, height * 0.75f), Path.Direction.CW);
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
    public void drawFill(Canvas canvas, Matrix matrix, ItemHost points) {
        Paint backPaint = new Paint(fillPaint);
        Path tempPath = new Path();
        shapePath.transform(matrix, tempPath);
        canvas.drawPath(tempPath, backPaint);
        buildOutline();
        canvas.drawPath(outlinePath, backPaint);
    }

    @Override
    public void drawStroke(Canvas canvas, Matrix matrix, ItemHost points) {
        Path tempPath = new Path();
        shapePath.transform(matrix, tempPath);
        canvas.drawPath(tempPath, strokePaint);
        buildOutline();
        canvas.drawPath(outlinePath, strokePaint);
    }

    /** The middle of the cloud. */
    public RectF getBounds() {
        float x1 = shapePoints.topLeft.x, y1 = shapePoints.topLeft.y;
        float x2 = shapePoints.bottomRight.x, y2 = shapePoints.bottomRight.y;
        return new RectF(x1 + (x2 - x1) * 0.2f, y1 + (y2 - y1) * 0.3f, x2 - (x2 - x1) * 0.2f, y2 - (y2 - y1) * 0.15f);
    }
}
