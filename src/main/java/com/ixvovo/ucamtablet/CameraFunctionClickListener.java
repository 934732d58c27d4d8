/*
 * Handles taps on the effect grid by highlighting the tapped item and, when it differs from the
 * current one, recording it in funGridIndex and applying that effect through the camera. Taps that
 * arrive while the effect helper is busy are ignored.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class CameraFunctionClickListener implements AdapterView.OnItemClickListener {
    final Camera camera;

    CameraFunctionClickListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onItemClick(AdapterView<?> p1, View v, int pos, long id) {
        // A busy helper drops the tap before the highlight changes, so the selection shown never
        // runs ahead of the effect being applied.
        if (camera.effectHelper.isBusy()) { // do nothing
            return;
        }
        Log.d(camera.TAG, "select fun " + pos);
        camera.funEffectAdapter.setSelection(pos, v, false);

        // Re-tapping the current item only refreshes the highlight. A new item first disables a
        // visible effect grid so it takes no further taps while the effect is applied.
        if (camera.funGridIndex != pos) {
            if (camera.effectGrid != null && camera.effectGrid.isShown()) {
                camera.effectGrid.setEnabled(false);
            }
            camera.funGridIndex = pos;
            camera.applyEffectAt(pos);
        }
    }
}
