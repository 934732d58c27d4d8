/*
 * Creates shortcuts one at a time on a background thread. For each of the first itemCount
 * positions in indices, it waits two seconds, asks BitmapRecycler to create the shortcut for that
 * index in the three parallel arrays, then polls up to ten times at 500 ms for it to appear. It
 * stops early when the camera activity exists and is paused.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;

import java.util.ArrayList;

final class StaggeredLaunchThread extends Thread {

    /**
     * indices must hold at least itemCount Integers, each a valid index into packageNames,
     * classNames and flags.
     */
    final int         itemCount;
    final ArrayList   indices;
    final Activity    activity;
    final String[]    packageNames;
    final String[]    classNames;
    final int[]       flags;

    StaggeredLaunchThread(int itemCount, ArrayList indices, Activity activity, String[] packageNames, String[] classNames, int[] flags) {
        super();
        this.itemCount = itemCount;
        this.indices = indices;
        this.activity = activity;
        this.packageNames = packageNames;
        this.classNames = classNames;
        this.flags = flags;
    }

    @Override
    public void run() {
        int i;
        for (i = 0; i < itemCount; i++) {
            try {
                // Interrupted sleeps are ignored, so an interrupt does not stop the thread.
                sleep(2000);
            } catch (Exception e) {
            }
            // A null Camera.instance counts as not paused, so shortcuts are still made.
            if (Camera.instance == null || !Camera.instance.paused) {
                int idx = ((Integer)indices.get(i)).intValue();
                BitmapRecycler.createShortcut(activity, packageNames[idx], classNames[idx], flags[idx]);

                int j;
                for (j = 0; !BitmapRecycler.hasShortcut(activity, packageNames[idx]) && j < 10; j++)
                    try {
                        sleep(500);
                    } catch (Exception e) {
                    }
            } else {
                return;
            }
        }
    }
}
