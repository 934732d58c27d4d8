/*
 * Keeps a list of bitmap decorations over a preview, lets a touch pick the topmost one and drag
 * it, and scales the active one on request. onDraw paints each item with its own matrix in view
 * coordinates, while drawItems maps those matrices into picture coordinates through the inverse of
 * the picture-to-view matrix. Every touch reaches the GestureDetector before the lock check.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The decoration layer over the preview: decorations are added, dragged and scaled here, and
 * drawn into the picture when the layer is merged.
 */
public class ImageEditViewDecorView extends View {
    /**
     * When set, touches still reach the detector, but no item is picked or moved.
     */
    boolean locked;
    /**
     * Set when a down lands on an item, and moves drag only while it is true.
     */
    boolean mGestureHandled;
    Handler handler = new Handler(new DecorViewHandlerCallback(this));
    private final GestureDetector detector;
    final ArrayList<DecorItem> items = new ArrayList<DecorItem>();
    /**
     * The item most recently added or picked, which applyScale and dragging act on; it is null
     * until then.
     */
    DecorItem activeItem;
    private float lastX, lastY;

    public ImageEditViewDecorView(Context context) {
        super(context);
        detector = new GestureDetector(context, new TouchResetListener(this));
    }

    DecorItem addItem(android.graphics.Bitmap bitmap, float x, float y) {
        activeItem = new DecorItem(bitmap, x, y);
        items.add(activeItem);
        invalidate();
        return activeItem;
    }

    /** Scales the active decoration. */
    public void applyScale(float scale) {
        if (activeItem != null) {
            activeItem.setScale(scale);
            invalidate();
        }
    }

    /** Draws the decorations onto a picture shown through the given picture-to-view matrix. */
    void drawItems(Canvas canvas, Matrix imageMatrix) {
        Matrix toPicture = new Matrix();
        // If imageMatrix cannot be inverted, invert returns false and toPicture stays the
        // identity.
        imageMatrix.invert(toPicture);
        for (DecorItem item : items) {
            Matrix m = item.getMatrix();
            // The view-to-picture mapping is applied after the item's own transform, so with the
            // picture shown at 2x, an item 100 px wide on screen is drawn 50 px wide.
            m.postConcat(toPicture);
            canvas.drawBitmap(item.bitmap, m, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (DecorItem item : items) {
            canvas.drawBitmap(item.bitmap, item.getMatrix(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (locked) {
            return true;
        }
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Searching from the end picks the last-added item, which onDraw paints on top.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).contains(x, y)) {
                    activeItem = items.get(i);
                    mGestureHandled = true;
                    break;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mGestureHandled && activeItem != null) {
            // With lastX 10 and x 15, the center moves 5 px right.
            activeItem.centerX += x - lastX;
            activeItem.centerY += y - lastY;
            invalidate();
        }
        // The position is stored on the down too, so the first move measures from the touch point.
        lastX = x;
        lastY = y;
        return true;
    }
}
