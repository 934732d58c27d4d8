/*
 * Runnable that calls initialize on its OverlayHandler with that handler's own mContext, and
 * discards any Exception thrown.
 */
package com.ixvovo.ucamtablet;

class BackgroundInitTask implements Runnable {

    final OverlayHandler owner;
    BackgroundInitTask(OverlayHandler overlayHandler) {
        owner = overlayHandler;
    }

    public void run() {
        try {
            owner.initialize(owner.mContext);
        } catch (Exception e) {
        }
    }
}
