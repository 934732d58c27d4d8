/*
 * A single-method callback that receives a full path string.
 */
package com.ixvovo.ucamtablet.common;

public interface PathCallback {
    public abstract void onPathSelected(String fullPath);
}
