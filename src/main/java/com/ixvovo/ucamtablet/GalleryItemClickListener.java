/*
 * Routes taps on the puzzle grid. Positions holding photos run that photo's own click listener,
 * and any later position opens the image picker.
 */
package com.ixvovo.ucamtablet;

import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.common.ImageGallery;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final Camera camera;

    GalleryItemClickListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position < camera.puzzleAdapter.getPhotoCount()) {
            camera.puzzleAdapter.getClickListener(position).onClick(view);
        } else {
            // Number of grid cells beyond the photos, e.g. 6 cells with 4 photos gives 2. It is
            // passed to pickImages as its third argument.
            int type = camera.puzzleAdapter.getCount() - camera.puzzleAdapter.getPhotoCount();
            ImageGallery.pickImages(camera, 703710,
                    type, "puzzle") ;
        }
    }
}
