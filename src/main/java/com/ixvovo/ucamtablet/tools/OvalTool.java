/*
 * Draws an oval with a triangular tail. buildShape makes the oval in local coordinates sized from
 * the corner points, and both draw methods map it through the given matrix before painting it,
 * then add the tail triangle from the three tail points. getBounds gives an axis-aligned box
 * inside the oval.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class OvalTool extends BaseShape{
    
    public OvalTool(ShapeStyle config, Context context) {
        super(config, context);
    }

   /**
    * Painting uses a new Paint copied from fillPaint; the oval is transformed by the matrix, while
    * the tail triangle uses shapePoints as they stand.
    */
   @Override
    public void drawFill(Canvas canvas, Matrix matrix, ItemHost points) {
        Paint mFillPaint =  fillPaint;
        Paint backPaint =  new Paint(mFillPaint);
        Path tempPath = new Path(); 
        
        shapePath.transform(matrix, tempPath);
        canvas.drawPath(tempPath, backPaint);
        
        outlinePath =  new Path();
        outlinePath.moveTo(shapePoints.tailStart.x, shapePoints.tailStart.y);
        outlinePath.lineTo(shapePoints.tailTip.x, shapePoints.tailTip.y);
        outlinePath.lineTo(shapePoints.tailEnd.x, shapePoints.tailEnd.y);
        outlinePath.close();

        canvas.drawPath(outlinePath, backPaint);

    }

    @Override
    protected void init() {
    }

    /**
     * The oval sits at the origin with the corners' width and height, e.g. topLeft (10,20) and
     * bottomRight (110,70) give a 100 by 50 oval; placement comes from the draw matrix.
     */
    @Override
    protected void buildShape() {
        shapePath =  new Path();
        float width = shapePoints.bottomRight.x - shapePoints.topLeft.x;
        float height = shapePoints.bottomRight.y - shapePoints.topLeft.y;
        
        shapePath.addOval(new RectF(0, 0, width, height), Path.Direction.CCW);
        
    }

    @Override
    protected void buildOutline() {
        outlinePath =  new Path();
        outlinePath.moveTo(shapePoints.tailStart.x, shapePoints.tailStart.y);
        outlinePath.lineTo(shapePoints.tailTip.x, shapePoints.tailTip.y);
        outlinePath.lineTo(shapePoints.tailEnd.x, shapePoints.tailEnd.y);
        outlinePath.close();
    }

    /**
     * Same steps as drawFill, but strokePaint is used directly for both the oval and the tail
     * triangle.
     */
    @Override
    public void drawStroke(Canvas canvas,Matrix matrix,ItemHost points) {

        Path tempPath = new Path();
        shapePath.transform(matrix, tempPath);
        
        canvas.drawPath(tempPath, strokePaint);
    
        outlinePath = new Path();
        outlinePath.moveTo(shapePoints.tailStart.x, shapePoints.tailStart.y);
        outlinePath.lineTo(shapePoints.tailTip.x, shapePoints.tailTip.y);
        outlinePath.lineTo(shapePoints.tailEnd.x, shapePoints.tailEnd.y);
        outlinePath.close();
        
        canvas.drawPath(outlinePath, strokePaint);
    
    }
    
    /**
     * Returns the rectangle whose corners lie on the ellipse at the 45 degree parametric angle,
     * each half-axis scaled by cos 45 (about 0.7071). For (0,0) to (200,100): center (100,50), a
     * 70.71, b 35.36, giving left 29.29, right 170.71, top 14.64, bottom 85.36.
     */
    public RectF getBounds() {
        RectF rect = new RectF();
        
        float x1= shapePoints.topLeft.x;
        float y1= shapePoints.topLeft.y;
        float x2= shapePoints.bottomRight.x;
        float y2= shapePoints.bottomRight.y;
        
        float centerX = (x1 + x2) / 2;
        float centerY = (y1 + y2) / 2;
        
        int angle = 45;

        double cos = Math.cos(Math.toRadians(angle));

        float a = (float) ((x2 - x1) / 2 * cos);
        float b = (float) ((y2 - y1) / 2 * cos);
        
        rect.left = centerX - a;
        rect.right = centerX + a;
        
        rect.top = centerY - b;
        rect.bottom = centerY + b;
        
        return rect;
    }

}
