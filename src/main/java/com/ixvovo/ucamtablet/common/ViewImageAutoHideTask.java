/*
 * In slide-show mode, sets a one-second delay and schedules the next step; in any other mode it
 * does nothing.
 */
package com.ixvovo.ucamtablet.common;

class ViewImageAutoHideTask
implements Runnable {
    final ViewImage viewer;

    ViewImageAutoHideTask(ViewImage viewImage) {
        this.viewer = viewImage;
    }

    @Override
    public void run() {
        if (this.viewer.mMode == this.viewer.mSlideShowMode) {
            this.viewer.mDelay = 1000L;
            this.viewer.scheduleNext();
        }
    }
}
