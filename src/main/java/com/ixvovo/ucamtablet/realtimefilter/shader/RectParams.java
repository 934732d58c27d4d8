package com.ixvovo.ucamtablet.realtimefilter.shader;

/**
 * Angle and range for the rect blur; range is in pixels and is divided by the texture size when
 * used.
 */
public class RectParams {
	float angle;
	float range;
	/**
	* @param range
	*            the range to set
	*/
	public void setRange(float range) {
		this.range = range;
	}
	/**
	* @return the range
	*/
	public float getRange() {
		return range;
	}
	/**
	* @param angle
	*            the angle to set
	*/
	public void setAngle(float angle) {
		this.angle = angle;
	}
	/**
	* @return the angle
	*/
	public float getAngle() {
		return angle;
	}
}
