/*
 * Turns fling gestures on the panorama into calls to the renderer's fling, run on a new
 * FlingThread; taps and scrolls are consumed without further action.
 */
package com.ixvovo.ucamtablet.panorama;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final PanoramaRenderer outer;
    
    GestureListener(PanoramaRenderer outer) {
        this.outer = outer;
    } 
    
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
    
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return true;
    }
    
    public void onShowPress(MotionEvent e) {
    }
    
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        // Either event can be null, in which case the fling is not handled; the flag is cleared
        // before the thread starts so it is already false when fling runs.
        if (e1 != null && e2 != null) {
            outer.flingStopped = false;
            new FlingThread(outer, velocityX, e1.getX()).start();
            return true;
        } else {
            return false;
        }
    }
}
