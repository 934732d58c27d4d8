package com.ixvovo.ucamtablet.host;

import android.app.ActivityManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Stands in for the system's memory report (ActivityManager.getMemoryInfo) on the Robolectric
 * host, which reports 0 bytes: a tablet with 2 GiB of memory, of which this process's heap in use
 * is taken; the low-memory threshold is 96 MiB. Registered in
 * src/test/resources/robolectric.properties.
 */
@Implements(ActivityManager.class)
public class ShadowDeviceMemory extends ShadowActivityManager {
    private static final long TOTAL = 2L << 30;
    private static final long THRESHOLD = 96L << 20;

    @Implementation
    @Override
    protected void getMemoryInfo(ActivityManager.MemoryInfo outInfo) {
        Runtime runtime = Runtime.getRuntime();
        outInfo.totalMem = TOTAL;
        // Android reports free memory for the whole system; here 100 MiB of heap in use gives 2048
        // - 100 = 1948 MiB.
        outInfo.availMem = TOTAL - (runtime.totalMemory() - runtime.freeMemory());
        outInfo.threshold = THRESHOLD;
        outInfo.lowMemory = outInfo.availMem < THRESHOLD;
    }
}
