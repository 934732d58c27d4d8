/*
 * Receives results for the share activity's location check box. A progress call shows a failure
 * toast and unchecks the box. A result stores three strings in activity fields and shows the first
 * one as the box label.
 */
package com.ixvovo.ucamtablet.sns;

import android.util.Log;
import android.widget.Toast;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.ResultCallback2;

class LocationCallbackImpl implements ResultCallback2 {
    final ShareActivity activity;

    LocationCallbackImpl(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        Toast.makeText(activity, R.string.sns_fail2getlocation, Toast.LENGTH_LONG).show();
        // Unchecking the box fires the activity's checked-change listener, which resets the label.
        activity.agreeCheckBox.setChecked(false);
    }

    @Override
    public void onResult(String urls, String lat, String lng) {
        activity.imagePath = urls;
        activity.requestUrl = lat;
        activity.activityTitle = lng;
        Log.d("ShareActivity", "lat:" + lat + ", long:" + lng);
        // The label is only updated while the box exists and is still checked, so a result
        // arriving after the user unchecked it leaves the label unchanged.
        if (activity.agreeCheckBox != null && activity.agreeCheckBox.isChecked()) {
            activity.agreeCheckBox.setText(activity.imagePath);
        }
    }
}
