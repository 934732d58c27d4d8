/*
 * Swaps the settings button's background between pressed and normal drawables as a touch goes
 * down, moves, lifts or is cancelled, giving press feedback to an ImageView.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.view.MotionEvent;
import android.view.View;

import com.ixvovo.ucamtablet.R;

class ButtonTouchListener implements View.OnTouchListener {

    final CaptureActivity activity;
    
    ButtonTouchListener(CaptureActivity ac) {
        activity = ac;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE)) {
            if (id == R.id.capture_settings) {
                activity.settingsButton.setBackgroundResource(R.drawable.button_settings_press);
            }
        } else if ((action == MotionEvent.ACTION_UP) 
                || (action == MotionEvent.ACTION_CANCEL)) {
            if (id == R.id.capture_settings) {
                activity.settingsButton.setBackgroundResource(R.drawable.button_settings);
            }
        }
        
        // Returning false leaves the event unconsumed, so the click listener set in
        // CaptureActivity still receives the tap and opens the settings.
        return false;
    }

}
