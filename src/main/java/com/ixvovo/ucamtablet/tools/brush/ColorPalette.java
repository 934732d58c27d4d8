/*
 * Gives fourteen opaque ARGB colours in grid order; the array is public and can be changed.
 */
package com.ixvovo.ucamtablet.tools.brush;

/**
 * The colours offered in the graffiti colour grid.
 */
public class ColorPalette {
	public static int[] colors = { 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF80FF00, 0xFF00FF00, 0xFF00FFFF,
			0xFF0080FF, 0xFF0000FF, 0xFF8000FF, 0xFFFF00FF, 0xFFFFFFFF, 0xFF808080, 0xFF000000, 0xFF804000 };
}
