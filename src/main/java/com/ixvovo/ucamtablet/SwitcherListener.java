/*
 * Callback for when a Switcher is toggled on or off.
 */
package com.ixvovo.ucamtablet;

public interface SwitcherListener {
    public void onSwitcherToggled(Switcher s, boolean enable);
}
