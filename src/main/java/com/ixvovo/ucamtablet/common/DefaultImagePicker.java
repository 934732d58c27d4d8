/*
 * Sets the shared picker base class to pick mode 1 with a per-launch image cap and returns the
 * picked image URIs to the caller. A single pick returns an intent aimed at
 * ImageEditControlActivity, and a multi pick returns one aimed at PuzzleActivity. Both carry a Uri
 * array under "Extra.Image.Uris", and the activity then finishes.
 */
package com.ixvovo.ucamtablet.common;

import android.content.Intent;
import android.net.Uri;

import com.ixvovo.ucamtablet.gallery.GalleryImage;
import com.ixvovo.ucamtablet.puzzle.PuzzleActivity;
import com.ixvovo.ucamtablet.tools.ImageEditControlActivity;

import java.util.List;

public class DefaultImagePicker extends BaseImagePicker{

    /**
     * -1 means the cap has not been read yet; getMaxImageCount fills it once from the launch
     * intent and then caches it.
     */
    private int mMaxLimit = -1;

    @Override
    protected int getPickMode() {
        return 1;
    }

    @Override
    protected int getMaxImageCount() {
        if (mMaxLimit == -1) {
            Intent intent = getIntent();
            if (intent != null) {
                mMaxLimit = intent.getIntExtra("Extra.Image.MaxLimit", 9);
            }
            // Covers both a null intent and an extra explicitly set to -1, and both end at the
            // default of 9.
            if (mMaxLimit == -1) {
                mMaxLimit = 9;
            }
        }
        return mMaxLimit;
    }

    @Override
    protected void onImagePicked(GalleryImage item) {
        Intent result = new Intent(this, ImageEditControlActivity.class);
        Uri[] uris = new Uri[1];
        uris[0] = item.getUri();
        result.putExtra("Extra.Image.Uris", uris);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onImagesPicked(List<GalleryImage> items) {
        Intent result = new Intent(this, PuzzleActivity.class);
        Uri[] uris = new Uri[items.size()];
        for (int i = 0; i < items.size(); i++) {
            uris[i] = items.get(i).getUri();
        }
        result.putExtra("Extra.Image.Uris", uris);
        setResult(RESULT_OK, result);
        finish();
    }

}
