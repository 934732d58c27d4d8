/*
 * Callbacks for changes in grid position, selection mode, column count and scale.
 */
package com.ixvovo.ucamtablet.common;

public interface LoaderListener {

    void onPositionChanged(int position);
    
    public void onModeChanged(boolean selectionMode);

    public void onCountChanged(int columCount);
    
    public void onScaleChanged(float scale);
}
