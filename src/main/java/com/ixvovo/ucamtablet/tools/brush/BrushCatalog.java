/*
 * Holds the fixed preset brushes and a shared, changeable list of saved ones, and tells the brush
 * list where the saved ones start.
 */
package com.ixvovo.ucamtablet.tools.brush;

import java.util.ArrayList;

/**
 * The built-in brush presets, followed in the brush list by the brushes the user saved.
 */
public class BrushCatalog {
	/**
	 * Types 1 to 7 are path brushes, and 101 and 102 are stamp brushes, matching the ranges in
	 * BrushConfig.
	 */
	public static final BrushItem[] PRESETS = { new BrushItem(1, "#ff0000", 10f), new BrushItem(2, "#000000", 4f),
			new BrushItem(3, "#0000ff", 12f), new BrushItem(4, "#00ff00", 16f), new BrushItem(5, "#ff00ff", 8f),
			new BrushItem(6, "#ff8000", 20f), new BrushItem(7, "#00a0ff", 24f), new BrushItem(101, "#ff0000", 24f),
			new BrushItem(102, "#ffff00", 32f) };
	/**
	 * Static and shared by every user of the class; nothing here copies it or limits its size.
	 */
	public static final ArrayList<BrushItem> customBrushes = new ArrayList<BrushItem>();

	public static int getPresetCount() {
		return PRESETS.length;
	}

	/**
	 * Rows before the first saved brush: the presets, plus the four function rows (clear, eraser,
	 * custom, canvas colour) that lead the list unless it is reversed.
	 */
	public static int getBuiltInCount(boolean reverse) {
		// With the 9 presets this gives 13 rows normally and 9 when the list is reversed.
		return reverse ? PRESETS.length : PRESETS.length + 4;
	}
}
