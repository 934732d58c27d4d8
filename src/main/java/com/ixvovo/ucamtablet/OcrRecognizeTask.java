/*
 * Runs OCR over a recognizer's image buffer on whichever thread executes it. It passes the text
 * back to the recognizer, then posts message 116 to the recognizer's result handler if one is set.
 */
package com.ixvovo.ucamtablet;

import android.os.Message;
import android.util.Log;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;

class OcrRecognizeTask implements Runnable {
    final TextRecognizer identifyMode;

    OcrRecognizeTask(TextRecognizer recognizer) {
        this.identifyMode = recognizer;
    }

    @Override
    public void run() {
        // The buffer, width and height are read when run() starts, so the recognizer must have
        // filled them before the task is scheduled.
        String text = ImageProcessJni.ImageOcrProcessBuffer(identifyMode.data,
                identifyMode.width, identifyMode.height);
        Log.d("IdentifyMode", "identify text: " + text);
        identifyMode.recognizeText(text);
        if (identifyMode.resultHandler != null) {
            Message msg = identifyMode.resultHandler.obtainMessage(116, 0, 0, null);
            identifyMode.resultHandler.sendMessage(msg);
        }
    }
}
