package com.ixvovo.ucamtablet;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * OrientationItemClickListener listens for clicks on the orientation list
 * and stores the chosen preview rotation.
 *
 */
class OrientationItemClickListener implements AdapterView.OnItemClickListener {

    final ReviseOrientationDialog dialog;


   /**
    * Stores the orientation for the clicked option and finishes the screen.
    * @param adapterview the AdapterView where the click happened
    * @param view the view within the AdapterView that was clicked
    * @param i the position of the view in the adapter
    * @param l the row id of the item that was clicked
    */
    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The preview bitmap is recycled before the screen finishes, so nothing may draw it
        // afterwards.
        dialog.reviseOrientation.dismissDialog();
        if(dialog.reviseOrientation.croppedBitmap != null && !dialog.reviseOrientation.croppedBitmap.isRecycled()) {
            dialog.reviseOrientation.croppedBitmap.recycle();
        }
        SharedPreferences.Editor editor = dialog.reviseOrientation.prefs.edit();
        
        // Record whether the front camera image should be mirrored (facing 1 = front)
        if (CameraHolder.getInstance().getCameraInfos()[dialog.reviseOrientation.cameraId].facing == 1) {
        	// For the front camera, list positions 0 to 3 mean unmirrored and position 4 and above
        	// mean mirrored.
        	if (i < 4) {
				Compatible.getInstance().mirrorFrontData = false;
			} else {
				Compatible.getInstance().mirrorFrontData = true;
			}
        	editor.putBoolean("sf_pref_camera_front_data_mirror_key", Compatible.getInstance().mirrorFrontData);
        }
        // The position modulo 4 picks the rotation, so position 5 gives 1 * 90 = 90 degrees.
        int orientation = i%4 * 90;
        // The in-memory orientation is kept equal to the value stored just below.
        CameraHolder.getInstance().cameraOrientations[dialog.reviseOrientation.cameraId] = orientation;
        editor.putInt("sf_pref_camera_preview_rotate_key_" + dialog.reviseOrientation.cameraId, orientation);
        // commit writes synchronously, so the values are saved before finish.
        editor.commit();
        dialog.reviseOrientation.mStatus = 3;
        dialog.reviseOrientation.finish();
    }

    OrientationItemClickListener(ReviseOrientationDialog reviseorientationdialog)
    {
        dialog = reviseorientationdialog;
    }
}
