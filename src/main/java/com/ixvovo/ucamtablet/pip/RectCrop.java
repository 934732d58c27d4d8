/*
 * Crop region that clears a blurred rectangle inset 8 px inside bounds, drawn over the bitmap by
 * onDraw. setBounds and corner resizes rebuild the inner rectangle from the inset bounds, while a
 * drag begun inside bounds shifts both by one clamped offset.
 */
package com.ixvovo.ucamtablet.pip;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class RectCrop extends CropRegion {

    private Path rectPath = null;
    private Paint rectPaint = null;

    public RectCrop(int viewWidth, int viewHeight) {
        super(viewWidth, viewHeight);
        rectPath = new Path();
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setDither(true);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAlpha(0);
        // CLEAR mode makes the filled rectangle transparent regardless of colour or alpha.
        rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        rectPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    protected void onTouchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // Early returns keep lastX and lastY, so small or refused moves add up until one is
        // applied.
        if (dx < TOUCH_TOLERANCE && dy < TOUCH_TOLERANCE) {
            return;
        }
        float endX = x - lastX;
        float endY = y - lastY;
        // check if any handle was picked
        if (activeHandle != -1) {
            if (!resizeByHandle(endX, endY)) {
                return;
            }

            RectF inner = new RectF();
            path.reset();
            inner.set(bounds);
            inner.inset(8, 8);
            rectPath.reset();
            // Bounds (100, 100, 300, 250) give a cleared rectangle of (108, 108, 292, 242).
            rectPath.addRect(inner, Path.Direction.CW);
        } else {
            if (!touchInside) {
                return;
            }
            PointF offset = clampOffset(endX, endY);
            endX = offset.x;
            endY = offset.y;
            bounds.offset(endX, endY);
            // update crop region border(calculate offset at first)
            path.reset();
            // Shifting keeps the inner rectangle aligned with the moved bounds without rebuilding
            // it.
            rectPath.offset(endX, endY);
        }

        clearHandles();
        updateHandles();

        // path was reset in either branch, so it now holds just the one rectangle of the current
        // bounds.
        path.addRect(bounds, Path.Direction.CW);
        lastX = x;
        lastY = y;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        RectF inner = new RectF(bounds);
        inner.inset(8, 8);

        rectPath.reset();
        rectPath.addRect(inner, Path.Direction.CW);
    }

    @Override
    public String getName() {
        return "PipRect";
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(rectPath, rectPaint);
    }
}
