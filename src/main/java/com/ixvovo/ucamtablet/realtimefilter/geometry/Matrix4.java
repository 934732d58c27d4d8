/*
 * Holds a 4x4 float matrix as a flat 16-element array that starts as the identity; setIdentity
 * returns the same instance so calls can be chained.
 */
package com.ixvovo.ucamtablet.realtimefilter.geometry;

public class Matrix4
{
  public float elements[];

  public static final Matrix4 IDENTITY = new Matrix4();

  public Matrix4()
  {
    elements = new float[16];
    setIdentity();
  }

  /**
   * Writes ones at indices 0, 5, 10 and 15 and zeros elsewhere.
   */
  public Matrix4 setIdentity()
  {
    elements[ 0] = 1.0f;
    elements[ 1] = 0.0f;
    elements[ 2] = 0.0f;
    elements[ 3] = 0.0f;
    elements[ 4] = 0.0f;
    elements[ 5] = 1.0f;
    elements[ 6] = 0.0f;
    elements[ 7] = 0.0f;
    elements[ 8] = 0.0f;
    elements[ 9] = 0.0f;
    elements[10] = 1.0f;
    elements[11] = 0.0f;
    elements[12] = 0.0f;
    elements[13] = 0.0f;
    elements[14] = 0.0f;
    elements[15] = 1.0f;

    return this;
  }
}
