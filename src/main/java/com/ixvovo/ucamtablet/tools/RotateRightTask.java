/*
 * Runnable that rotates the edited image by passing 90 to handleRotateAction, writing a log line
 * on entry and on exit.
 */
package com.ixvovo.ucamtablet.tools;

class RotateRightTask implements Runnable {
    final ImageEditControlActivity activity;

    RotateRightTask(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "handleRotateLeftAction(): ENTRY.");
        this.activity.handleRotateAction(90);
        this.activity.log("ImageEditControlActivity", "handleRotateLeftAction(): LEAVE.");
    }
}
