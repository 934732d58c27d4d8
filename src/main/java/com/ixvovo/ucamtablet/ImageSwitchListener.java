package com.ixvovo.ucamtablet;

class ImageSwitchListener implements RefreshCallback {
    final Camera camera;
    
    ImageSwitchListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onRefresh() {
        // Refresh Gallery and last image
        camera.galleryManager.reload(null, null);
        camera.refreshLastImage();
        // With no images left in the gallery, the gallery button is turned back on.
        if (camera.thumbnailAdapter.getImageCount() == 0) {
            camera.galleryButton.setEnabled(true);
        }
    }
}
