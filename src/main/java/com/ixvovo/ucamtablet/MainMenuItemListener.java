/*
 * Handles taps in the camera's scene-frame list. The last entry opens the download center for
 * frames. Any other entry highlights and loads that frame, then restarts the idle timers.
 */
package com.ixvovo.ucamtablet;

import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.event.StatResource;

public class MainMenuItemListener implements AdapterView.OnItemClickListener {

    final Camera camera;

    MainMenuItemListener(Camera gcamcamera) {
        camera = gcamcamera;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        StatResource.cflowCounter.inc();
        try {
        // With five sceneFrameNames, position 4 opens the download center and resets both the
        // scene index and the scroll offset to 0.
        if (i == camera.sceneFrameNames.length - 1) {
            camera.scrollOffset = camera.sceneIndex = 0;
            camera.needsDownload = true;
            // 这里前缀用sceneFrameName
            BitmapRecycler.openDownloadCenterWithType(camera, camera.screenDensity, "frame");
            return;
        } else {
            camera.scrollOffset = i;
            camera.effectAdapter.setSelection(i, view, false);
            camera.sceneIndex = i;
            camera.loadSceneFrame(camera.sceneIndex);
            camera.scheduleIdleTimers();
            return;
        }
        } finally {
            StatResource.cflowCounter.dec();
        }
    }
}
