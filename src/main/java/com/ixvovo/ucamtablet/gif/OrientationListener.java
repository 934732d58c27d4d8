/*
 * Tracks device orientation for the mode. Each raw angle is rounded through
 * ImageManager.roundOrientation, and a non-negative result that differs from the stored value
 * replaces mode.mOrientation. Negative results are ignored.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.Context;
import android.view.OrientationEventListener;

import com.ixvovo.ucamtablet.ImageManager;

class OrientationListener extends OrientationEventListener {

    final GIFMode mode;

    OrientationListener(GIFMode ui, Context context) {
        super(context);
        mode = ui;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int nextOrientation = ImageManager.roundOrientation(orientation);
        if ((nextOrientation >= 0) && (nextOrientation != mode.mOrientation)) {
            mode.mOrientation = nextOrientation;
        }
    }
}
