/*
 * When run, shows the owner's hint popup over the camera_preview view at the x and y offsets taken
 * from dimension resources, with no gravity applied.
 */
package com.ixvovo.ucamtablet;

import android.view.Gravity;
import android.view.View;

class ShowRunnable implements Runnable {
    final HintPopup owner;

    ShowRunnable(HintPopup hp) {
        owner = hp;
    }

    @Override
    public void run() {
        View parent = owner.activity.findViewById(R.id.camera_preview);
        final float x = owner.activity.getResources().getDimension(R.dimen.hint_popup_x);
        final float y = owner.activity.getResources().getDimension(R.dimen.hint_popup_y);
        owner.popup.showAtLocation(parent, Gravity.NO_GRAVITY, (int) x, (int) y);
    }
}
