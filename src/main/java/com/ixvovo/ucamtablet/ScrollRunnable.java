/*
 * Smoothly scrolls a horizontal scroll view to a stored x offset with y 0, packaged as a Runnable
 * so that the scroll can be posted to run later.
 */
package com.ixvovo.ucamtablet;

import android.widget.HorizontalScrollView;

class ScrollRunnable implements Runnable {

    final ScrollTouchListener touchListener;
    final HorizontalScrollView scrollView;
    final int scrollX;


    /**
     * Smoothly scrolls the scrollView to the stored x position
     */
    @Override
    public void run() {
        scrollView.smoothScrollTo(scrollX, 0);
    }

    ScrollRunnable(ScrollTouchListener scrolltouchlistener, HorizontalScrollView horizontalscrollview,int arg)
    {
        touchListener = scrolltouchlistener;
        scrollView = horizontalscrollview;
        scrollX = arg;
    }
}
