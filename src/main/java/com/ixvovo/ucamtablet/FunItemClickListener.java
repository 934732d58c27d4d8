/*
 * Handles a tap on the fun-effect grid. It records the chosen index as the scroll offset and
 * effect index, highlights the item, resets funGridIndex and restarts the idle timers. Only when
 * the effect frame is on screen does it leave effect mode, reset the helper, disable a visible
 * effect grid and apply the chosen effect.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class FunItemClickListener implements AdapterView.OnItemClickListener {
    final Camera camera;

    FunItemClickListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Log.d(this.camera.TAG, "select fun " + i);
        this.camera.scrollOffset = i;
        this.camera.effectAdapter.setSelection(i, view, false);
        this.camera.effectIdx = i;
        this.camera.funGridIndex = 0;
        this.camera.scheduleIdleTimers();
        // When the frame is hidden, only the selection is recorded, and no effect is applied.
        if (this.camera.effectFrame != null && this.camera.effectFrame.isShown()) {
            Camera.effectMode = false;
            if (this.camera.effectHelper != null) {
                this.camera.effectHelper.reset();
            }
            if (this.camera.effectGrid != null && this.camera.effectGrid.isShown()) {
                this.camera.effectGrid.setEnabled(false);
            }
            this.camera.applyFunEffect();
        }
    }
}
