/*
 * Switches the mode between continuous and single capture by setting continuousMode and showing
 * the matching icon, C for continuous and B for single.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;

import com.ixvovo.ucamtablet.Switcher;
import com.ixvovo.ucamtablet.SwitcherListener;

class SwitcherTouchListener implements SwitcherListener {

    final GIFMode mode;

    SwitcherTouchListener(GIFMode ui) {
        mode = ui;
    }

    @Override
    public void onSwitcherToggled(Switcher switcher, boolean continuous) {
        if (continuous) {
            mode.continuousMode = true;
            mode.modeIconB.setVisibility(View.INVISIBLE);
            mode.modeIconC.setVisibility(View.VISIBLE);
        } else {
            mode.continuousMode = false;
            mode.modeIconB.setVisibility(View.VISIBLE);
            mode.modeIconC.setVisibility(View.INVISIBLE);
            // Leaving continuous mode clears pendingStop and disables the camera switch when more
            // than one camera exists. Turning continuous mode on does not re-enable that switch
            // here.
            if (mode.cameraHolder.getNumberOfCameras() > 1) {
                mode.setCameraSwitchEnabled(false);
            }
            mode.pendingStop = false;
        }
    }
}
