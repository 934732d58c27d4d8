package com.ixvovo.ucamtablet.gif;

import android.util.SparseArray;
import android.view.View;

/**
 * Stores scrap views of the spinner by position.
 */
class SpinnerViewRecycler {
	final AbsSpinner spinner;
	private final SparseArray scrapViews;

	SpinnerViewRecycler(AbsSpinner spinner) {
		this.spinner = spinner;
		scrapViews = new SparseArray();
	}

	/**
	 * Clears the views stored in this recycler, detaching them from the
	 * spinner.
	 */
	void clear() {
		final SparseArray scrap = scrapViews;
		final int count = scrap.size();
		for (int i = 0; i < count; i++) {
			final View view = (View) scrap.valueAt(i);
			if (view != null) {
				spinner.removeDetachedView(view, true);
			}
		}
		scrap.clear();
	}

	/**
	 * Each scrap view is handed out at most once, because it is removed on retrieval; this returns
	 * null if none is stored.
	 */
	View get(int position) {
		View result = (View) scrapViews.get(position);
		if (result != null) {
			scrapViews.delete(position);
		}
		return result;
	}

	/**
	 * Any view already stored at this position is replaced.
	 */
	public void put(int position, View scrapView) {
		scrapViews.put(position, scrapView);
	}
}
