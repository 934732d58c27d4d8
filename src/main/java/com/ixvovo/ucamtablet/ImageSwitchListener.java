/*
 * Refresh callback that clears the gallery image, reloads the latest thumbnail, and re-enables the
 * gallery button when the puzzle holds no photos.
 */
package com.ixvovo.ucamtablet;

class ImageSwitchListener implements RefreshCallback {
    final Camera camera;
    
    ImageSwitchListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onRefresh() {
        // Refresh Gallery and last image
        camera.galleryManager.setImage(null, null);
        camera.refreshLastImage();
        if (camera.puzzleAdapter.getPhotoCount() == 0) {
            camera.galleryButton.setEnabled(true);
        }
    }
}
