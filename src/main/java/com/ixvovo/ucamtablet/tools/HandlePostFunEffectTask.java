/*
 * Applies one effect, chosen by position within the current effectCategory, to imageData in native
 * code. It then decodes the returned bytes into a Bitmap and sets it on editImage.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.ResourceTables;
import com.ixvovo.ucamtablet.jni.ImageProcessJni;

class HandlePostFunEffectTask implements Runnable {
    final ImageEditControlActivity activity;
    final int position;

    HandlePostFunEffectTask(ImageEditControlActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "handlePostFunEffect(): ENTRY and actionCode is " + this.activity.actionCode);
        // effectTag is the modeGroups entry at the given position; for example, category 2 and
        // position 3 give modeGroups[2][3]. A position outside the row throws
        // ArrayIndexOutOfBoundsException.
        int effectTag = ResourceTables.modeGroups[this.activity.effectCategory][this.position];
        int total = ResourceTables.modeGroups[this.activity.effectCategory].length;
        this.activity.getEffectProcessor().setEffectCount(total);
        ImageProcessJni.SetEffectCategory(this.activity.effectCategory);
        ImageProcessJni.SetEffectSrcBuffer(this.activity.imageData, this.activity.imageData.length, effectTag, null);
        // The returned bytes are decoded whole, from offset 0 to their length, using options from
        // BitmapRecycler.
        byte[] nativeOrderData = ImageProcessJni.ExecuteEffect();
        Bitmap newBmp;
        // If decoding fails, memory is released and decoding of the effect output is
        // retried; below 2 it stops with a fatal message.
        for (newBmp = BitmapFactory.decodeByteArray(nativeOrderData, 0, nativeOrderData.length, BitmapRecycler.createDecodeOptions()); newBmp == null; newBmp = BitmapFactory.decodeByteArray(nativeOrderData, 0, nativeOrderData.length, BitmapRecycler.createDecodeOptions())) {
            if (this.activity.editImage.releaseMemory() < 2) {
                AsyncTaskHelper.showToast(this.activity, R.string.edit_operation_memory_low_warn, 0);
                return;
            }
        }
        // This line is reached only after a decode has succeeded, so setBitmap never receives null
        // here.
        this.activity.editImage.setBitmap(newBmp);
        this.activity.log("ImageEditControlActivity", "handlePostFunEffect(): LEAVE.");
    }
}
