/*
 * ActivityLifecycleListener whose four callbacks all do nothing, for use where a listener is
 * required but no lifecycle handling is needed.
 */
package com.ixvovo.ucamtablet.tools;

public class NoOpActivityListener implements ActivityLifecycleListener {
    @Override
    public void onActivityCreated(MonitoredActivity activity) {
    }

    @Override
    public void onActivityDestroyed(MonitoredActivity activity) {
    }

    @Override
    public void onActivityStarted(MonitoredActivity activity) {
    }

    @Override
    public void onActivityStopped(MonitoredActivity activity) {
    }
}
