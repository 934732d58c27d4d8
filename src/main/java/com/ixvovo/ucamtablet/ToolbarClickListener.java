/*
 * Handles the three buttons of the orientation dialog, storing the display orientation per camera
 * id in shared preferences. The set button marks status 2, saves, and sends message 116. The
 * cancel button turns the orientation another 90, saves, and restarts the preview so the result
 * can be seen. The third button finishes the revise screen. The dialog is dismissed after any
 * click.
 */
package com.ixvovo.ucamtablet;

import android.content.SharedPreferences;
import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final OrientationDialog host;

    ToolbarClickListener(OrientationDialog dialog) {
        host = dialog;
    }

    @Override
    public void onClick(View view) {
        // A new editor is taken on each click, including the one that writes nothing.
        SharedPreferences.Editor editor = host.reviseOrientation.prefs.edit();
        
        if(view.getId() == R.id.btn_set) {
        	host.reviseOrientation.mStatus = 2;
    		editor.putInt("sf_pref_camera_display_orientation_key_" + host.reviseOrientation.cameraId,
    				host.reviseOrientation.displayOrientation);
    		editor.commit();
        	host.reviseOrientation.sendCameraMessage(116,0,0,null);
        }
        else if(view.getId() == R.id.btn_cancel) {
        	// The value grows by 90 on each press without wrapping, for example 270 then 360 then
        	// 450. The comparison below therefore works modulo 360.
        	host.reviseOrientation.displayOrientation += 90;
    		editor.putInt("sf_pref_camera_display_orientation_key_" + host.reviseOrientation.cameraId,
    				host.reviseOrientation.displayOrientation);
    		editor.commit();
        	host.reviseOrientation.startPreview();
        	if((host.reviseOrientation.displayOrientation % 360) == (host.reviseOrientation.orientation % 360)) {
        	}
        }
        else if(view.getId() == R.id.btn_no_longer) {
        	host.reviseOrientation.finish();
        }
        
        // Runs for every click, including views with none of the three ids.
        host.reviseOrientation.dismissDialog();
    }
}
