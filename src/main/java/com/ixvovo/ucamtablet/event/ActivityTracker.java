/*
 * Holds a single tracker that reports activity lifecycle to StatEvents. A start pairs a resume
 * with the beginning of a MODULE_USAGE event labeled with the context's simple class name, and a
 * stop pairs a pause with the end of that event. A pause only refreshes the online config.
 */
package com.ixvovo.ucamtablet.event;

import android.content.Context;

import org.aspectj.lang.NoAspectBoundException;

public class ActivityTracker {
    public static ActivityTracker INSTANCE = null;

    ActivityTracker() {}

    public static ActivityTracker getInstance() {
        // The instance is created in the static initializer; if that threw, the saved error is
        // rethrown here inside NoAspectBoundException.
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com_ixvovo_ucamtablet_stat_StatActivity",
                    initError);
        }
        return INSTANCE;
    }

    private static void initInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ActivityTracker();
        }
    }

    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    public void recordStart(final Context context) {
        StatEvents.onResume(context);
        StatEvents.onEventBegin(context, "MODULE_USAGE", context.getClass().getSimpleName());
    }

    public void recordStop(final Context context) {
        StatEvents.onPause(context);
        StatEvents.onEventEnd(context, "MODULE_USAGE", context.getClass().getSimpleName());
    }

    public void recordPause(final Context context) {
        StatEvents.updateOnlineConfig(context);
    }
}
