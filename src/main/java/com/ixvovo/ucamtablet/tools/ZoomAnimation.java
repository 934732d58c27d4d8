/*
 * Runnable that animates zoom linearly. Each run takes the time elapsed since startTime, capped at
 * the duration, and zooms the view to startScale plus scaleRate times that time around the fixed
 * focus point. It reposts itself on the view's handler until the duration is reached.
 */
package com.ixvovo.ucamtablet.tools;

class ZoomAnimation implements Runnable {
    final ImageViewTouchBase view;
    final float durationMs;
    final long startTime;
    final float startScale;
    final float scaleRate;
    final float focusX;
    final float focusY;

    ZoomAnimation(ImageViewTouchBase imageview, float duration, long starttime, float start, float rate, float x, float y) {
        view = imageview;
        durationMs = duration;
        startTime = starttime;
        startScale = start;
        scaleRate = rate;
        focusX = x;
        focusY = y;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Example: startScale 1, rate 0.002 per ms and duration 500 give scale 1.5 at 250 ms; from
        // 500 ms on the scale stays at 2 and reposting stops.
        float currentMs = Math.min(durationMs, (float)(now - startTime));
        float currentScale = (startScale + scaleRate * currentMs);
        view.zoomTo(currentScale, focusX, focusY);
        if (currentMs < durationMs) {
            view.mHandler.post(this);
        }
    }
}
