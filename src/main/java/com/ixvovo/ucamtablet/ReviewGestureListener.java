/*
 * Turns touch gestures on the review view group into zoom and paging actions. A double tap toggles
 * zoom on the current preview and sets zoomLocked. The next touch-down only clears that lock.
 * Horizontal scrolling moves pages only while the preview isn't zoomed and stays inside the page
 * range. In scenery and multi-picture modes the group is hidden on a fresh touch and shown again
 * when zooming.
 */
package com.ixvovo.ucamtablet;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture handling for the review view group.
 */
class ReviewGestureListener extends GestureDetector.SimpleOnGestureListener{
	/**
	 * The view group whose fields and scrolling this listener reads and changes.
	 */
	final ReviewViewGroup reviewGroup;

	ReviewGestureListener(ReviewViewGroup group) {
        this.reviewGroup = group;
    }
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (reviewGroup.currentPreview == null) {
			return super.onDoubleTap(e);
		}
		// In these modes onDown may have made the group invisible, so it is made visible again
		// before zooming.
		if ((reviewGroup.viewMode == Camera.sceneryMode) || 
				(reviewGroup.viewMode == Camera.multiPicMode)) {
			reviewGroup.setVisibility(View.VISIBLE);
		} 
    	reviewGroup.currentPreview.toggleZoom(e.getX(), e.getY(), 500); // animate for half a second
    	reviewGroup.zoomLocked = true;
		return super.onDoubleTap(e);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// The first touch after a double tap, or any touch while zoomed, only clears the lock. The
		// group stays visible and no paging setup happens.
		if ((reviewGroup.zoomLocked) || (reviewGroup.isCurrentZoomed())) {
			reviewGroup.zoomLocked = false; // allow zoom lock to be unlocked to resume scrolling
		} else {
			// Otherwise the group is hidden for multi-picture mode, and for scenery mode only when
			// snapToPage is set.
			if (((reviewGroup.viewMode == Camera.sceneryMode) && reviewGroup.snapToPage) ||
					(reviewGroup.viewMode == Camera.multiPicMode)) {
				reviewGroup.setVisibility(View.INVISIBLE);
			}
		}
		// Returning true claims the gesture, so the detector keeps delivering scroll events.
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (!reviewGroup.isCurrentZoomed()) {
			// A positive distanceX scrolls forward unless on the last page. A negative one scrolls
			// back only if scrolled past 0 and not on page 0. For example, with 3 children and
			// currentPage 2, forward scrolling is ignored.
			if ((distanceX > 0 && reviewGroup.currentPage < reviewGroup.getChildCount() - 1) ||
					(distanceX < 0 && reviewGroup.getScrollX() > 0 && reviewGroup.currentPage > 0)) {
				reviewGroup.scrollBy((int) distanceX, 0);
			}
		}
		return true;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
