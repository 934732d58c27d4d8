/*
 * Touch listener for the grid that restarts the camera's idle timers on every event, records the
 * grid's item count and stores the x position of each press on the camera.
 */
package com.ixvovo.ucamtablet;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

class GridTouchListener implements View.OnTouchListener {
    final Camera camera;

    GridTouchListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        camera.scheduleIdleTimers();
        GridView grid = (GridView) view;
        camera.gridItemCount = grid.getCount();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            camera.downX = event.getX();
            break;
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the grid still handles it normally.
        return false;
    }
}
