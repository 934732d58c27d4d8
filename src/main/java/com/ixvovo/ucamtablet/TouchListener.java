package com.ixvovo.ucamtablet;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

class TouchListener implements View.OnTouchListener {
    private int scrollOffset;
    final VideoCamera videoCamera;

    TouchListener(VideoCamera videoCamera) {
        this.videoCamera = videoCamera;
        this.scrollOffset = 0;
    }

    // Rounds the item count up to whole pages and picks the page offset that keeps item i visible.
    public void computeScrollOffset(int i, int i2) {
        int i3 = i + 1;
        // Pads i2 up to the next multiple of mVisibleItemCount; 10 items with 4 visible becomes
        // 12.
        int i4 = (i2 % this.videoCamera.mVisibleItemCount > 0 ? this.videoCamera.mVisibleItemCount - (i2 % this.videoCamera.mVisibleItemCount) : 0) + i2;
        int i5 = i4 > this.videoCamera.mVisibleItemCount ? this.videoCamera.mVisibleItemCount : i4;
        int i6 = 0;
        // With fewer items than one page there is nothing to scroll, so the offset stays 0.
        if (i5 == this.videoCamera.mVisibleItemCount) {
            // i3 is an exact multiple, so the item is the last of its page and that page starts
            // one page back.
            if (i3 % this.videoCamera.mVisibleItemCount == 0) {
                i6 = ((i3 / this.videoCamera.mVisibleItemCount) - 1) * this.videoCamera.mVisibleItemCount;
            } else if (((i3 / this.videoCamera.mVisibleItemCount) + 1) * this.videoCamera.mVisibleItemCount < i4) {
                i6 = (i3 / this.videoCamera.mVisibleItemCount) * this.videoCamera.mVisibleItemCount;
            } else {
                // Near the end the last full page is used, so the view never scrolls past the
                // padded count.
                i6 = i4 - this.videoCamera.mVisibleItemCount;
            }
        }
        if (i6 <= 0) {
            i6 = 0;
        }
        this.scrollOffset = i6;
    }

    /**
     * Converts the item offset to pixels; mColumnOffset is taken as the width of one column.
     */
    public int getScrollPosition() {
        return this.scrollOffset * this.videoCamera.mColumnOffset;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int i;
        this.videoCamera.resetHideTimers();
        // Only ACTION_UP (1) acts; any other action just resets the hide timers.
        switch (motionEvent.getAction()) {
            case 1:
                FrameLayout frameLayout = (FrameLayout) view.getParent();
                this.videoCamera.mDownY = motionEvent.getX();
                this.videoCamera.mDownX -= this.videoCamera.mColumnOffset * this.scrollOffset;
                // The direction of the drag decides the page: a positive difference pages forward,
                // otherwise back.
                if (this.videoCamera.mDownX - this.videoCamera.mDownY > 0.0f) {
                    // Child 1 and child 2 of the parent frame are shown and hidden here as the
                    // paging moves forward or back.
                    if (this.videoCamera.mScrollOffset - this.scrollOffset >= this.videoCamera.mVisibleItemCount * 2) {
                        frameLayout.getChildAt(1).setVisibility(0);
                        if (this.videoCamera.mScrollOffset - this.scrollOffset == this.videoCamera.mVisibleItemCount * 2) {
                            frameLayout.getChildAt(2).setVisibility(8);
                        }
                        this.scrollOffset += this.videoCamera.mVisibleItemCount;
                    } else if (this.videoCamera.mScrollOffset - this.scrollOffset < this.videoCamera.mVisibleItemCount * 2 && this.videoCamera.mScrollOffset - this.scrollOffset > this.videoCamera.mVisibleItemCount) {
                        this.scrollOffset = this.videoCamera.mScrollOffset - this.videoCamera.mVisibleItemCount;
                        frameLayout.getChildAt(2).setVisibility(8);
                        frameLayout.getChildAt(1).setVisibility(0);
                    }
                } else if (this.scrollOffset - this.videoCamera.mVisibleItemCount > 0) {
                    this.scrollOffset -= this.videoCamera.mVisibleItemCount;
                    frameLayout.getChildAt(2).setVisibility(0);
                } else if (this.scrollOffset > 0) {
                    frameLayout.getChildAt(2).setVisibility(0);
                    frameLayout.getChildAt(1).setVisibility(8);
                    this.scrollOffset = 0;
                } else if (this.scrollOffset == 0) {
                    frameLayout.getChildAt(1).setVisibility(8);
                }
                // Rounds the offset up to a whole page, so 5 with 4 visible becomes 8.
                if (this.scrollOffset % this.videoCamera.mVisibleItemCount > 0) {
                    i = (this.scrollOffset + this.videoCamera.mVisibleItemCount) - (this.scrollOffset % this.videoCamera.mVisibleItemCount);
                } else {
                    i = this.scrollOffset;
                }
                this.scrollOffset = i;
                final int i2 = i * this.videoCamera.mColumnOffset;
                final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view;
                // The scroll is posted so it runs after this touch event is handled, and it uses
                // the rounded offset.
                horizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.scrollTo(i2, 0);
                    }
                });
                break;
        }
        // Returns false so the scroll view still gets the event and does its own scrolling.
        return false;
    }
}
