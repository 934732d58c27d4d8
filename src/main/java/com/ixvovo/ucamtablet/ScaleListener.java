/*
 * Callback for a scale gesture: each intermediate scale, the final scale, and cancellation.
 */
package com.ixvovo.ucamtablet;

public interface ScaleListener {
	public void onScaleChanged(float newScale);
	public void onScaleEnded(float finalScale);
	public void onCancel();
}
