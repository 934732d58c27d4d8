/*
 * Callback for components that need to know when a busy state begins or ends.
 */
package com.ixvovo.ucamtablet;

/**
 * Interface for busy state notifications.
 */
public interface BusyListener {
    void setBusy(boolean flag);
}
