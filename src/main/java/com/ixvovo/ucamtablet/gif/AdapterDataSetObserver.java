package com.ixvovo.ucamtablet.gif;

import android.database.DataSetObserver;
import android.os.Parcelable;

/**
 * A <code>DataSetObserver</code> used to receive notification about a change in
 * the adapter.
 * 
 * @see Adapter#registerDataSetObserver(DataSetObserver)
 */
class AdapterDataSetObserver extends DataSetObserver {
	private Parcelable savedState = null;
	final AdapterView view;

	AdapterDataSetObserver(AdapterView view) {
		super();
		this.view = view;
	}

	@Override
	public void onChanged() {
		// AdapterChangeHandler keeps reposting itself while this flag is set.
		view.mDataChanged = true;
		view.mOldItemCount = view.mItemCount;
		view.mItemCount = view.getAdapter().getCount();
		// Detect the case where a cursor that was previously invalidated has
		// been re-populated with new data.
		if (view.getAdapter().hasStableIds() && savedState != null
				&& view.mOldItemCount == 0 && view.mItemCount > 0) {
			view.onRestoreInstanceState(savedState);
			savedState = null;
		} else {
			// Otherwise the current selection is kept in sync with the new data.
			view.rememberSyncState();
		}
		view.checkFocus();
		view.requestLayout();
	}

	@Override
	public void onInvalidated() {
		view.mDataChanged = true;
		if (view.getAdapter().hasStableIds()) {
			// State is saved only for stable-id adapters; onChanged restores it only when the
			// count goes from 0 to above 0.
			savedState = view.onSaveInstanceState();
		}
		// Data is invalid so we should reset our state
		view.mOldItemCount = view.mItemCount;
		view.mItemCount = 0;
		// -1 and Long.MIN_VALUE mark no selection.
		view.mSelectedPosition = -1;
		view.mSelectedRowId = Long.MIN_VALUE;
		view.mNextSelectedPosition = -1;
		view.mNextSelectedRowId = Long.MIN_VALUE;
		view.mNeedSync = false;
		view.checkSelectionChanged();
		view.checkFocus();
		view.requestLayout();
	}
}
