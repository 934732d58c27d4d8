/*
 * Both methods are called on every face update, with false when nothing qualifies.
 */
package com.ixvovo.ucamtablet.face;

/**
 * Told by FaceView when the faces it shows smile or blink.
 */
public interface FaceDetectionListener {
    void onSmileDetected(boolean smiled);

    void onBlinkDetected(boolean blink);
}
