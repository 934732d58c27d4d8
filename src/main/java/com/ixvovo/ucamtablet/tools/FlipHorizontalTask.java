/*
 * Runnable that flips the edited image by passing -1 to handleFlipAction, writing a log line on
 * entry and on exit.
 */
package com.ixvovo.ucamtablet.tools;

class FlipHorizontalTask implements Runnable {
    final ImageEditControlActivity activity;

    FlipHorizontalTask(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "handleFlipHorizontalAction(): ENTRY.");
        this.activity.handleFlipAction(-1);
        this.activity.log("ImageEditControlActivity", "handleFlipHorizontalAction(): LEAVE.");
    }
}
