/*
 * Feeds loaded image blocks to ViewImage's image views and its bitmap cache, keying both by
 * position plus offset. Results for a position other than the current one are recycled. Otherwise
 * the bitmap is cached when bl is set and shown in image view offset + 1.
 */
package com.ixvovo.ucamtablet.common;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.tools.RotatedBitmap;

import android.graphics.BitmapFactory;

class ViewImagePagerListener implements BlockLayoutListener {
    final ViewImage viewer;

    ViewImagePagerListener(ViewImage viewImage) {
        this.viewer = viewImage;
    }

    @Override
    public void onBlockLoaded(int n, int n2, RotatedBitmap bitmapHolder, boolean bl) {
        if (n != this.viewer.mCurrentPosition) {
            bitmapHolder.recycle();
            return;
        }
        if (bl) {
            this.viewer.mCache.cacheBitmap(n + n2, bitmapHolder.getBitmap());
        }
        // Offset 0 lands on index 1, the same view that focusCenterView focuses.
        ImageViewTouch imageViewTouch = this.viewer.mImageViews[n2 + 1];
        if (bitmapHolder == null) {
            bitmapHolder = new RotatedBitmap(BitmapFactory.decodeResource(this.viewer.getResources(), R.drawable.thumbnail_placeholder));
        }
        imageViewTouch.setImageHolder(bitmapHolder, bl);
    }

    @Override
    public void focusCenterView() {
        this.viewer.mImageViews[1].setFocusableInTouchMode(true);
        this.viewer.mImageViews[1].requestFocus();

    }

    @Override
    public int[] getPreloadOffsets() {
        return ViewImage.sPreloadOffsets;
    }

    @Override
    public boolean needsLoad(int n, int n2) {
        // Uses the same n + n2 key as cacheBitmap, so cached neighbours are not loaded again.
        return !this.viewer.mCache.isCached(n + n2);
    }

    @Override
    public boolean isCenterOffset(int n, int n2) {
        return n2 == 0;
    }

    @Override
    public int getBlockSize(int n, int n2) {
        // The block size is fixed at 2048 for every position and offset.
        return 2048;
    }
}
