/*
 * When the animation it listens to ends, removes the settings panel and the first menu panel from
 * layout. Only in view mode 1 does it also show the bottom icon view; other modes leave that view
 * unchanged.
 */
package com.ixvovo.ucamtablet;

import android.view.View;
import android.view.animation.Animation;

class VideoAnimationListener implements Animation.AnimationListener {
    final VideoCamera camera;
    VideoAnimationListener(VideoCamera videoCamera) {
        camera = videoCamera;
    }
    public void onAnimationStart(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        // GONE, unlike INVISIBLE, frees the panels' layout space.
        camera.mSettingsPanel.setVisibility(View.GONE);
        camera.mFirstMenuPanel.setVisibility(View.GONE);

        if (camera.mViewMode == 1)
            camera.mBottomIconView.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }
}
