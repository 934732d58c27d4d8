package com.ixvovo.ucamtablet;

/**
 * Forwards smooth-zoom progress from the device to the holder as message 137 (arg1 the zoom
 * index, arg2 1 once the zoom has stopped).
 */
final class ZoomListener implements android.hardware.Camera.OnZoomChangeListener {
    final CameraHolder holder;

    ZoomListener(CameraHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onZoomChange(int zoomValue, boolean stopped, android.hardware.Camera camera) {
        holder.sendMessage(137, zoomValue, stopped ? 1 : 0, null);
    }
}
