/*
 * Crop region that clears a heart shape inset 8 px inside the rectangular bounds. setBounds
 * rebuilds the heart from scratch. A corner drag resizes bounds and rebuilds it, while a drag from
 * inside moves bounds and shifts the existing heart by the same clamped offset. onDraw fills the
 * heart with a blurred CLEAR paint over the bitmap.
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

/** Heart-shaped crop region. */
public class HeartCrop extends CropRegion {

    private Path heartPath = null;
    private Paint heartPaint = null;

    public HeartCrop(int viewWidth, int viewHeight) {
        super(viewWidth, viewHeight);

        heartPath = new Path();
        heartPaint = new Paint();
        heartPaint.setAntiAlias(true);
        heartPaint.setDither(true);
        heartPaint.setStyle(Paint.Style.FILL);
        heartPaint.setAlpha(0);
        heartPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        heartPaint.setMaskFilter(new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL));
    }
    
    /**
     * Build heart shape path according to bounds
     */
    private void buildHeartPath(RectF bounds) {
        float width = bounds.width();
        float height = bounds.height();
        float startX = bounds.left;
        float startY = bounds.top;
        float endX = bounds.right;
        // Each lobe is an arc in one top quarter of the rectangle; for inner bounds (0, 0, 200,
        // 240) the left arc box is (0, 0, 100, 120).
        RectF arcRect = new RectF(startX, startY, startX + width / 2, startY
                + height / 2);
        // Sweeping -185 degrees from the right edge goes over the top to just past the left edge,
        // where the side curves begin.
        heartPath.addArc(arcRect, 0, -185f);
        // The four curves run down the side to the bottom centre; with the example they pass (25,
        // 140) and end at (100, 240).
        heartPath.quadTo(startX, startY + height * 5 / 12, startX + width / 8,
                startY + height * 7 / 12);
        heartPath.quadTo(startX + width * 3 / 16, startY + height * 2 / 3,
                startX + width / 4, startY + height * 35 / 48);
        heartPath.quadTo(startX + width * 5 / 16, startY + height * 4 / 5,
                startX + width * 3 / 8, startY + height * 6 / 7);
        heartPath.quadTo(startX + width * 7 / 16, startY + height * 11 / 12,
                startX + width / 2, bounds.bottom);
        heartPath.moveTo(startX + width / 2, startY + height / 3);

        arcRect.offset(width / 2, 0);
        // The right arc starts at its left edge, the same point (100, 60) where the left arc
        // started, and the mirrored curves end at the same bottom centre, so filling closes each
        // half along the centre line.
        heartPath.addArc(arcRect, 180, 185f);
        heartPath.quadTo(endX, startY + height * 5 / 12, endX - width / 8,
                startY + height * 7 / 12);
        heartPath.quadTo(endX - width * 3 / 16, startY + height * 2 / 3, endX
                - width / 4, startY + height * 35 / 48);
        heartPath.quadTo(endX - width * 5 / 16, startY + height * 4 / 5, endX
                - width * 3 / 8, startY + height * 6 / 7);
        heartPath.quadTo(endX - width * 7 / 16, startY + height * 11 / 12, endX
                - width / 2, bounds.bottom);
    }

    @Override
    protected void onTouchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // Returning early keeps lastX and lastY, so the next move is measured from the last
        // applied point.
        if (dx < TOUCH_TOLERANCE && dy < TOUCH_TOLERANCE) {
            return;
        }
        float endX = x - lastX;
        float endY = y - lastY;
        // check if any handle was picked
        if (activeHandle != -1) {
            // A refused resize leaves bounds, heart and handles as they were.
            if (!resizeByHandle(endX, endY)) {
                return;
            }

            RectF inner = new RectF();
            path.reset();
            inner.set(bounds);
            inner.inset(8, 8);
            heartPath.reset();
            buildHeartPath(inner);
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
            // Moving shifts the built heart rather than rebuilding it; the offset is clamped
            // first, so bounds and heart move by the same amount.
            heartPath.offset(endX, endY);
            
        }

        clearHandles();
        updateHandles();

        path.addRect(bounds, Path.Direction.CW);
        lastX = x;
        lastY = y;
    }
    
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        RectF inner = new RectF(bounds);
        inner.inset(8, 8);

        heartPath.reset();
        buildHeartPath(inner);
    }

    @Override
    public String getName() {
        return "PipHeart";
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(heartPath, heartPaint);
    }
}
