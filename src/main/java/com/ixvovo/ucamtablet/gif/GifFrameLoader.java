/*
 * Decodes each listed path at the given sample size into the activity's original frames, packing
 * successful bitmaps at the front.
 */
package com.ixvovo.ucamtablet.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;

class GifFrameLoader implements Runnable {
	final GIFEditActivity activity;
	final int count;
	final ArrayList paths;
	final int sampleSize;

	GifFrameLoader(GIFEditActivity activity, int count, ArrayList paths, int sampleSize) {
		this.activity = activity;
		this.count = count;
		this.paths = paths;
		this.sampleSize = sampleSize;
	}

	public void run() {
		int i = 0;
		for (int n = 0; n < count; n++) {
			Bitmap bmp = activity.decodeScaledBitmap((String) paths.get(n), sampleSize);
			if (bmp != null) {
				activity.originalFrames[i] = bmp;
				i++;
			} else {
				activity.needsDecode = true;
				activity.frameCount--;
			}
		}
	}
}
