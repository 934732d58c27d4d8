/*
 * Lets the finger draw freehand strokes that clear the bitmap, using the base path as the stroke
 * with no rectangle or handles. Each down starts a new contour and moves add smoothed curves; the
 * path is painted after the bitmap as a 24 px blurred line in CLEAR mode.
 */
package com.ixvovo.ucamtablet.pip;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

public class FreehandCrop extends CropRegion {

    public FreehandCrop(int viewWidth, int viewHeight) {
        super(viewWidth, viewHeight);
        mPaint.setStrokeWidth(24);

        mPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onTouchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The curve ends halfway to the new point with the last point as control: from (100,
            // 100) to (110, 104) it ends at (105, 102).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

            lastX = x;
            lastY = y;
        }
    }

    @Override
    protected void onTouchUp(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Ends the stroke at the last recorded point, only when the lift moved past the
            // tolerance.
            path.lineTo(lastX, lastY);
        }
    }

    @Override
    public RectF getRegionBounds() {
        RectF bounds = new RectF();
        // Bounds are taken from the whole drawn path, not from the bounds field, which this class
        // never sets.
        path.computeBounds(bounds, false);
        return bounds;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
    }
    
    @Override
    protected void onTouchDown(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public String getName() {
        return "RandomDraw";
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(path, mPaint);
    }

    @Override
    public void draw(Canvas canvas, boolean hasHandles) {
        super.draw(canvas, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // this region supports single touch only
        if (event.getPointerCount() > 1) {
            return false;
        } else {
            super.onTouchEvent(event);
            // Single-pointer events are always consumed, since no handle or inside flag is set
            // here.
            return true;
        }
    }
}
