package com.ixvovo.ucamtablet.realtimefilter.shader;

/**
 * Holds the blur radius in pixels; ShaderProgram divides it by the texture size.
 */
public class RadiusParams {
	float mRadius;
	/**
	* @param radius
	*            the mRadius to set
	*/
	public void setRadius(float radius) {
		mRadius = radius;
	}
	/**
	* @return the mRadius
	*/
	public float getRadius() {
		return mRadius;
	}
	
}
