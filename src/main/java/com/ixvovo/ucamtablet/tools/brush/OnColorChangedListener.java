/*
 * Called with the picked colour as an ARGB int.
 */
package com.ixvovo.ucamtablet.tools.brush;

/**
 * Told when a colour is picked in the colour grid.
 */
public interface OnColorChangedListener {
	void onColorChanged(int color);
}
