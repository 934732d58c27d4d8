/*
 * Reacts to the location check box being toggled. When checked, it shows the stored imagePath if
 * there is one, and otherwise shows a pending message and calls uploadImage. When unchecked, it
 * restores the default label.
 */
package com.ixvovo.ucamtablet.sns;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.ixvovo.ucamtablet.R;

class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShareActivity activity;

    LocationCheckListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // TextUtils.isEmpty treats both null and "" as empty, so either case starts a new
            // request instead of reusing a value.
            if (TextUtils.isEmpty(activity.imagePath)) {
                activity.agreeCheckBox.setText(R.string.sns_get_locationing);
                activity.uploadImage();
            } else {
                activity.agreeCheckBox.setText(activity.imagePath);
            }
        } else {
            activity.agreeCheckBox.setText(R.string.sns_get_location);
        }
    }
}
