/*
 * Forwards a tap on the post's picture to the activity's gallery picker.
 */
package com.ixvovo.ucamtablet.sns;

import android.view.View;

/**
 * A tap on the picture of the post picks another one from the gallery.
 */
class ClearImageListener implements View.OnClickListener {
    final ShareActivity activity;

    ClearImageListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImageFromGallery();
    }
}
