/*
 * Records the view's SurfaceHolder while its surface exists and sets it back to null once the
 * surface is destroyed. Users of holder must therefore check it for null.
 */
package com.ixvovo.ucamtablet.realtimefilter.glprocess;

import android.view.SurfaceHolder;

/**
 * Keeps the view's holder while its surface exists.
 */
class SurfaceCallback implements SurfaceHolder.Callback {
    final GlFilterView view;

    SurfaceCallback(GlFilterView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        view.holder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        view.holder = null;
    }
}
