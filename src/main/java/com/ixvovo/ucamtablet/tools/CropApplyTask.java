/*
 * Runnable that applies found crop regions to the owner's crop screen. It adds one highlight per
 * region, or a default one when there are none, then redraws the image. A lone highlight gets
 * focus, and several regions bring up a hint toast.
 */
package com.ixvovo.ucamtablet.tools;

import android.widget.Toast;
import com.ixvovo.ucamtablet.R;

class CropApplyTask implements Runnable {
    final CropHost owner;

    CropApplyTask(CropHost host) {
        this.owner = host;
    }

    @Override
    public void run() {
        // waitingForChoice is true only when there are two or more regions.
        owner.cropActivity.waitingForChoice = owner.regionCount > 1;
        if (owner.regionCount > 0) {
            for (int i = 0; i < owner.regionCount; i++) {
                owner.addRegion(owner.regions[i]);
            }
        } else {
            owner.makeDefault();
        }

        owner.cropActivity.imageView.invalidate();
        if (owner.cropActivity.imageView.highlightViews.size() == 1) {
            owner.cropActivity.currentHighlight = owner.cropActivity.imageView.highlightViews.get(0);
            owner.cropActivity.currentHighlight.setFocused(true);
        }
        if (owner.regionCount > 1) {
            Toast.makeText(owner.cropActivity,
                    R.string.multiface_crop_help, Toast.LENGTH_SHORT).show();
        }
    }
}
