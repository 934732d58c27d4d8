package com.ixvovo.ucamtablet.pip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.Camera;

/**
 * This class captures user's gestures on the preview bitmap and moves or
 * resizes the current crop region within the boundary of the view. The size
 * constraint is enforced in CropRegion class.
 */
public class PipView extends ImageView {

    /**
     * Stays null until setCropRegion; every method that uses it checks for null first, so the view
     * can exist with no region.
     */
    CropRegion cropRegion = null;
    protected OnRectChangeListener listener = null;

    public PipView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    /**
     * Defines bounding rect of current crop region.
     * @param left left of the bounding rect in pixels
     * @param top top of the bounding rect in pixels
     * @param right right of the bounding rect in pixels
     * @param bottom bottom of the bounding rect in pixels
     */
    public void setBounds(int left, int top, int right, int bottom) {
        if (cropRegion != null) {
            cropRegion.setBounds(left, top, right, bottom);
        }
        invalidate();
    }

    public void setBoundsRect(Rect rect){
        setBounds(rect.left,rect.top,rect.right, rect.bottom);
    }
    
    /**
     * The listener is handed on only if setListener ran earlier; calling setListener after this
     * does not reach the region. A null region with a listener set throws here.
     */
    public void setCropRegion(CropRegion region){
        cropRegion = region;
        if(listener != null){
            cropRegion.setListener(listener);
        }
    }
    
    /**
     * Order matters: the region must be set before the bitmap and bounds, or setBitmap and
     * setBounds find no region and do nothing.
     */
    public void configure(CropRegion region, Bitmap b, Rect r, int[] layout) {
        setCropRegion(region);
        setBitmap(b);
        setBoundsRect(r);
        applyLayout(layout);
    }
    
    public void setListener(OnRectChangeListener l){
        listener = l;
    }
    
    /**
     * Draws the region over the whole bitmap as onDraw shows it on screen: the region's bitmap
     * everywhere but inside the shape, which the layer leaves clear so the bitmap below shows.
     */
    public void drawRegion(Canvas canvas) {

        if (cropRegion != null) {
            // 4: alpha layer save flag; no bounds: the layer covers the whole canvas
            canvas.saveLayer(null, null, 4);
            cropRegion.draw(canvas, false);
            canvas.restore();
        }
    }

    public void recycle() {
        if (cropRegion != null) {
            cropRegion.recycle();
        }
    }

    public void applyLayout(int[] layout) {
        if (layout != null) {
            layout(layout[0], layout[1], layout[2], layout[3]);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cropRegion != null) {
            cropRegion.draw(canvas, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Touches flagged as in the top area are refused without reaching the region or the base
        // view.
        if(Camera.touchInTopArea){
            return handled;
        }
        if (cropRegion != null) {
            // The view is redrawn after every event passed to the region, even one it does not
            // handle.
            handled = cropRegion.onTouchEvent(event);
            invalidate();
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    public void setBitmap(Bitmap bmp) {
        if (cropRegion != null) {
            cropRegion.setBitmap(bmp);
            invalidate();
        }
    }
}
