/*
 * A plain, mutable brush record. The presets share these instances, so changing a field changes
 * the preset too.
 */
package com.ixvovo.ucamtablet.tools.brush;

/**
 * A brush preset: type, colour ("#rrggbb" or a decimal int) and size.
 */
public class BrushItem {
	public int type;
	public String color;
	public float size;

	public BrushItem(int type, String color, float size) {
		this.type = type;
		this.color = color;
		this.size = size;
	}
}
