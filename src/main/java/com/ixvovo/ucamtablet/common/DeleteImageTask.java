/*
 * Completes a single-image delete in the viewer. The current image is removed and the count
 * refreshed, and the no-picture text is shown when none remain. Every image view and cached bitmap
 * is then cleared before the current position is shown again.
 */
package com.ixvovo.ucamtablet.common;

import android.util.Log;
import android.view.View;

import com.ixvovo.ucamtablet.R;

class DeleteImageTask
implements Runnable {
    final ViewImage viewer;

    DeleteImageTask(ViewImage viewImage) {
        this.viewer = viewImage;
    }

    @Override
    public void run() {
        Log.d("ViewImage", "entry mDeleteImageRunnable.run().");
        // This is cleared first so that cache misses during the rebuild return null instead of the
        // decoded resource.
        ViewImage.sDeleting = false;
        this.viewer.mImageList.removeImageAt(this.viewer.mCurrentPosition);
        this.viewer.mCount = this.viewer.mImageList.getCount();
        if (this.viewer.mCount == 0) {
            this.viewer.findViewById(R.id.no_pic_text).setVisibility(View.VISIBLE);
        } else if (this.viewer.mCurrentPosition == this.viewer.mCount) {
            --this.viewer.mCurrentPosition;
        }
        ImageViewTouch[] imageViewTouchArray = this.viewer.mImageViews;
        int n = imageViewTouchArray.length;
        for (int i = 0; i < n; ++i) {
            ImageViewTouch imageViewTouch = imageViewTouchArray[i];
            imageViewTouch.clear();
        }
        this.viewer.mCache.clear();
        this.viewer.setImage(this.viewer.mCurrentPosition);
        Log.d("ViewImage", "Leave mDeleteImageRunnable.run().");
    }
}
