/*
 * Seek bar listener for the zoom panel. On every progress change, whether from the user or from
 * code, it applies the new value as zoom, runs the panel's bounds check, shows the panel and
 * labels it with the raw progress value. Touch start and stop are ignored.
 */
package com.ixvovo.ucamtablet;

import android.widget.SeekBar;

class PanelSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ZoomController panel;
    PanelSeekBarListener(ZoomController zoomController) {
        panel = zoomController;
    }

    public void onProgressChanged(SeekBar seekbar, int progress, boolean flag)
    {
        panel.applyZoom(progress);
        panel.checkZoomBounds();
        panel.show();
        panel.showProgressLabel(progress);
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
