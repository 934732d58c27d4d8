/*
 * Runnable whose only action is asking the viewer to refresh its view.
 */
package com.ixvovo.ucamtablet.common;

class ViewImageRefreshTask
implements Runnable {
    final ViewImage viewer;

    ViewImageRefreshTask(ViewImage viewImage) {
        this.viewer = viewImage;
    }

    @Override
    public void run() {
        this.viewer.refreshView();
    }
}
