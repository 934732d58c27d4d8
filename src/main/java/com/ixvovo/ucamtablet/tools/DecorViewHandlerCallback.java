/*
 * Handles messages for an ImageEditViewDecorView: message -1 unlocks the view and drops any
 * further queued -1 messages, and every message is reported as handled.
 */
package com.ixvovo.ucamtablet.tools;

import android.os.Handler;
import android.os.Message;

class DecorViewHandlerCallback implements Handler.Callback {
    final ImageEditViewDecorView decorView;

    DecorViewHandlerCallback(ImageEditViewDecorView view) {
        this.decorView = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                this.decorView.locked = false;
                this.decorView.handler.removeMessages(-1);
                break;
            default:
        }

        return true;
    }
}
