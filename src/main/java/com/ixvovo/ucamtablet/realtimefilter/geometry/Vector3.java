/*
 * Plain mutable three-component float vector with a zero default constructor and shared constants
 * for the three unit axes.
 */
package com.ixvovo.ucamtablet.realtimefilter.geometry;

public class Vector3
{

  public float x;
  public float y;

  public float z;

  public static final Vector3 UNIT_X = new Vector3(1.0f, 0.0f, 0.0f);
  public static final Vector3 UNIT_Y = new Vector3(0.0f, 1.0f, 0.0f);
  public static final Vector3 UNIT_Z = new Vector3(0.0f, 0.0f, 1.0f);

  public Vector3()
  {
    x = 0;
    y = 0;
    z = 0;
  }

  public Vector3(float x, float y, float z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

}
