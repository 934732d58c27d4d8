/*
 * Applies a photo frame or a texture to the activity's ARGB buffer in native code and shows the
 * result in editImage. The resource path is taken at selectedResourceIndex from photoFrameNames
 * when actionCode is 5, or from textureNames when it is 6. Any other actionCode passes a null
 * path. If the native call returns null, the image on screen is left unchanged.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.util.Log;

import com.ixvovo.ucamtablet.EngineInitializer;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.jni.ImageProcessJni;

class HandleArgbTask implements Runnable {
    final ImageEditControlActivity activity;

    HandleArgbTask(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "handleArgb(): ENTRY and actionCode is " + this.activity.actionCode);
        Bitmap argbBitmap;
        String effectConfigFilePath = this.activity.actionCode == 5 ? AsyncTaskHelper.getResourcePath(this.activity.photoFrameNames[this.activity.selectedResourceIndex], "photoframe", EngineInitializer.photoFramePath) : this.activity.actionCode == 6 ? AsyncTaskHelper.getResourcePath(this.activity.textureNames[this.activity.selectedResourceIndex], "texture", EngineInitializer.texturePath) : null;
        int[] data = ImageProcessJni.AddPhotoFrame4ArgbBuffer(this.activity.argbBuffer, this.activity.bufferWidth, this.activity.bufferHeight, effectConfigFilePath);
        if (data != null) {
            do {
                try {
                    // The native result holds one int per pixel, so the bitmap is built at the
                    // same bufferWidth by bufferHeight size as the input buffer.
                    argbBitmap = Bitmap.createBitmap(data, this.activity.bufferWidth, this.activity.bufferHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    argbBitmap = null;
                    Log.w("ImageEditControlActivity", "handleArgb(): code has a memory leak is detected...");
                }
                // A failed allocation frees memory through editImage.releaseMemory and the loop
                // tries again. Once releaseMemory returns a value below 2, the task shows a
                // low-memory toast and returns without changing the image.
                if (argbBitmap == null && this.activity.editImage.releaseMemory() < 2) {
                    AsyncTaskHelper.showToast(this.activity, R.string.edit_operation_memory_low_warn, 0);
                    return;
                }
            } while (argbBitmap == null);
            this.activity.editImage.setBitmap(argbBitmap);
            this.activity.log("ImageEditControlActivity", "handleArgb(): LEAVE.");
        }
    }
}
