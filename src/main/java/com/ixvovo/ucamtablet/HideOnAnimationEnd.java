/*
 * Animation listener that sets the given view to GONE once the animation ends, so it no longer
 * takes layout space.
 */
package com.ixvovo.ucamtablet;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd extends AnimationListenerAdapter {
    final View view;

    HideOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
}
