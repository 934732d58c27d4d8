/*
 * Seek bar listener that turns progress into a scale for the activity's active item, where each
 * step adds 0.1 to the item's minimum scale.
 */
package com.ixvovo.ucamtablet.tools;

import android.widget.SeekBar;

class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {

    private boolean commitOnStop;

    final ImageEditControlActivity activity;

    public ZoomSeekListener(ImageEditControlActivity activity,
                            boolean commitOnStop) {
        this.activity = activity;
        this.commitOnStop = commitOnStop;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (activity.activeItem != null) {
            // With minScale 0.5, progress 15 gives 1.5 + 0.5 = 2.0.
            float zoom = progress * 1.0f / 10 + activity.activeItem.minScale;
            activity.pendingScale = zoom;
            // Without commitOnStop the scale is applied live and the view redrawn. With it, the
            // value is only kept as pending until tracking stops.
            if (!commitOnStop) {
                activity.activeItem.setScale(zoom);
                activity.editView.invalidate();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the last pending scale from onProgressChanged through the edit controller.
        if (commitOnStop) {
            activity.editController.applyScale(activity.pendingScale);
        }
    }
}
