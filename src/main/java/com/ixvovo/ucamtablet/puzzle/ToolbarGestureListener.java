/*
 * Shows or hides the toolbar with vertical drags near the top of the screen, at most once per
 * gesture, since gestureActive is set on each down and cleared after a toggle.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixvovo.ucamtablet.PreviewFrameLayout;

class ToolbarGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PuzzleActivity activity;
    boolean gestureActive = false;

    ToolbarGestureListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        this.gestureActive = true;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!this.gestureActive) {
            return false;
        }
        float y1 = e1.getY();
        float y2 = e2.getY();
        // Horizontal means the x distance exceeds the y distance; such drags are ignored.
        boolean horizontal = (Math.abs(e2.getX() - e1.getX()) - Math.abs(y2 - y1) <= 0.0f ? 1 : 0) == 0;
        if (horizontal) {
            return false;
        }
        float bottom = this.activity.mToolbar != null ? (float) this.activity.mToolbar.getHeight() : 0.0f;
        boolean shown = this.activity.mToolbar.isShown();
        // The zone is the toolbar height plus 70 dp; a 96 px toolbar at 240 dpi gives 96 + 70 *
        // 240 / 160 = 201 px. A drag up that starts inside this zone hides a shown toolbar, and a
        // drag down that ends inside it shows a hidden one.
        float offset = bottom + ((float) ((PreviewFrameLayout.mMetrics.densityDpi * 70) / 160));
        if (y2 < y1 && ((double) y1) < ((double) offset) && shown) {
            activity.hideToolbar();
            this.gestureActive = false;
        } else if (y2 <= y1 || ((double) offset) <= ((double) y2) || shown) {
            return false;
        } else {
            activity.showToolbar();
            this.gestureActive = false;
        }
        return true;
    }
}
