/*
 * All three callbacks are empty, so an instance that overrides none of them ignores every
 * animation event.
 */
package com.ixvovo.ucamtablet;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks; subclasses override only the ones they need.
 */
abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
