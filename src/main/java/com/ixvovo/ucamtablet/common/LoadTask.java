/*
 * Posted from a loader's worker for each result. At run time it compares its saved generation with
 * the loader's current one, and results from a superseded or cancelled pass are dropped.
 */
package com.ixvovo.ucamtablet.common;

import com.ixvovo.ucamtablet.tools.RotatedBitmap;

/** Hands one loaded bitmap to the listener, unless a newer pass or a cancel came first. */
class LoadTask implements Runnable {
    final LoaderTask task;
    final int generation;
    final int position;
    final int offset;
    final RotatedBitmap holder;
    final boolean isCachedThumb;

    LoadTask(LoaderTask task, int generation, int position, int offset, RotatedBitmap holder, boolean isCachedThumb) {
        this.task = task;
        this.generation = generation;
        this.position = position;
        this.offset = offset;
        this.holder = holder;
        this.isCachedThumb = isCachedThumb;
    }

    @Override
    public void run() {
        // Both tests are made when the task runs, not when it was posted, so a pass that ended in
        // the meantime is caught here.
        if (generation == task.loader.generation && !task.loader.mCancel) {
            task.loader.loadPolicy.onBlockLoaded(position, offset, holder, isCachedThumb);
        } else {
            // A dropped result is recycled at once instead of waiting for garbage collection.
            holder.recycle();
        }
    }
}
