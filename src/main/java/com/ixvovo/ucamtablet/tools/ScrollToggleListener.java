/*
 * Hides or shows the activity's top bar in response to a mostly vertical drag near the top of the
 * screen. onDown arms the listener and a successful toggle disarms it, so one drag toggles the bar
 * at most once until the next down event.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixvovo.ucamtablet.PreviewFrameLayout;

class ScrollToggleListener extends GestureDetector.SimpleOnGestureListener {
    boolean scrollArmed = false;
    final ImageEditControlActivity activity;

    ScrollToggleListener(ImageEditControlActivity act) {
        activity = act;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scrollArmed = true;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // After a toggle, the rest of the same drag is consumed without further action.
        if (!scrollArmed) {
            return true;
        }

        float y1 = e1.getY();
        float y2 = e2.getY();
        float x1 = e1.getX();
        float x2 = e2.getX();

        // Ties count as vertical; a mostly horizontal drag returns false, unhandled.
        boolean vertical = Math.abs(y2 - y1) >= Math.abs(x2 - x1);
        if (!vertical) {
            return false;
        }

        if (activity.topBar == null) {
            return false;
        }
        float tabBottom = 0;
        if (activity.topBar != null) {
            tabBottom = activity.topBar.getHeight();
        }
        
        boolean bottomVisible = activity.topBar.isShown();
        // The threshold is the bar height plus 70 density-independent pixels in integer
        // arithmetic; at 320 dpi that adds 70*320/160 = 140 px.
        float threshold = tabBottom
                + 70 * PreviewFrameLayout.mMetrics.densityDpi / 160;
        // An upward drag that started inside the threshold hides a visible bar, and the next
        // branch shows a hidden bar when a downward drag currently sits inside it.
        if (y2 < y1 && y1 < threshold && bottomVisible) {
            // check scroll-up event in top threshold region
            activity.hideTopBar();
            scrollArmed = false;
            return true;
        } else if (y2 > y1 && y2 < threshold && !bottomVisible) {
            // check scroll-down event in top threshold region
            activity.showTopBar();
            scrollArmed = false;
            return true;
        }
        return false;
    }
}
