/*
 * Dialog key listener that returns true for every key code, so the dialog consumes all keys, Back
 * included.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlockListener implements DialogInterface.OnKeyListener {
    final Camera camera;

    KeyBlockListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
        default:
            return true;
        }
    }
}
