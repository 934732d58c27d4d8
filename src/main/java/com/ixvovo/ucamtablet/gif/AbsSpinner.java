/*
 * Adds adapter handling to AdapterView. setAdapter swaps the observer, clears the recycler and
 * children, resets counts and selection, and asks for a layout that rebuilds from the new data.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * An AdapterView over a SpinnerAdapter that keeps the item views it lays out for reuse.
 */
public abstract class AbsSpinner extends AdapterView {
	SpinnerAdapter mAdapter;
	private AdapterDataSetObserver mDataSetObserver;
	final SpinnerViewRecycler mRecycler = new SpinnerViewRecycler(this);

	public AbsSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(SpinnerAdapter adapter) {
		// The old observer is unregistered before the swap, so the old adapter stops reporting
		// changes here.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mRecycler.clear();
		removeAllViewsInLayout();
		mAdapter = adapter;
		mOldItemCount = mItemCount;
		// A null adapter gives a count of zero and registers no observer.
		mItemCount = adapter == null ? 0 : adapter.getCount();
		mSelectedPosition = -1;
		mFirstPosition = 0;
		if (adapter != null) {
			mDataSetObserver = new AdapterDataSetObserver(this);
			adapter.registerDataSetObserver(mDataSetObserver);
		}
		mDataChanged = true;
		checkFocus();
		requestLayout();
	}

	/**
	 * Returns the adapter position of the child under the point, or -1.
	 */
	public int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		// Walks from the last child, which is drawn on top, so it wins where children overlap. For
		// example, mFirstPosition 5 and child 2 give position 7.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return mFirstPosition + i;
				}
			}
		}
		return -1;
	}

	@Override
	protected void removeDetachedView(View child, boolean animate) {
		super.removeDetachedView(child, animate);
	}
}
