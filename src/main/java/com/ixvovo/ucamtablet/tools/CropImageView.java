/*
 * Draws the crop rectangles over the picture and moves them by touch. Every event point is mapped
 * back into picture coordinates through the inverse of the image matrix, so the rectangles, which
 * are stored in picture coordinates, follow the finger at any zoom. The picked rectangle is kept
 * on the activity, and Save crops that one.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * The picture on the crop screen with its crop rectangles: a tap picks a rectangle, a drag moves
 * the picked one.
 */
public class CropImageView extends ImageEditViewPreview {
    /**
     * Filled by CropHost and drawn in list order.
     */
    final ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
    CropImageActivity cropActivity;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : highlightViews) {
            hv.draw(canvas, getImageMatrix());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = { event.getX(), event.getY() };
        inverse.mapPoints(p);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (HighlightView hv : highlightViews) {
                // Every rectangle holding the point is checked in turn, so where rectangles
                // overlap the last one in the list ends up focused.
                if (hv.cropRect.contains(p[0], p[1])) {
                    for (HighlightView other : highlightViews) {
                        other.setFocused(other == hv);
                    }
                    cropActivity.currentHighlight = hv;
                    cropActivity.waitingForChoice = false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && cropActivity.currentHighlight != null) {
            // Moves by the change since the last event: a drag from (100, 100) to (110, 95) in
            // picture coordinates moves the rectangle by (10, -5).
            cropActivity.currentHighlight.cropRect.offset(p[0] - lastX, p[1] - lastY);
        }
        // Updated on every event, including touch-down, so the first move is measured from the
        // touch-down point.
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }
}
