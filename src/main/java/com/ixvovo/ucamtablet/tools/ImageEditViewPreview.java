/*
 * Shows the picture with zoom and pan on top of ImageViewTouchBase and sends every touch to one
 * ZoomTouchHandler, which is given this view and zooms and scrolls it back. Callers switch touch
 * off with setTouchable, set the fit mode and lowest zoom with setScaleToFit, and can keep the
 * picture centred after each touch.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The zoomable page that shows the picture being edited (and a review page in the camera). Touches
 * go to a ZoomTouchHandler: drag to pan when zoomed, pinch to zoom, double tap to toggle zoom.
 */
public class ImageEditViewPreview extends ImageViewTouchBase {
    private boolean touchable = true;
    private boolean centerImage = false;
    private ZoomTouchHandler touchHandler;

    public ImageEditViewPreview(Context context) {
        super(context);
        // Both constructors create the handler, so it is never null in onTouchEvent or
        // setScaleToFit.
        touchHandler = new ZoomTouchHandler(this, context);
    }

    public ImageEditViewPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHandler = new ZoomTouchHandler(this, context);
    }

    @Override
    public float getScale() {
        return super.getScale();
    }

    public Bitmap getBitmap() {
        return rotatedBitmap.getBitmap();
    }

    /**
     * Returns the live support matrix itself, not a copy, so changing it changes what the view
     * shows.
     */
    public Matrix getScaleMatrix() {
        return suppMatrix;
    }

    public void center(boolean horizontal, boolean vertical) {
        scrollToBounds(horizontal, vertical);
    }

    /**
     * Zooms to 3x around the point, or back to 1x when already zoomed.
     */
    public void toggleZoom(float x, float y, float duration) {
        // Any scale above 1 counts as zoomed: at 2.5 this goes to 1, and at exactly 1 it goes to
        // 3.
        zoomAnimated(getScale() > 1.0f ? 1.0f : 3.0f, x, y, duration);
    }

    public void resetZoom() {
        zoomTo(1.0f);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setScaleToFit(boolean fit, float minScale) {
        setFitToScreen(fit);
        // The handler gets the same fit flag, so its zoom limits match the view's fit mode.
        touchHandler.setZoomLimit(fit, minScale);
    }

    public void setCenterImage(boolean centerImage) {
        this.centerImage = centerImage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            // Returning false leaves the event unconsumed, so it can go on to the parent views.
            return false;
        }
        // handleTouch runs before the handler's own onTouchEvent for every event.
        touchHandler.handleTouch(event);
        touchHandler.onTouchEvent(event);
        if (centerImage) {
            // This runs after every event, including each move of a drag, so the picture is pulled
            // back to the centre while panning.
            center(true, true);
        }
        return true;
    }
}
