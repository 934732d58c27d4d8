/*
 * Supplies colors from a ring of size fully saturated, full-value hues spaced evenly around the
 * wheel, either in order with nextColor or at random with nextRandomColor.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.Color;

import java.util.Random;

public class ColorCycle {
	private HsvColor[] colors;
	float[] hsvBuffer;
	int index;
	Random random;
	int size;
	private int phase;
	private int segmentLength;

	public ColorCycle(int size) {
		super();
		this.hsvBuffer = new float[3];
		this.size = size;
		this.random = new Random();
		this.random.setSeed(System.currentTimeMillis());
		this.index = 0;
		this.phase = 0;
		this.segmentLength = size / 6;
		this.buildColors();
	}

	public int toColor(HsvColor hsvColor) {
		this.hsvBuffer[0] = hsvColor.hue;
		this.hsvBuffer[1] = hsvColor.saturation;
		this.hsvBuffer[2] = hsvColor.value;
		return Color.HSVToColor(this.hsvBuffer);
	}

	/**
	 * Picks a random entry from one of six bands of size/6 entries and moves to the next band on
	 * each call. With size 32 the bands are 5 wide, so phase 2 gives indices 10 to 14, and indices
	 * 30 and 31 never come up. A size under 6 gives a band width of zero, which nextInt rejects.
	 */
	public int nextRandomColor() {
		this.index = this.phase * this.segmentLength + this.random.nextInt(this.segmentLength);
		this.index = Math.min(this.size - 1, this.index);
		++this.phase;
		if(this.phase > 5) {
			this.phase = 0;
		}
		
		return this.toColor(this.colors[this.index]);
	}

	public void buildColors() {
		int i = 0;
		HsvColor[] built = new HsvColor[this.size];
		do {
			HsvColor color = new HsvColor(this);
			color.saturation = 1f;
			color.value = 1f;
			color.hue = 360f / ((float)this.size) * ((float)i);
			built[i] = color;
			++i;
		} while(i < this.size);
		this.colors = built;
	}

	public int nextColor() {
		++this.index;
		if(this.index >= this.size) {
			this.index = 0;
		}

		return this.toColor(this.colors[this.index]);
	}

	public void reset() {
		this.index = 0;
	}
}
