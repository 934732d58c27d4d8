/*
 * Polls a ScrollArrowTouchListener's scroll position every 100 ms until it stops changing, then
 * has the listener update its arrows.
 */
package com.ixvovo.ucamtablet.download.center;

class ProgressRunnable implements Runnable {
    final ScrollArrowTouchListener listener;

    ProgressRunnable(ScrollArrowTouchListener scrollarrowtouchlistener) {
        listener = scrollarrowtouchlistener;
    }

    @Override
    public void run() {
        float sx = listener.currentScrollX();
        // Example: if the last recorded position is 40 and the current one is 55, the runnable
        // records 55 and checks again later. A second reading of 55 leads to
        // updateArrowVisibility.
        if (sx != listener.scrollX) {
            listener.scrollX = sx;
            listener.mHandler.postDelayed(listener.scrollRunnable, 100);
            return;
        }
        listener.updateArrowVisibility();
    }
}
