/*
 * Runs the native effect for one frame on its own thread. It converts yuvData with the chosen
 * effect into the view's bitmap under the write lock, posts message 28 on success, and always
 * resets mThread so the view can start the next frame.
 */
package com.ixvovo.ucamtablet.realtimefilter.jniprocess;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;

/** Create real time processor to process YUV data */
class ProcessRunnable implements Runnable {
	
	final NativeProcessView processView;
	
	ProcessRunnable (NativeProcessView view) {
		this.processView = view;
	}
	
	@Override
	public void run() {
		
		if (processView.processing || processView.yuvData == null) {
			processView.processing = false;
		} else {
			processView.processing = true;
			processView.bitmapLock.writeLock().lock();
			// A result of -1 is a failure: the flags are reset, the lock is released and nothing
			// is posted.
			if (ImageProcessJni.ImageColorProcessYUVWithBitmap(
					processView.yuvData,
					processView.effectType,
					processView.mBitmap,
					0,
					processView.swapSize,
					processView.rotation) == -1) {
				processView.processing = false;
				processView.mThread = null;
				processView.bitmapLock.writeLock().unlock();
				return;
			}
			processView.bitmapLock.writeLock().unlock();
			
			if (processView.mHandler != null) {
				processView.mHandler.sendEmptyMessage(28);
			}
		}
		processView.mThread = null;
	}
}
