/*
 * Callback with a single onRefresh method that takes no arguments and returns nothing.
 */
package com.ixvovo.ucamtablet;

public interface RefreshCallback {
    public void onRefresh();
}
