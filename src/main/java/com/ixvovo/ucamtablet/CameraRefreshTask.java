/*
 * Runnable that calls onPrepare on the given camera's release helper when run.
 */
package com.ixvovo.ucamtablet;

class CameraRefreshTask implements Runnable {
    final Camera camera;
    
    CameraRefreshTask(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        camera.releaseHelper.onPrepare();
    }
}
