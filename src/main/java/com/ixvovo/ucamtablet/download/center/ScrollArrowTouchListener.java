/*
 * Shows or hides the left and right arrows of the type list or the download list in
 * DownloadCenterActivity according to how far that list is scrolled horizontally. Touch events and
 * startScroll store the touched view's current scroll offset and post scrollRunnable 100 ms later.
 * updateArrowVisibility works from the stored scrollX and target, which onTouch or setTarget sets.
 */
package com.ixvovo.ucamtablet.download.center;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovo.ucamtablet.R;

class ScrollArrowTouchListener implements View.OnTouchListener {
	
	float scrollX;
	
	final DownloadCenterActivity activity;
	
	View target;
	Handler mHandler;
	Runnable scrollRunnable;
	
	ScrollArrowTouchListener(DownloadCenterActivity aActivity) {
		activity = aActivity;
		mHandler = new Handler();
		scrollRunnable = new ProgressRunnable(this);
	}

	final void updateArrowVisibility() {
		if (target == null) {
			return;
		}
		if (target.getId() == R.id.type_list) {
			// If every type fits, both arrows hide. Otherwise the left arrow shows once scrollX
			// passes 0, and the right arrow hides at the end: with a grid width of 900 and
			// visibleWidth 600, it hides from scrollX 300 on.
			if (activity.typeItemCount <= activity.maxVisibleTypeCount) {
				activity.typeLeftArrow.setVisibility(View.INVISIBLE);
				activity.typeRightArrow.setVisibility(View.INVISIBLE);
			} else {
				if (scrollX <= 0) {
					activity.typeLeftArrow.setVisibility(View.INVISIBLE);
				} else {
					activity.typeLeftArrow.setVisibility(View.VISIBLE);
				}
				if (scrollX >= (activity.typeGrid.getWidth() - activity.visibleWidth)) {
					activity.typeRightArrow.setVisibility(View.INVISIBLE);
				} else {
					activity.typeRightArrow.setVisibility(View.VISIBLE);
				}
			}
			
		} else if (target.getId() == R.id.download_list) {
			// The download list uses a fixed count of 3 instead of a visible-count field.
			if (activity.downloadItemCount <= 3) {
				activity.downloadLeftArrow.setVisibility(View.INVISIBLE);
				activity.downloadRightArrow.setVisibility(View.INVISIBLE);
			} else {
				if (scrollX <= 0) {
					activity.downloadLeftArrow.setVisibility(View.INVISIBLE);
				} else {
					activity.downloadLeftArrow.setVisibility(View.VISIBLE);
				}
				if (scrollX >= (activity.downloadGrid.getWidth() - activity.visibleWidth)) {
					activity.downloadRightArrow.setVisibility(View.INVISIBLE);
				} else {
					activity.downloadRightArrow.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	public void setTarget(View target) {
		this.target = target;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// The touched view becomes the target even for actions the switch ignores.
		target = v;
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			scrollX = currentScrollX();
			mHandler.postDelayed(scrollRunnable, 100);
			break;
		}
		// Returning false leaves the event to the view, so its own scrolling still runs.
		return false;
	}
	
	public void startScroll() {
		scrollX = currentScrollX();
		mHandler.postDelayed(scrollRunnable, 100);
	}
	
	public float currentScrollX() {
		// Stays 0 when no target is set, when the matching scroll view is null, or when the id
		// belongs to neither list.
		float currentScrollX = 0;
		if (target == null) {
			return currentScrollX;
		}
		
		if(target.getId() == R.id.type_list && activity.typeScrollView != null) {
			currentScrollX = activity.typeScrollView.getScrollX();
		} else if(target.getId() == R.id.download_list && activity.downloadScrollView != null) {
			currentScrollX = activity.downloadScrollView.getScrollX();
		} else {
			Log.e("DownloadCenterActivity", "unknow view id,return 0");
		}
		return currentScrollX;
	}
}
