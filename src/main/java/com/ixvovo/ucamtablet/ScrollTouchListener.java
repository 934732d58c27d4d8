/*
 * Pages a horizontal grid by whole groups of gridColumns columns when the finger lifts. The lift x
 * is compared with the activity's recorded down x to pick a direction, and scrollOffset (counted
 * in columns) is moved. Children 1 and 2 of the parent layout are shown or hidden at the ends. The
 * scroll itself is posted through ScrollRunnable. updateScrollPosition sets the offset so that a
 * given item falls in view.
 */
package com.ixvovo.ucamtablet;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

class ScrollTouchListener implements View.OnTouchListener {
    int scrollOffset;
    final Camera activity;

    ScrollTouchListener(Camera act) {
        activity = act;
        scrollOffset = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.scheduleIdleTimers();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                FrameLayout rootLayout = (FrameLayout) v.getParent();
                // downY is reused to hold the lift x, and downX is shifted back by the current
                // offset in pixels before the two are compared.
                activity.downY = event.getX();
                activity.downX = activity.downX - scrollOffset * activity.columnWidth;
                if (activity.downX - activity.downY > 0) {// scroll to right
                    // If a full page or more remains, the view moves one page. If less than a page
                    // but more than one column group remains, it moves so the last group ends the
                    // view.
                    if (activity.gridItemCount - scrollOffset >= 2 * activity.gridColumns) {
                        rootLayout.getChildAt(1).setVisibility(View.VISIBLE);
                        if (activity.gridItemCount - scrollOffset == 2 * activity.gridColumns)
                            rootLayout.getChildAt(2).setVisibility(View.GONE);
                        scrollOffset += activity.gridColumns;
                    } else if (activity.gridItemCount - scrollOffset < 2 * activity.gridColumns &&
                            activity.gridItemCount - scrollOffset > activity.gridColumns) {
                        scrollOffset = activity.gridItemCount - activity.gridColumns;
                        rootLayout.getChildAt(2).setVisibility(View.GONE);
                        rootLayout.getChildAt(1).setVisibility(View.VISIBLE);
                    }

                } else {// scroll to left
                    if (scrollOffset - activity.gridColumns > 0) {
                        scrollOffset -= activity.gridColumns;
                        rootLayout.getChildAt(2).setVisibility(View.VISIBLE);
                    } else if (scrollOffset > 0) {
                        rootLayout.getChildAt(2).setVisibility(View.VISIBLE);
                        rootLayout.getChildAt(1).setVisibility(View.GONE);
                        scrollOffset = 0;
                    } else if (scrollOffset == 0)
                        rootLayout.getChildAt(1).setVisibility(View.GONE);
                }
                // Rounds the offset up to a multiple of gridColumns; for example, with 4 columns
                // an offset of 6 becomes 8.
                int mod = scrollOffset % activity.gridColumns;
                if (mod > 0) {
                    scrollOffset += (activity.gridColumns - mod);
                }
                final int offsetX = scrollOffset * activity.columnWidth;
                final HorizontalScrollView scrollView = (HorizontalScrollView) v;
                scrollView.post(new ScrollRunnable(this, scrollView, offsetX));
                break;

            default:
        }
        // Returns false so the scroll view still handles the touch itself.
        return false;
    }

    /**
     * Pads gridSize up to a full row first. For example, with 4 columns, index 5 and 10 items,
     * gridSize becomes 12 and position 6. Since 6 % 4 is 2 and 8 < 12, the offset becomes 4.
     */
    public void updateScrollPosition(int arg0, int gridSize) {
        int position = arg0 + 1;
        int mod = gridSize % activity.gridColumns;
        if (mod > 0) gridSize = gridSize + activity.gridColumns - mod;// make sure the last row is full
        int totalRows = gridSize > activity.gridColumns ? activity.gridColumns : gridSize;
        int newOffset = 0;
        if (totalRows == activity.gridColumns) //scroll only when the total row is full
        {
            if (position % activity.gridColumns == 0)
            {
                newOffset = ((position / activity.gridColumns - 1) * activity.gridColumns);
            } else {
                if ((position / activity.gridColumns + 1) * activity.gridColumns < gridSize)
                    newOffset = (position / activity.gridColumns * activity.gridColumns);
                else
                    newOffset = (gridSize - activity.gridColumns);
            }
        }
        if (newOffset > 0)
            scrollOffset = newOffset;
        else
            scrollOffset = 0;
    }


    public int getScrollPosition() {
        return scrollOffset * activity.columnWidth;
    }
}
