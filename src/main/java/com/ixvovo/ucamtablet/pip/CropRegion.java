/*
 * Base for a crop region drawn over a bitmap that fills the view, keeping the region's rectangle
 * in bounds, a dashed outline in path and four corner handle circles. onTouchEvent routes down,
 * move and up to overridable steps. The down step records whether the touch began inside bounds
 * and which corner lies within 30 px. Subclasses then drag with clampOffset or resize with
 * canResize and resizeByHandle. draw paints the bitmap, then the outline and handles when asked,
 * then the subclass shape through onDraw.
 */
package com.ixvovo.ucamtablet.pip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixvovo.ucamtablet.BitmapRecycler;

public abstract class CropRegion {

    /**
     * Subclasses ignore a move unless it travels at least this many pixels on one axis since the
     * last applied point.
     */
    protected static final float TOUCH_TOLERANCE = 4f;
    /**
     * Filled circles of radius 5 centred on each corner of bounds, rebuilt by updateHandles after
     * every change to bounds.
     */
    protected Path topLeftHandle = new Path();
    protected Path topRightHandle = new Path();
    protected Path bottomLeftHandle = new Path();
    protected Path bottomRightHandle = new Path();
    protected Paint handlePaint;

    /**
     * Set on each ACTION_DOWN; in the subclasses that drag, a drag that did not start inside
     * bounds moves nothing.
     */
    protected boolean touchInside = false;
    protected Path path = null;
    protected Paint mPaint = null;
    protected float lastX = 0f;
    protected float lastY = 0f;
    protected RectF bounds = new RectF();
    /**
     * -1 when no corner is held, otherwise 0 top-left, 1 bottom-left, 2 top-right, 3 bottom-right
     * as set by pickHandle.
     */
    protected int activeHandle = -1;
    protected Paint bitmapPaint = null;
    protected int viewWidth = 0;
    protected int viewHeight = 0;
    protected RectF destRect = new RectF();
    // bitmap drawn over the whole view
    private Bitmap bitmap = null;
    protected OnRectChangeListener listener = null;

    public abstract String getName();

