/*
 * Prepares and runs a native effect pass on imageData for the activity's effectCategory, without
 * displaying a result. It takes the effect count from that category's row in modeGroups and
 * selects the category in native code. It then resets the effect processor and, if the processor
 * asks for source data, gives it imageData and generates thumbnails before ExecuteEffect runs.
 */
package com.ixvovo.ucamtablet.tools;

import com.ixvovo.ucamtablet.ResourceTables;
import com.ixvovo.ucamtablet.jni.ImageProcessJni;

class HandleFunEffectTask implements Runnable {
    final ImageEditControlActivity activity;

    HandleFunEffectTask(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "handleFunEffect(): ENTRY and actionCode is " + this.activity.actionCode);
        int total = ResourceTables.modeGroups[this.activity.effectCategory].length;
        this.activity.getEffectProcessor().setEffectCount(total);
        ImageProcessJni.SetEffectCategory(this.activity.effectCategory);
        this.activity.getEffectProcessor().reset();
        if (this.activity.getEffectProcessor().needsSourceData()) {
            this.activity.getEffectProcessor().setSourceData(this.activity.imageData);
            this.activity.getEffectProcessor().generateThumbnails();
        }
        // The category number itself is passed where HandlePostFunEffectTask passes a single
        // effect tag.
        ImageProcessJni.SetEffectSrcBuffer(this.activity.imageData, this.activity.imageData.length, this.activity.effectCategory, null);
        ImageProcessJni.ExecuteEffect();
        this.activity.log("ImageEditControlActivity", "handleFunEffect(): LEAVE");
    }
}
