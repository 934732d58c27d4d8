/*
 * Passes each loaded image block to ViewImage. A block for any position but the current one is
 * recycled. One for the current position goes into image view offset + 1 and, when bl is set, into
 * the bitmap cache under position plus offset.
 */
package com.ixvovo.ucamtablet.common;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.tools.RotatedBitmap;

import android.graphics.BitmapFactory;

class ViewImageSlideListener implements BlockLayoutListener {
    final ViewImage viewer;

    ViewImageSlideListener(ViewImage viewImage) {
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
        // Offset 0 maps to index 1, the view that focusCenterView gives focus.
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
        // A load is needed only when the n + n2 key that cacheBitmap uses is absent.
        return !this.viewer.mCache.isCached(n + n2);
    }

    @Override
    public boolean isCenterOffset(int n, int n2) {

        return n2 == 0;
    }

    @Override
    public int getBlockSize(int n, int n2) {

        // Every position and offset gets the same 2048 block size.
        return 2048;
    }
}