    public CropRegion(int viewWidth, int viewHeight) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 1));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAlpha(255);

        // Copies the border paint's settings, including the dash effect, then switches to fill for
        // the handle circles.
        handlePaint = new Paint(mPaint);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.WHITE);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        path = new Path();

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        destRect.set(0, 0, viewWidth, viewHeight);
    }

    /**
     * Tests the touch against a 60 by 60 px box centred on the corner; for a corner at (100, 100)
     * the box spans 70 to 130 on each axis, with the right and bottom edges excluded by
     * RectF.contains.
     */
    private boolean isPointNear(float x, float y, float touchX, float touchY) {
        RectF region = new RectF();
        region.set(x, y, x, y);
        region.inset(-30, -30);
        return region.contains(touchX, touchY);
    }
    
    /**
     * touchInside is taken from bounds before pickHandle runs, so a touch can both be inside and
     * hold a corner, and a touch up to 30 px outside bounds can still pick one.
     */
    protected void onTouchDown(float x, float y) {
        touchInside = bounds.contains(x, y);
        activeHandle = -1;
        updateHandles();
        pickHandle(x, y);

        lastX = x;
        lastY = y;
    }

    protected void onTouchMove(float x, float y) {
    };

    protected void onTouchUp(float x, float y) {
        // finish current path
        path.addRect(bounds, Path.Direction.CW);
        updateHandles();
    }

    /**
     * Defines bounding rect of current crop region.
     * @param left left of the bounding rect in pixels
     * @param top top of the bounding rect in pixels
     * @param right right of the bounding rect in pixels
     * @param bottom bottom of the bounding rect in pixels
     */
    public void setBounds(int left, int top, int right, int bottom) {
        path.reset();
        bounds.set(left, top, right, bottom);
        path.addRect(left, top, right, bottom, Path.Direction.CW);
        updateHandles();
    }

    protected void clearHandles() {
        topLeftHandle.reset();
        bottomLeftHandle.reset();
        topRightHandle.reset();
        bottomRightHandle.reset();
    }

    protected void updateHandles() {
        clearHandles();
        topLeftHandle.addCircle(bounds.left, bounds.top, 5, Path.Direction.CW);
        bottomLeftHandle.addCircle(bounds.left, bounds.bottom, 5, Path.Direction.CW);
        topRightHandle.addCircle(bounds.right, bounds.top, 5, Path.Direction.CW);
        bottomRightHandle.addCircle(bounds.right, bounds.bottom, 5,
                Path.Direction.CW);
    }

    abstract protected void onDraw(Canvas canvas);

    /**
     * Draws nothing while no bitmap is set or it has been recycled; otherwise bitmap, then border
     * and handles if hasHandles, then the subclass shape.
     */
    public void draw(Canvas canvas, boolean hasHandles) {
        if (bitmap != null && (!bitmap.isRecycled())) {
            canvas.drawBitmap(bitmap, null, destRect, bitmapPaint);
            if (hasHandles) {
                canvas.drawPath(path, mPaint);
                drawHandles(canvas);
            }
            onDraw(canvas);
        }
    }

    protected void drawHandles(Canvas canvas) {
        canvas.drawPath(topLeftHandle, handlePaint);
        canvas.drawPath(bottomLeftHandle, handlePaint);
        canvas.drawPath(topRightHandle, handlePaint);
        canvas.drawPath(bottomRightHandle, handlePaint);
    }

    /**
     * Returns the live bounds object, so changes made by a caller alter the region.
     */
    public RectF getRegionBounds() {
        return bounds;
    }

    public void setListener(OnRectChangeListener l){
        listener = l;
    }
    
    public void recycle() {
        BitmapRecycler.recycleBitmap(bitmap);
    }

    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Only down, move and up are routed; other actions, such as cancel or a second pointer,
        // change nothing.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            onTouchDown(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            onTouchMove(x, y);
            break;
        case MotionEvent.ACTION_UP:
            onTouchUp(x, y);
            break;
        default:
            break;
        }
        // if user touched in a valid area, handle it and don't pass level up to
        // avoid double triggered.
        return (activeHandle != -1 || touchInside);
    }

    public void setBitmap(Bitmap bmp) {
        BitmapRecycler.recycleBitmap(bitmap);
        bitmap = bmp;
    }

    /**
     * Clamps region offset relative to PIP preview in case PIP region is moved
     * out of PIP boundaries.
     * 
     * @param offsetX
     *            Offset x in pixels
     * @param offsetY
     *            Offset y in pixels
     */
    protected PointF clampOffset(float offsetX, float offsetY) {
        // Each check replaces the offset with the one that puts that edge exactly on the view
        // border; with bounds.left 10 and offsetX -30, offsetX becomes -10. The right and bottom
        // checks run last, so they win if both apply.
        PointF offset = new PointF();
        if ((bounds.left + offsetX) < 0) {
            offsetX = -bounds.left;
        }
        if ((bounds.right + offsetX) > viewWidth) {
            offsetX = (viewWidth - bounds.right);
        }
        if ((bounds.top + offsetY) < 0) {
            offsetY = -bounds.top;
        }
        if ((bounds.bottom + offsetY) > viewHeight) {
            offsetY = (viewHeight - bounds.bottom);
        }
        offset.x = offsetX;
        offset.y = offsetY;
        return offset;
    }

    protected boolean canResize(float x, float y) {
        float minX = 0;
        float maxWidth = 0;
        float maxHeight = 0;
        // minX is one eighth of the longer view side and is the minimum for both width and height;
        // the maximums are three quarters of each side, so a 1280 by 800 view gives 160, 960 and
        // 600.
        if (viewWidth > viewHeight) {
            minX = viewWidth / 8;
            maxWidth = viewWidth * 3 / 4;
            maxHeight = viewHeight * 3 / 4;
        } else {
            minX = viewHeight / 8;
            maxWidth = viewWidth * 3 / 4;
            maxHeight = viewHeight * 3 / 4;
        }
        // x and y are the amounts the left and top edges move, so width - x and height - y are the
        // new size. A 400 px wide region with x = 250 would be 150 wide, below 160, and is
        // refused.
        if (((bounds.width() - x) < minX)
                || ((bounds.width() - x) > maxWidth)
                || ((bounds.height() - y) < minX)
                || ((bounds.height() - y) > maxHeight)) {
            return false;
        }
        return true;
    }

    protected void pickHandle(float x, float y) {
        // Corners are tested in this order and the first match wins, which matters when the region
        // is under 60 px on a side and the boxes overlap.
        if (isPointNear(bounds.left, bounds.top, x, y)) {
            activeHandle = 0;
        } else if (isPointNear(bounds.left, bounds.bottom, x, y)) {
            activeHandle = 1;
        } else if (isPointNear(bounds.right, bounds.top, x, y)) {
            activeHandle = 2;
        } else if (isPointNear(bounds.right, bounds.bottom, x, y)) {
            activeHandle = 3;
        } else {
            activeHandle = -1;
        }
    }

    /**
     * Moves the two edges of the held corner by the delta, clamping each moving edge to the view;
     * returns false, leaving bounds unchanged, when canResize refuses the new size, and true when
     * no corner is held.
     */
    protected boolean resizeByHandle(float x, float y) {
        switch (activeHandle) {
        case 0: // top left corner
            if (canResize(x, y)) {
                if ((bounds.left + x) < 0)
                    x = (int) -bounds.left;
                if ((bounds.top + y) < 0)
                    y = (int) -bounds.top;
                bounds.left += x;
                bounds.top += y;
            } else {
                return false;
            }
            break;
        case 1:// left bottom corner
            // change negative Y value in order to check inner boundary
            if (canResize(x, -y)) {
                if ((bounds.left + x) < 0)
                    x = (int) -bounds.left;
                if ((bounds.bottom + y) > viewHeight)
                    y = (int) (viewHeight - bounds.bottom);
                bounds.left += x;
                bounds.bottom += y;
            } else {
                return false;
            }
            break;
        case 2:// right top corner
            // Moving the right edge by +x widens the region, so -x is passed to make width - (-x)
            // the new width.
            if (canResize(-x, y)) {
                if ((bounds.right + x) > viewWidth)
                    x = (int) (viewWidth - bounds.right);
                if ((bounds.top + y) < 0)
                    y = (int) -bounds.top;
                bounds.right += x;
                bounds.top += y;
            } else {
                return false;
            }
            break;
        case 3: // right bottom corner
            if (canResize(-x, -y)) {
                if ((bounds.right + x) > viewWidth)
                    x = (int) (viewWidth - bounds.right);
                if ((bounds.bottom + y) > viewHeight)
                    y = (int) (viewHeight - bounds.bottom);
                bounds.right += x;
                bounds.bottom += y;
            } else {
                return false;
            }
            break;
        default:
            break;
        }
        return true;
    }
}
