/*
 * Animation listener that, when an animation finishes, hides the activity's hidingView (removed
 * from layout with GONE) and makes its showingView visible; start and repeat events are ignored.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndVisibilitySwitcher implements Animation.AnimationListener {
    final ImageEditControlActivity activity;

    AnimationEndVisibilitySwitcher(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.hidingView.setVisibility(View.GONE);
        this.activity.showingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }
}
