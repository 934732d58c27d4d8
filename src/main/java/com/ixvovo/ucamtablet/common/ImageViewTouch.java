package com.ixvovo.ucamtablet.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * This class is the implementation of view to display a image.
 */
class ImageViewTouch extends ImageViewTouchBase {
    private final ViewImage viewer;
    
    public ImageViewTouch(Context context) {
        super(context);
        // The view must be hosted by a ViewImage; any other context fails this cast.
        this.viewer = (ViewImage) context;
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewer = (ViewImage) context;
    }
    
    public boolean handleTouch(MotionEvent event) {
    	return viewer.gestureDetector.onTouchEvent(event);
    }
    
    /**
     * this scrolls the image by modifying the suppMatrix and then restores the 
     * imageMatrix to fit the display. 
     */
    protected int postTranslateFit(float deltaX, float deltaY) {
    	super.postTranslate(deltaX, deltaY);
        return centerImage(true, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning false leaves the key unhandled and skips the base class's back-key zoom
    	// handling.
    	if (viewer.keysBlocked) { // need no key event
    		return false;
    	}
        return super.onKeyDown(keyCode, event);
    }
}
