/*
 * Holds one colour as three HSV floats, tied to the ColorCycle it belongs to.
 */
package com.ixvovo.ucamtablet.tools.brush;

/**
 * One entry of a ColorCycle, as hue, saturation and value.
 */
public class HsvColor {
	final ColorCycle owner;
	public float hue;
	public float saturation;
	public float value;

	public HsvColor(ColorCycle owner) {
		this.owner = owner;
	}
}
