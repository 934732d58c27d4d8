/*
 * Applies an SRC_OVER xfermode pass to the activity's edited frames, using the stored crop
 * rectangle, offset and blur radius, and writes each result back into the same slot.
 */
package com.ixvovo.ucamtablet.gif;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

class ApplyXfermodeTask implements Runnable {
	final GIFEditActivity activity;
	final int cropX;
	final int cropY;
	final int cropWidth;
	final int cropHeight;
	final int offsetX;
	final int offsetY;
	final int blurRadius;

	ApplyXfermodeTask(GIFEditActivity activity, int cropX, int cropY, int cropWidth, int cropHeight, int offsetX, int offsetY, int blurRadius) {
		this.activity = activity;
		this.cropX = cropX;
		this.cropY = cropY;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.blurRadius = blurRadius;
	}

	public void run() {
		// The loop ends early once AsyncTaskHelper.shouldContinue returns false, which leaves the
		// later frames unchanged.
		for (int size = 0; size < activity.frameCount && AsyncTaskHelper.shouldContinue(); size++) {
			// Null or recycled frames are skipped and keep their slot as is.
			if (activity.editedFrames[size] != null && !activity.editedFrames[size].isRecycled()) {
				activity.editedFrames[size] = AsyncTaskHelper.applyXfermode(activity.editedFrames[size], cropX, cropY, cropWidth, cropHeight,
					offsetX, offsetY, blurRadius, new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			}
		}
	}
}
