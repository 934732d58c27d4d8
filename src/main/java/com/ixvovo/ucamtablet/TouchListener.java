/*
 * Pages a horizontal item strip on the video screen in steps of mVisibleItemCount. scrollOffset is
 * an item index, which getScrollPosition and onTouch turn into pixels by multiplying by
 * mColumnOffset. computeScrollOffset sets it from a selected index. onTouch moves it a page
 * forward or back when the finger lifts, shows or hides children 1 and 2 of the parent
 * FrameLayout, and posts the scroll.
 */
package com.ixvovo.ucamtablet;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

class TouchListener implements View.OnTouchListener {
    /**
     * First visible item index. After onTouch it is a page start, and after computeScrollOffset it
     * is usually one.
     */
    private int scrollOffset;
    final VideoCamera videoCamera;

    TouchListener(VideoCamera videoCamera) {
        this.videoCamera = videoCamera;
        this.scrollOffset = 0;
    }

    // Rounds the item count up to whole pages and picks the page offset that keeps the item visible.
    public void computeScrollOffset(int index, int itemCount) {
        int position = index + 1;
        // Pads itemCount up to the next multiple of mVisibleItemCount; 10 items with 4 visible
        // becomes 12.
        int paddedCount = (itemCount % this.videoCamera.mVisibleItemCount > 0 ? this.videoCamera.mVisibleItemCount - (itemCount % this.videoCamera.mVisibleItemCount) : 0) + itemCount;
        // paddedCount is a multiple of mVisibleItemCount, so this equals mVisibleItemCount for any
        // non-empty list. With zero items it is 0, and offset stays 0.
        int pageItems = paddedCount > this.videoCamera.mVisibleItemCount ? this.videoCamera.mVisibleItemCount : paddedCount;
        int offset = 0;
        if (pageItems == this.videoCamera.mVisibleItemCount) {
            // position is an exact multiple, so the item is the last of its page and that page
            // starts one page back.
            if (position % this.videoCamera.mVisibleItemCount == 0) {
                offset = ((position / this.videoCamera.mVisibleItemCount) - 1) * this.videoCamera.mVisibleItemCount;
            } else if (((position / this.videoCamera.mVisibleItemCount) + 1) * this.videoCamera.mVisibleItemCount < paddedCount) {
                offset = (position / this.videoCamera.mVisibleItemCount) * this.videoCamera.mVisibleItemCount;
            } else {
                // This places the last full page. With 4 visible and 12 padded, index 9 gives
                // position 10 and offset 8.
                offset = paddedCount - this.videoCamera.mVisibleItemCount;
            }
        }
        // A negative index can produce a negative offset. For example, -1 gives position 0, an
        // exact multiple, and offset -4 with 4 visible, which is clamped here to 0.
        if (offset <= 0) {
            offset = 0;
        }
        this.scrollOffset = offset;
    }

    public int getScrollPosition() {
        // Pixel scroll position. For example, offset 8 with a 90-pixel column gives 720.
        return this.scrollOffset * this.videoCamera.mColumnOffset;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int pageOffset;
        this.videoCamera.resetHideTimers();
        // Only ACTION_UP acts; any other action just resets the hide timers.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                FrameLayout frameLayout = (FrameLayout) view.getParent();
                // The lift X is stored in mDownY.
                this.videoCamera.mDownY = motionEvent.getX();
                // mDownX is reduced by the current page's pixel offset and written back, then
                // compared with the lift X. A positive difference pages forward, and anything else
                // pages back.
                this.videoCamera.mDownX -= this.videoCamera.mColumnOffset * this.scrollOffset;
                if (this.videoCamera.mDownX - this.videoCamera.mDownY > 0.0f) {
                    // mScrollOffset acts as the item bound. Forward moves a full page when at
                    // least two pages remain beyond scrollOffset, and jumps to the last page when
                    // between one and two remain. With 4 visible and a bound of 16, offset 4 moves
                    // to 8 and offset 10 moves to 12.
                    if (this.videoCamera.mScrollOffset - this.scrollOffset >= this.videoCamera.mVisibleItemCount * 2) {
                        frameLayout.getChildAt(1).setVisibility(View.VISIBLE);
                        if (this.videoCamera.mScrollOffset - this.scrollOffset == this.videoCamera.mVisibleItemCount * 2) {
                            frameLayout.getChildAt(2).setVisibility(View.GONE);
                        }
                        this.scrollOffset += this.videoCamera.mVisibleItemCount;
                    } else if (this.videoCamera.mScrollOffset - this.scrollOffset < this.videoCamera.mVisibleItemCount * 2 && this.videoCamera.mScrollOffset - this.scrollOffset > this.videoCamera.mVisibleItemCount) {
                        this.scrollOffset = this.videoCamera.mScrollOffset - this.videoCamera.mVisibleItemCount;
                        frameLayout.getChildAt(2).setVisibility(View.GONE);
                        frameLayout.getChildAt(1).setVisibility(View.VISIBLE);
                    }
                } else if (this.scrollOffset - this.videoCamera.mVisibleItemCount > 0) {
                    this.scrollOffset -= this.videoCamera.mVisibleItemCount;
                    frameLayout.getChildAt(2).setVisibility(View.VISIBLE);
                } else if (this.scrollOffset > 0) {
                    frameLayout.getChildAt(2).setVisibility(View.VISIBLE);
                    frameLayout.getChildAt(1).setVisibility(View.GONE);
                    this.scrollOffset = 0;
                } else if (this.scrollOffset == 0) {
                    frameLayout.getChildAt(1).setVisibility(View.GONE);
                }
                // Rounds a mid-page offset up to the next page start. With 4 visible, 10 becomes
                // 12 and 8 stays 8.
                if (this.scrollOffset % this.videoCamera.mVisibleItemCount > 0) {
                    pageOffset = (this.scrollOffset + this.videoCamera.mVisibleItemCount) - (this.scrollOffset % this.videoCamera.mVisibleItemCount);
                } else {
                    pageOffset = this.scrollOffset;
                }
                this.scrollOffset = pageOffset;
                final int scrollX = pageOffset * this.videoCamera.mColumnOffset;
                final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view;
                // The scroll is posted to the view's queue instead of being applied inside the
                // touch callback.
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.scrollTo(scrollX, 0);
                    }
                });
                break;
        }
        // Returning false leaves the event to the scroll view's own touch handling.
        return false;
    }
}
