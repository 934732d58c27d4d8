/*
 * Reacts to the camera switcher. When the device reports more than one camera and the camera
 * holder is not busy, it swaps the front and back indicator icons and asks the mode to switch
 * cameras. Otherwise the toggle changes nothing.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;

import com.ixvovo.ucamtablet.Switcher;
import com.ixvovo.ucamtablet.SwitcherListener;

class CameraSwitchListener implements SwitcherListener {

    final GIFMode mode;

    CameraSwitchListener(GIFMode ui) {
        mode = ui;
    }

    @Override
    public void onSwitcherToggled(Switcher switcher, boolean front) {
        if (mode.cameraHolder.getNumberOfCameras() > 1
                && !mode.cameraHolder.isBusy()) {
            // A front toggle shows modeIconD and a back toggle shows modeIconA, so only one of the
            // two is visible.
            if (front) {
                mode.modeIconA.setVisibility(View.INVISIBLE);
                mode.modeIconD.setVisibility(View.VISIBLE);
            } else {
                mode.modeIconD.setVisibility(View.INVISIBLE);
                mode.modeIconA.setVisibility(View.VISIBLE);
            }
            mode.onClickSwitchCamera();
        }
    }
}
