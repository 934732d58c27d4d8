package com.ixvovo.ucamtablet;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * Touches on VideoCamera's menu grids: restart the hide timers and note where a drag starts, for
 * the paging in TouchListener.
 */
class MenuGridTouchListener implements View.OnTouchListener {
    final VideoCamera camera;

    MenuGridTouchListener(VideoCamera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        camera.resetHideTimers();
        camera.mScrollOffset = ((GridView) view).getCount();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            camera.mDownX = event.getX();
        }
        return false;
    }
}
