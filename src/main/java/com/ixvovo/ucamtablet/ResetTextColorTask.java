/*
 * Runnable that restores the zoom text to its default color when text is enabled, then hides the
 * zoom layout.
 */
package com.ixvovo.ucamtablet;

import android.view.View;

class ResetTextColorTask implements Runnable {
    final ZoomController panel;
    ResetTextColorTask(ZoomController zoomController) {
        panel = zoomController;
    }
    public void run()
    {
        if(panel.textEnabled) {
            panel.zoomText.setTextColor(panel.mActivity.getResources().getColor(R.color.pref_cam_zoom_text_default));
        }
        // INVISIBLE keeps the layout's space, so surrounding views do not shift when it hides.
        panel.zoomLayout.setVisibility(View.INVISIBLE);
    }
}
