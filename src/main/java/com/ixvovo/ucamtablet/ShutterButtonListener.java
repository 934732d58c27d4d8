/*
 * Callbacks for a ShutterButton's click and for its focus change with a pressed flag.
 */
package com.ixvovo.ucamtablet;

public interface ShutterButtonListener
{
    public void onShutterClick(ShutterButton b);

    public void onShutterFocusChanged(ShutterButton b, boolean pressed);
}
