package com.ixvovo.ucamtablet;

import android.content.SharedPreferences;
import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final OrientationProgressDialog host;

    ToolbarClickListener(OrientationProgressDialog dialog) {
        host = dialog;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = host.orientation.prefs.edit();
        
        // Reset and update both store the orientation under a key suffixed with the camera id.
        if(view.getId() == R.id.btn_orientation_reset) {
        	host.orientation.mStatus = 2;
    		editor.putInt("sf_pref_camera_display_orientation_key_" + host.orientation.cameraId,
    				host.orientation.displayOrientation);
    		editor.commit();
        	host.orientation.sendCameraMessage(116,0,0,null);
        }
        else if(view.getId() == R.id.btn_orientation_update) {
        	// Grows by 90 on each press without wrapping, so stored values can exceed 360, e.g.
        	// 270 becomes 360.
        	host.orientation.displayOrientation += 90;
    		editor.putInt("sf_pref_camera_display_orientation_key_" + host.orientation.cameraId,
    				host.orientation.displayOrientation);
    		editor.commit();
        	host.orientation.startPreview();
        	if((host.orientation.displayOrientation % 360) == (host.orientation.baseOrientation % 360)) {
        	}
        }
        else if(view.getId() == R.id.btn_orientation_exit) {
        	host.orientation.finish();
        }
        
        // Runs after every button, including exit.
        host.orientation.updateButtons();
    }
}
