/*
 * Crop region for a small preview window that draws no shape of its own, only the bitmap and, when
 * asked, the dashed border and handles. Moves work on whole-pixel deltas. Corner drags resize
 * while keeping the view's aspect ratio, and every applied move reports the bounds, inset 5 px, to
 * the listener.
 */
package com.ixvovo.ucamtablet.pip;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class SmallPreviewCrop extends CropRegion {

    public SmallPreviewCrop(int viewWidth, int viewHeight) {
        super(viewWidth, viewHeight);
    }

    @Override
    protected void onTouchMove(float x, float y) {
        // Deltas are truncated to whole pixels before the tolerance test, so a 4.5 px move counts
        // as 4 and passes while 3.9 counts as 3 and is ignored.
        int dx = (int) Math.abs(x - lastX);
        int dy = (int) Math.abs(y - lastY);

        // at least one axis must move beyond the tolerance
        if (dx < TOUCH_TOLERANCE && dy < TOUCH_TOLERANCE) {
            return;
        }
        int endX = (int) (x - lastX);
        int endY = (int) (y - lastY);

        // check if any handle was picked
        if (activeHandle != -1) {
            if (!resizeByHandleInt(endX, endY)) {
                return;
            }
        } else {
            if (!touchInside) {
                return;
            }
            PointF offset = clampOffset(endX, endY);
            // Clamped offsets are truncated again so bounds move by whole pixels.
            endX = (int) offset.x;
            endY = (int) offset.y;
            bounds.offset(endX, endY);
        }

        clearHandles();
        path.reset();
        updateHandles();

        path.addRect(bounds, Path.Direction.CW);
        if (listener != null) {
            Rect rect = new Rect((int) bounds.left, (int) bounds.top,
                    (int) bounds.right, (int) bounds.bottom);
            // The reported and returned rectangles sit 5 px inside bounds; bounds (100, 100, 420,
            // 300) gives (105, 105, 415, 295).
            rect.inset(5, 5);
            listener.onRectChanged(rect);
        }
        lastX = x;
        lastY = y;
    }

    @Override
    protected void onTouchUp(float x, float y) {
        // finish current path
        path.addRect(bounds, Path.Direction.CW);
        updateHandles();
    }

    @Override
    public RectF getRegionBounds() {
        RectF region = new RectF(bounds);
        region.inset(5, 5);
        return region;
    }

    @Override
    public String getName() {
        return "SmallPreview";
    }

    @Override
    public void onDraw(Canvas canvas) {

    }

    /**
     * Horizontal movement follows the finger, while the vertical edge is set so the height equals
     * the new width times viewHeight / viewWidth; dy is only used by canResize.
     */
    private boolean resizeByHandleInt(int dx, int dy) {
        float origWidth = bounds.width();
        float origHeight = bounds.height();
        switch (activeHandle) {
        case 0: // top left corner
            if (canResize(dx, dy)) {

                // In a 1280 by 800 view, a 400 by 250 region dragged by dx = 40 gets width 360 and
                // target height 225, so top moves down 25.
                int offsetY = (int) (origHeight - (origWidth - dx) * viewHeight
                        / viewWidth);
                int offX = dx;
                int offY = offsetY;
                // Clamping one axis at the view edge does not adjust the other, so a clamped
                // result can depart from the aspect ratio.
                if ((bounds.left + offX) < 0)
                    offX = (int) -bounds.left;
                if ((bounds.top + offY) < 0)
                    offY = (int) -bounds.top;
                bounds.left += offX;
                bounds.top += offY;
            } else {
                return false;
            }
            break;
        case 1:// left bottom corner
            if (canResize(dx, -dy)) {
                int offsetY = (int) ((origWidth - dx) * viewHeight / viewWidth - origHeight);
                int offX = dx;
                int offY = offsetY;
                if ((bounds.left + offX) < 0)
                    offX = (int) -bounds.left;
                if ((bounds.bottom + offY) > viewHeight)
                    offY = (int) (viewHeight - bounds.bottom);
                bounds.left += offX;
                bounds.bottom += offY;
            } else {
                return false;
            }
            break;
        case 2:// right top corner
            if (canResize(-dx, dy)) {
                int offsetY = (int) (origHeight - (dx + origWidth) * viewHeight
                        / viewWidth);
                int offX = dx;
                int offY = offsetY;
                if ((bounds.right + offX) > viewWidth)
                    offX = (int) (viewWidth - bounds.right);
                if ((bounds.top + offY) < 0)
                    offY = (int) (-bounds.top);
                bounds.right += offX;
                bounds.top += offY;
            } else {
                return false;
            }
            break;
        case 3: // right bottom corner
            if (canResize(-dx, -dy)) {
                // For the same region, dx = 40 gives width 440 and height 275, so bottom moves
                // down 25.
                int offsetY = (int) ((dx + origWidth) * viewHeight / viewWidth - origHeight);
                int offX = dx;
                int offY = offsetY;
                if ((bounds.right + offX) > viewWidth)
                    offX = (int) (viewWidth - bounds.right);
                if ((bounds.bottom + offY) > viewHeight)
                    offY = (int) (viewHeight - bounds.bottom);
                bounds.right += offX;
                bounds.bottom += offY;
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
