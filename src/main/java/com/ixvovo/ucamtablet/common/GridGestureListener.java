/*
 * Turns GestureDetector callbacks into changes on the grid it was built with. Drags scroll the
 * grid directly. A fling replaces grid.mScroller with a new Scroller and invalidates the grid. A
 * tap on a valid cell goes to the scroll listener as a position, and a long press sets bit 4 of
 * pressState.
 */
package com.ixvovo.ucamtablet.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Scrolls and flings the grid display; a tap reports the cell tapped, a long press marks it pressed. */
class GridGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GridViewSpecial grid;

    GridGestureListener(GridViewSpecial grid) {
        this.grid = grid;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops any running fling, so the finger takes over the scroll at once.
        if (grid.mScroller != null && !grid.mScroller.isFinished()) {
            grid.mScroller.forceFinished(true);
        }
        // Returning true from onDown is what lets a caller that returns this result keep receiving
        // the rest of the gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is positive when the finger moves up, which moves further down the grid; the
        // cast drops fractions.
        grid.scrollBy(0, (int) distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        grid.mScroller = new android.widget.Scroller(grid.getContext());
        // The velocity is negated because a downward fling (positive velocityY) must lower
        // scrollY. The vertical range is clamped to 0..mMaxScrollY, with no horizontal travel.
        grid.mScroller.fling(0, grid.getScrollY(), 0, (int) -velocityY, 0, 0, 0, grid.mMaxScrollY);
        grid.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int index = grid.getItemAt(e.getX(), e.getY());
        // Taps that map outside 0..mCount-1 are ignored.
        if (index >= 0 && index < grid.mCount) {
            grid.scrollListener.onPositionChanged(index);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The OR keeps any other press flags, and invalidate redraws the grid with the new state.
        grid.pressState |= 4;
        grid.invalidate();
    }
}
