/*
 * Calls hideHint on the owning HintPopup when run.
 */
package com.ixvovo.ucamtablet;

class HideRunnable implements Runnable {
    final HintPopup owner;

    HideRunnable(HintPopup hp) {
        owner = hp;
    }

    @Override
    public void run() {
        owner.hideHint();
    }
}
