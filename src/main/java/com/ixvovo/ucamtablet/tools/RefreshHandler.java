package com.ixvovo.ucamtablet.tools;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that calls refresh on the canvas for every message, whatever its content.
 */
class RefreshHandler extends Handler {
    final ShapeCanvas host;

    RefreshHandler(ShapeCanvas host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        host.refresh();
    }
}
