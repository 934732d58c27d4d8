/*
 * A Gallery whose onFling reports the gesture as unhandled, so a swipe never starts the built-in
 * fling scroll through several items.
 */
package com.ixvovo.ucamtablet.sns;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Disable onFling 
 *
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}
	
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	
}
