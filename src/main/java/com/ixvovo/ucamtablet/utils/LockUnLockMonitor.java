package com.ixvovo.ucamtablet.utils;

import android.os.Handler;

/**
 * Holds the handler that receives screen on, off and unlock messages.
 */
public class LockUnLockMonitor {
    /**
     * Messages are sent to this handler only while it is non-null; clearing it stops delivery.
     */
    Handler mHandler;
}
