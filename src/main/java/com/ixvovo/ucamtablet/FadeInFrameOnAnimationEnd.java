/*
 * Animation listener that, when the animation starts, scrolls the container's first child to the
 * stored x offset with y set to 0.
 */
package com.ixvovo.ucamtablet;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class FadeInFrameOnAnimationEnd extends AnimationListenerAdapter {
    final FrameLayout container;
    final int scrollX;

    FadeInFrameOnAnimationEnd(FrameLayout container, int scrollX) {
        this.container = container;
        this.scrollX = scrollX;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The container must have at least one child here.
        container.getChildAt(0).scrollTo(scrollX, 0);
    }
}
