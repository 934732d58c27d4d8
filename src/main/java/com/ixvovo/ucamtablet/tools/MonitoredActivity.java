/*
 * Forwards the activity's create, start, stop and destroy callbacks to registered listeners. Each
 * callback first runs the superclass method and then calls every listener in the order it was
 * added.
 */
package com.ixvovo.ucamtablet.tools;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {
    /**
     * A raw list cast to the listener type when iterated; addListener skips a listener that
     * contains() already finds.
     */
    private final ArrayList mListeners = new ArrayList();

    public void addListener(ActivityLifecycleListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ActivityLifecycleListener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A listener added after onCreate does not receive this event, and since the list is
        // iterated directly, callbacks must not add or remove listeners.
        for (ActivityLifecycleListener listener: (ArrayList<ActivityLifecycleListener>) mListeners) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityLifecycleListener listener: (ArrayList<ActivityLifecycleListener>) mListeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleListener listener: (ArrayList<ActivityLifecycleListener>) mListeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityLifecycleListener listener: (ArrayList<ActivityLifecycleListener>) mListeners) {
            listener.onActivityStopped(this);
        }
    }
}
