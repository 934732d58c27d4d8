/*
 * Switches the picture-in-picture mode when a different grid item is tapped, and tapping the
 * current item does nothing. StatPIP.cflowCounter is raised on entry and lowered in finally, so it
 * stays balanced even if the switch throws.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.event.StatPIP;

public class PipItemClickListener implements AdapterView.OnItemClickListener {
    final Camera camera;

    PipItemClickListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        StatPIP.cflowCounter.inc();
        try {
            Log.d(this.camera.TAG, "select pip " + i);
            if (this.camera.pipIndex != i) {
                this.camera.hideMenus(true);
                this.camera.scrollOffset = i;
                this.camera.effectAdapter.setSelection(i, view, false);
                this.camera.pipIndex = i;
                this.camera.pipView.setMode(this.camera.pipIndex);
                // The preview restarts only after pipView has the new mode.
                this.camera.startPreview();
            }
        } finally {
            StatPIP.cflowCounter.dec();
        }
    }
}
