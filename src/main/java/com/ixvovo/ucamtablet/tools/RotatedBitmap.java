/*
 * Pairs a bitmap with a rotation in degrees, and derives the width, height and matrix that the
 * rotated image needs. getWidth and getHeight swap the bitmap's dimensions when isSideways is
 * true. createRotateMatrix moves the bitmap centre to the origin, rotates it, then moves it to the
 * centre of those rotated bounds.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
	
	private Bitmap mBitmap;
	private int rotation;
	
	public RotatedBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        this.rotation = 0;
    }

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.mBitmap = bitmap;
        // Only this constructor reduces the rotation modulo 360, so 450 becomes 90; setRotation
        // stores its value unchanged.
        this.rotation = rotation % 360;
    }

	/**
	 * Create the bitmap rotate matrix
	 */
	public Matrix createRotateMatrix() {
		Matrix matrix = new Matrix();
		if (rotation != 0) {
			final int w2 = mBitmap.getWidth() / 2;
			final int h2 = mBitmap.getHeight() / 2;
			matrix.preTranslate(-w2, -h2); // Put 0,0 at bitmap center
			matrix.postRotate(rotation);
			// For a 200x100 bitmap at 90 degrees, the centre (100,50) goes to the origin, is
			// rotated, and then moves to (50,100), the centre of the 100x200 result.
			matrix.postTranslate(getWidth() / 2, getHeight() / 2); // Move back
																	// to center
		}
		return matrix;
	}
	
	// bitmap can either rotate 90 or 270
    public boolean isSideways() {
        // 270/90 = 3 is odd, so it is sideways; 180/90 = 2 is even, so it is not. Integer division
        // truncates other angles, so 135 counts as sideways.
        return (rotation / 90) % 2 != 0;
    }
    
    public Bitmap getBitmap() {
		return mBitmap;
	}
    
    // get bitmap new height
  	public int getHeight() {
  	    int rotated90 = isSideways() ? mBitmap.getWidth() : mBitmap.getHeight();
  	    return rotated90 ;
  	}
  	
  	public int getRotation() {
		return rotation;
	}
    
    // get bitmap new width
  	public int getWidth() {
  	    int rotated90 = isSideways() ? mBitmap.getHeight() : mBitmap.getWidth();
  	    return rotated90 ;
  	}
  	
  	public void setBitmap(Bitmap bm) {
  		mBitmap = bm;
  	}
  	
  	public void recycle() {
  		// Skips a null bitmap or one that is already recycled, so repeated calls do nothing.
  		if (mBitmap != null && !mBitmap.isRecycled()) {
  			mBitmap.recycle();
  		}
  	}

  	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
	
}
