package com.ixvovo.ucamtablet.common;

import com.ixvovo.ucamtablet.tools.RotatedBitmap;

/** Applies an image that arrived before its view was laid out. */
class ApplyImageRunnable implements Runnable {
    final ImageViewTouchBase view;
    final RotatedBitmap holder;
    final boolean reset;

    ApplyImageRunnable(ImageViewTouchBase view, RotatedBitmap holder, boolean reset) {
        this.view = view;
        this.holder = holder;
        this.reset = reset;
    }

    @Override
    public void run() {
        view.setImageHolder(holder, reset);
    }
}
