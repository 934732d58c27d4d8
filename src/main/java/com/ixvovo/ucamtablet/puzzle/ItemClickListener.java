/*
 * Handles taps in the layout gallery: the last entry starts picking images through ImageGallery,
 * and any other entry switches the layout puzzle view to that layout.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.common.ImageGallery;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PuzzleActivity activity;

    ItemClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == activity.mLayoutAdapter.getLayouts().length - 1) {
            // A selection of -1 together with mPickingImages marks that a new image set is being
            // picked instead of a layout.
            activity.mSelectedLayout = -1;
            activity.mPickingImages = true;
            ImageGallery.pickImages(this.activity, 703710, 9, "puzzle");
        } else if (activity.mSelectedLayout != position) {
            activity.mSelectedLayout = position;
            activity.setModified(true);
            activity.mLayoutGallery.select(position, null, true);
            activity.mLayoutPuzzleView.setPuzzle(this.activity.getPuzzle(position));
        }
    }
}
