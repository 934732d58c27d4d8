/*
 * Receives the create, destroy, start and stop steps of a MonitoredActivity.
 */
package com.ixvovo.ucamtablet.tools;

/**
 * Told of the life-cycle steps of a MonitoredActivity.
 */
public interface ActivityLifecycleListener {
    void onActivityCreated(MonitoredActivity activity);

    void onActivityDestroyed(MonitoredActivity activity);

    void onActivityStarted(MonitoredActivity activity);

    void onActivityStopped(MonitoredActivity activity);
}
