/*
 * Runs one effect pass for the activity's current effect category on its first frame. It sizes the
 * effect processor to that category's sub-effects, tells the native side the category and resets
 * the processor, then supplies the frame and builds thumbnails only when the processor asks for
 * source data. Last, the same frame is given to the native effect, which is executed.
 */
package com.ixvovo.ucamtablet.gif;

import com.ixvovo.ucamtablet.ResourceTables;
import com.ixvovo.ucamtablet.jni.ImageProcessJni;

class EffectThumbnailTask implements Runnable {
	final GIFEditActivity activity;

	EffectThumbnailTask(GIFEditActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// currentEffect must be a valid modeGroups index, so this must not run while the tab
		// switches have left it at -1.
		int subEffectCount = ResourceTables.modeGroups[activity.currentEffect].length;
		// The processor learns the count before reset, so the reset can work with the count for
		// the current category.
		activity.funEffectProcessor.setEffectCount(subEffectCount);
		ImageProcessJni.SetEffectCategory(activity.currentEffect);
		activity.funEffectProcessor.reset();
		// Only the first frame is used as the source, so frameData must not be empty.
		byte[] frame = (byte[]) activity.frameData.get(0);
		if (activity.funEffectProcessor.needsSourceData()) {
			activity.funEffectProcessor.setSourceData(frame);
			activity.funEffectProcessor.generateThumbnails();
		}
		// The byte array is passed with its full length as the buffer size, and the category is
		// passed again along with the buffer.
		ImageProcessJni.SetEffectSrcBuffer(frame, frame.length, activity.currentEffect, null);
		ImageProcessJni.ExecuteEffect();
	}
}
