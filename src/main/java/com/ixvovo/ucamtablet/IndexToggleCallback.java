/*
 * Callback reporting that the item at a position was checked or unchecked.
 */
package com.ixvovo.ucamtablet;

public interface IndexToggleCallback {
    void onItemChecked(int position, boolean checked);
}
