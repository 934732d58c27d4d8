/*
 * Runnable that unregisters the owner from its listener host, then dismisses the owner's progress
 * dialog if it still has a window.
 */
package com.ixvovo.ucamtablet.tools;

class FinishTask implements Runnable {
    final TaskHost owner;

    FinishTask(TaskHost taskHost) {
        owner = taskHost;
    }

    @Override
    public void run() {
        owner.listenerHost.removeListener(owner);
        if(owner.progressDialog.getWindow() !=null)
        owner.progressDialog.dismiss();
    }
}
