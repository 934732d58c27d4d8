/*
 * Lets the user drag a grid item around by showing a floating copy of it. The caller first passes
 * the touched child to setDragSource, which records the grab offsets and the item height, then
 * feeds touch events to startDrag and moveDrag, and ends with stopDrag. The copy is a bitmap of
 * the child's drawing cache, shown in an ImageView that is added straight to the WindowManager.
 * While moveDrag runs, the source child is hidden. stopDrag removes the copy, recycles its bitmap
 * and shows every child again.
 */
package com.ixvovo.ucamtablet.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

public class MyGridView extends GridView {
	/**
	 * Child being dragged; moveDrag and startDrag do nothing while it is null.
	 */
	private	View		dragSourceView;
	private Bitmap		dragBitmap;
	private	ImageView	dragImageView;
	private	int			dragOffsetX;
	private	int			dragOffsetY;
	/**
	 * Non-null once an overlay exists; stopDrag resets it so the next move builds a new overlay.
	 */
	private	WindowManager.LayoutParams dragLayoutParams;
	private	WindowManager mWindowManager;
	
	private int itemHeight = 0;

	public MyGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mWindowManager = (WindowManager)getContext().getSystemService("window");
	}
	
	/**
	 * Any earlier overlay is removed first, so at most one floating copy is attached to the
	 * window. Not touchable lets touches keep reaching the grid beneath it.
	 */
	private void showDragImage(Bitmap bitmap, int x, int y) {
		clearDragImage();
		
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Example: with offsets 100 and 30, a touch at (300, 400) puts the copy's top-left at
		// (200, 370).
		dragLayoutParams.x = x - dragOffsetX;
		dragLayoutParams.y = y - dragOffsetY;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.windowAnimations = 0;
		
		ImageView dragView = new ImageView(getContext());
		dragView.setImageBitmap(bitmap);
		dragBitmap = bitmap;
		
		mWindowManager.addView(dragView, dragLayoutParams);
		dragImageView = dragView;
	}
	
	/**
	 * Leaves dragLayoutParams alone; stopDrag clears it after this call.
	 */
	private void clearDragImage() {
		if (dragImageView != null) {
			WindowManager wm = (WindowManager)getContext().getSystemService("window");
			wm.removeView(dragImageView);
			dragImageView.setImageDrawable(null);
			dragImageView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}
	
	// Hides the dragged item while keeping every child at the item height
	private void resizeChildrenForDrag() {
		// Stops at the first index with no child, so only the children currently attached are
		// touched.
		for (int i=0; ; i++) {
			View view = getChildAt(i);
			if (view == null) {
				break;
			}
			
			int h = itemHeight;
			int visibility = View.VISIBLE;
			if (view.equals(dragSourceView)) {				
				visibility = View.INVISIBLE;
			}
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.height = h;
			view.setLayoutParams(lp);
			view.setVisibility(visibility);
		}
	}
	
	/**
	 * When a child is missing, one layout pass is forced and the index is retried, so children
	 * created by that pass are reset as well.
	 */
	private void restoreChildren() {
		for (int i = 0; ; i++) {
			View view = getChildAt(i);
			if (view == null) {
				layoutChildren();
				view = getChildAt(i);
				if (view == null) {
					break;
				}
			}
			
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.height = itemHeight;
			view.setLayoutParams(lp);
			view.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateDragPosition(int x, int y) {
		if (dragSourceView == null) {
			return;
		}

		Bitmap bitmap = null;
		// Builds the overlay lazily when moveDrag comes without a prior startDrag, or after
		// stopDrag.
		if (dragLayoutParams == null) {
			dragSourceView.setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(dragSourceView.getDrawingCache());
			showDragImage(bitmap, x, y);
		}
		
		dragLayoutParams.alpha = 1.0f;
		dragLayoutParams.y = y - dragOffsetY;
		dragLayoutParams.x = x - dragOffsetX;
		// Replaces the flags set in showDragImage and lets the copy be placed past the screen
		// edges.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		if (dragImageView == null) {
			dragImageView = new ImageView(getContext());
			dragImageView.setImageBitmap(bitmap);
		}
		if (dragImageView != null) {
			mWindowManager.updateViewLayout(dragImageView, dragLayoutParams);
		}
	}
	
	public void stopDrag() {
		clearDragImage();
		// Clearing the image before restoring the children removes the floating copy as the real
		// item shows again.
		restoreChildren();
		dragLayoutParams = null;
	}
	
	public void moveDrag(MotionEvent event) {
		if(dragSourceView != null) {
			updateDragPosition((int)event.getX(), (int)event.getY());
			resizeChildrenForDrag();
		}
	}
	
	public void setDragSource(View view) {
		dragSourceView = view;
		// Example: a 200x120 child gives offsets 100 and 30 and an item height of 120.
		dragOffsetX = (int)(dragSourceView.getWidth()*0.5);
		dragOffsetY = (int)(dragSourceView.getHeight()*0.25);
		itemHeight = dragSourceView.getHeight();
	}
	
	public void startDrag(MotionEvent event) {
		if (dragSourceView != null) {
			Bitmap bitmap = Bitmap.createBitmap(dragSourceView.getDrawingCache());
			showDragImage(bitmap, (int)event.getX(), (int)event.getY());
		}
	}
}
