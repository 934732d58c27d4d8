/*
 * Background step for FunEffectProcessor that prepares the image, saves it to saveTarget and only
 * then posts message 6, carrying imageIndex and mBitmap, to mHandler when a handler exists.
 */
package com.ixvovo.ucamtablet;

import android.os.Message;

class SaveImageRunnable implements Runnable {
	final FunEffectProcessor processor;
	
	SaveImageRunnable(FunEffectProcessor funEffectProcessor)
	{
		this.processor=funEffectProcessor;
	}
       @Override
        public void run() {
            processor.prepareImage();
            processor.saveImage(processor.saveTarget);
            if (processor.mHandler != null) {
                Message msg = processor.mHandler.obtainMessage(
                        6, processor.imageIndex, 0, processor.mBitmap);
                processor.mHandler.sendMessage(msg);
            }
        }
 }
