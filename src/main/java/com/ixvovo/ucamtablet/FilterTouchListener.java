/*
 * Shows a fixed filter while a touch is held down and restores the previous filter when the touch
 * is released.
 */
package com.ixvovo.ucamtablet;

import android.view.MotionEvent;
import android.view.View;

class FilterTouchListener implements android.view.View.OnTouchListener {
    final PreviewViewHolder controller;

    FilterTouchListener(PreviewViewHolder controller) {
        this.controller = controller;        
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Action 0 is ACTION_DOWN: the current filter is saved in pendingFilter and replaced by
        // "50" on the native process view or by "filter_001.fs" otherwise. Action 1 is ACTION_UP,
        // and other actions change nothing.
        if(motionevent.getAction() == 0)
        {
        	controller.pendingFilter = controller.getFilterName();
        	
        	if(controller.getActiveView() == controller.nativeProcessView)
        	{
        		controller.setFilter(0, "50");
        	}else
        	{
        		controller.setFilter(0, "filter_001.fs");
        	}
        } else
        if(motionevent.getAction() == 1)
        {
        	controller.setFilter(0, controller.pendingFilter);
        }
        // Returning false passes the event on to the view's own touch handling.
        return false;
    }
}
