/*
 * Handler that calls the host's refresh() for every message it receives, whatever the message
 * holds.
 */
package com.ixvovo.ucamtablet.tools;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final HostCallback host;

    RefreshHandler(HostCallback host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        host.refresh();
    }
}
