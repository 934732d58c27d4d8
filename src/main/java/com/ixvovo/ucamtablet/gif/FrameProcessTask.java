/*
 * Runnable that crops one JPEG frame to a square bitmap and stores it at slot pictureCount of the
 * mode's capture array.
 */
package com.ixvovo.ucamtablet.gif;

class FrameProcessTask implements Runnable {

    final GIFMode mode;

    final byte[] data;

    FrameProcessTask(GIFMode ui, byte[] jpegData) {
        mode = ui;
        data = jpegData;
    }

    @Override
    public void run() {
        mode.capturedBitmaps[mode.pictureCount] = mode.cropToSquare(data);
        // A null crop leaves the count unchanged and sends no message, so the next frame
        // overwrites the same slot. On success the count advances and message 5 goes to the mode's
        // handler after 200 ms.
        if (mode.capturedBitmaps[mode.pictureCount] != null) {
            mode.pictureCount++;
            mode.mHandler.sendEmptyMessageDelayed(5, 200L);
        }
    }
}
