package com.ixvovo.ucamtablet;

/**
 * Told by ReviewViewGroup which page is current; changed is true when the page differs from the
 * previous one.
 */
public interface PageChangeListener {
    void onItemChecked(int page, boolean changed);
}
