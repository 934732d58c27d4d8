/*
 * Hides all panels, passing false, when a volume, camera or focus key event arrives. It always
 * returns false, so the key still reaches other handlers.
 */
package com.ixvovo.ucamtablet;

import android.view.KeyEvent;
import android.view.View;

class VideoKeyListener implements View.OnKeyListener {

    final VideoCamera camera;
    VideoKeyListener(VideoCamera videoCamera) {
        camera = videoCamera;
    }

    /**
     * Fires for both key down and key up, so hideAllPanels runs once for each.
     */
    public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                camera.hideAllPanels(false);
                break;
            default :
                break;
        }
        return false;
    }
}
