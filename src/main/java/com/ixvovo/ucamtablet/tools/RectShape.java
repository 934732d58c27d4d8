/*
 * Rectangle shape on top of the base shape. From the style's shape points it builds a rectangle
 * path sized to the bounding box at the origin, plus a closed triangle from the three tail points.
 * Drawing transforms the rectangle path by the given matrix and draws it, then rebuilds and draws
 * the tail triangle in its own untransformed coordinates. drawStroke uses the stroke paint and
 * drawFill uses a copy of the fill paint. The text area is the box inset by one thirtieth of its
 * size on each side.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class RectShape extends BaseShape {

    public RectShape(ShapeStyle config, Context context) {
        super(config, context);
    }

    /**
     * Nothing to set up; the style constructor this class uses does not call init().
     */
    @Override
    protected void init() {
    }

    @Override
    protected void buildShape() {
        // rectangle the size of the bounding box, placed at the origin
        shapePath = new Path();
        // The rectangle starts at (0,0), not at topLeft, so only the draw-time transform places
        // it. A box from (20,30) to (120,80) gives a 100 by 50 rectangle.
        shapePath.addRect(0f, 0f,
                (shapePoints.bottomRight.x - shapePoints.topLeft.x),
                (shapePoints.bottomRight.y - shapePoints.topLeft.y),
                Path.Direction.CCW);
    }

    @Override
    protected void buildOutline() {
        // 画出点指示外形
        outlinePath = new Path();
        // Triangle from tailStart to tailTip to tailEnd, closed back to the start.
        outlinePath.moveTo(shapePoints.tailStart.x, shapePoints.tailStart.y);
        outlinePath.lineTo(shapePoints.tailTip.x, shapePoints.tailTip.y);
        outlinePath.lineTo(shapePoints.tailEnd.x, shapePoints.tailEnd.y);
        outlinePath.close();
    }

    @Override
    public RectF getBounds() {
        RectF bounds = new RectF();
        float modelLeft = shapePoints.topLeft.x;
        float modelTop = shapePoints.topLeft.y;
        float modelRight = shapePoints.bottomRight.x;
        float modelBottom = shapePoints.bottomRight.y;
        float modelSizeX = (modelRight - modelLeft);
        float modelSizeY = (modelBottom - modelTop);

        // configure bounds for text placement.
        bounds.left = modelLeft + (modelSizeX / 30f);
        // Each side moves in by one thirtieth of the box size: for a box from x=0 to x=300, left
        // becomes 10 and right 290. Unlike shapePath, these bounds are in topLeft-based
        // coordinates.
        bounds.right = modelRight - (modelSizeX / 30f);
        bounds.top = modelTop + (modelSizeY / 30f);
        bounds.bottom = modelBottom - (modelSizeY / 30f);

        return bounds;
    }

    @Override
    public void drawFill(Canvas canvas, Matrix transform, ItemHost handles) {
        // Copies the fill paint that applyPaint set during BaseShape.draw.
        Paint paint = new Paint(fillPaint);

        // 绘制多边形图案
        Path path = new Path();
        shapePath.transform(transform, path);
        canvas.drawPath(path, paint);

        // 画出点指示外形
        outlinePath = new Path();
        outlinePath.moveTo(shapePoints.tailStart.x, shapePoints.tailStart.y);
        outlinePath.lineTo(shapePoints.tailTip.x, shapePoints.tailTip.y);
        outlinePath.lineTo(shapePoints.tailEnd.x, shapePoints.tailEnd.y);
        outlinePath.close();
        canvas.drawPath(outlinePath, paint);
    }

    @Override
    public void drawStroke(Canvas canvas, Matrix transform, ItemHost handles) {
        // 绘制多边形图案
        Path path = new Path();
        shapePath.transform(transform, path);
        canvas.drawPath(path, strokePaint);

        // 画出点指示外形
        outlinePath = new Path();
        outlinePath.moveTo(shapePoints.tailStart.x, shapePoints.tailStart.y);
        outlinePath.lineTo(shapePoints.tailTip.x, shapePoints.tailTip.y);
        outlinePath.lineTo(shapePoints.tailEnd.x, shapePoints.tailEnd.y);
        outlinePath.close();
        canvas.drawPath(outlinePath, strokePaint);
    }

}
