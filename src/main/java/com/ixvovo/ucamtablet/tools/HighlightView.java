/*
 * One crop rectangle on the crop screen. It is kept in picture coordinates and drawn as an outline
 * after being mapped through the view's image matrix; the focused rectangle is drawn orange and
 * the others white.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A crop rectangle on the crop screen, in picture coordinates; the focused one is the one cropped.
 */
class HighlightView {
    /**
     * The same RectF is moved in place by CropImageView and read by Save, so the object itself is
     * never replaced.
     */
    final RectF cropRect;
    private boolean focused;
    private final Paint paint = new Paint();

    HighlightView(RectF cropRect) {
        this.cropRect = cropRect;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    void setFocused(boolean focused) {
        this.focused = focused;
    }

    boolean isFocused() {
        return focused;
    }

    void draw(Canvas canvas, Matrix imageMatrix) {
        RectF r = new RectF();
        // Mapped again on every draw, so the outline follows zoom and pan.
        imageMatrix.mapRect(r, cropRect);
        paint.setColor(focused ? 0xFFFF8000 : 0xFFFFFFFF);
        canvas.drawRect(r, paint);
    }
}
