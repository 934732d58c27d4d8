/*
 * Lets the user pick existing gallery images, requiring at least two and allowing at most the GIF
 * picture count from settings. It sends their paths and a target frame size to GIFEditActivity.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.ixvovo.ucamtablet.Camera;
import com.ixvovo.ucamtablet.CameraPrefs;
import com.ixvovo.ucamtablet.PreferenceStore;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.common.BaseImagePicker;
import com.ixvovo.ucamtablet.gallery.GalleryImage;
import com.ixvovo.ucamtablet.event.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

public class GifImagePicker extends BaseImagePicker {
    private static String TAG = "GifImagePicker";
    /**
     * Stays -1 until onResume parses the setting, and keeps its last value if parsing fails.
     */
    private int maxPictureCount = -1;

    @Override
    protected void onImagesPicked(List mImages) {
        ArrayList<String> imagePaths = new ArrayList<String>();
        int fitGifSize = 0;
        for (GalleryImage image : (List<GalleryImage>) mImages) {
            imagePaths.add(image.getDataPath());
            int minEdge = image.getWidth() > image.getHeight() ? image.getHeight() : image.getWidth();
            if (fitGifSize == 0) {
                fitGifSize = minEdge;
            }
            if (fitGifSize < minEdge) {
                fitGifSize = minEdge;
            }
        }
        Intent i = new Intent(GifImagePicker.this, GIFEditActivity.class);
        i.putExtra("fromOutSide", true);
        i.putStringArrayListExtra("uriList", imagePaths);
        i.putExtra("fitGifSize", fitGifSize);
        // If GIFEditActivity cannot be found, the error is only logged and the picker stays open.
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, " GIFEditActivity is not found.", e);
        }
    }

    @Override
    protected int getMaxImageCount() {
        return maxPictureCount;
    }

    @Override
    protected int getMinCount() {
        return 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A store is built, upgraded and bound to camera id 0 only when none is cached for the
        // default camera.
        PreferenceStore settings = PreferenceStore.getCached(Camera.defaultCameraId);
        if (settings == null) {
            settings = new PreferenceStore(this, Camera.defaultCameraId);
            CameraPrefs.upgradeVersion(settings.getGlobalPreferences());
            settings.setLocalId(this, 0);
            CameraPrefs.saveCameraId(settings, 0);
        }
        String pictureNumberS = settings.getString("pref_gif_mode_pic_number_key",
                getString(R.string.pref_gif_mode_pic_num_default));
        try {
            maxPictureCount = Integer.parseInt(pictureNumberS);
        } catch (Exception NumberFormatException) {
        }
        ActivityTracker.getInstance().recordStart(this);
    }
}
