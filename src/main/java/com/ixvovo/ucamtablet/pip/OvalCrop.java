/*
 * Crop region that clears a blurred oval inset 8 px inside the rectangular bounds, drawn over the
 * bitmap by onDraw. setBounds and corner resizes rebuild the oval from the inset bounds, while a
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

public class OvalCrop extends CropRegion {

    private Path ovalPath = null;
    private Paint ovalPaint = null;

    public OvalCrop(int viewWidth, int viewHeight) {
        super(viewWidth, viewHeight);
        ovalPath = new Path();
        ovalPaint = new Paint();
        ovalPaint.setAntiAlias(true);
        ovalPaint.setDither(true);
        ovalPaint.setStyle(Paint.Style.FILL);
        ovalPaint.setAlpha(0);
        // CLEAR mode makes the filled oval transparent regardless of colour or alpha.
        ovalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        ovalPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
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
            ovalPath.reset();
            // Bounds (100, 100, 300, 250) give an oval in (108, 108, 292, 242).
            ovalPath.addOval(inner, Path.Direction.CW);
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
            // Shifting keeps the oval aligned with the moved bounds without rebuilding it.
            ovalPath.offset(endX, endY);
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

        ovalPath.reset();
        ovalPath.addOval(inner, Path.Direction.CW);
    }

    @Override
    public String getName() {
        return "PipOval";
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(ovalPath, ovalPaint);
    }
}
