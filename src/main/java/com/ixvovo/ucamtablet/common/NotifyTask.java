/*
 * Completion counterpart of LoadTask. It applies the same generation and cancel test before
 * calling focusCenterView on the listener.
 */
package com.ixvovo.ucamtablet.common;

/** Tells the listener a pass has finished, unless a newer pass or a cancel came first. */
class NotifyTask implements Runnable {
    final LoaderTask task;
    final int generation;

    NotifyTask(LoaderTask task, int generation) {
        this.task = task;
        this.generation = generation;
    }

    @Override
    public void run() {
        if (generation == task.loader.generation && !task.loader.mCancel) {
            task.loader.loadPolicy.focusCenterView();
        }
    }
}
