/*
 * Lets callers ask whether the panel's option popup is on screen.
 */
package com.ixvovo.ucamtablet.tools;

import android.widget.PopupWindow;

/**
 * Keeps the option popup of the brush or label panel.
 */
public class PopupHelper {
    PopupWindow popup;

    public boolean isOpened() {
        // Returns false before any popup is set, as well as when it is not showing.
        return popup != null && popup.isShowing();
    }
}
