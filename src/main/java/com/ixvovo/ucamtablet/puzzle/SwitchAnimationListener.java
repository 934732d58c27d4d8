/*
 * Completes hiding the toolbar: when the animation ends the toolbar is removed from layout with
 * GONE and its handle is shown.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.view.View;
import android.view.animation.Animation;

class SwitchAnimationListener implements Animation.AnimationListener {
    final PuzzleActivity activity;

    SwitchAnimationListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waiting for the end keeps the toolbar visible while it animates out.
        activity.mToolbar.setVisibility(View.GONE);
        activity.mToolbarHandle.setVisibility(View.VISIBLE);
    }
}
