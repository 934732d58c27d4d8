/*
 * Holds the adapter positions shared with its subclasses: the first shown position, item counts,
 * the current and pending selection, and a data-changed flag. Subclasses update them, then call
 * checkSelectionChanged. That reports each new selection to the listener once, either directly or,
 * while data is changing, from a posted runnable.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter. Its selection and data state are package
 * fields, kept up to date by AdapterDataSetObserver and reported through AdapterChangeHandler.
 */
public abstract class AdapterView extends ViewGroup {
	/**
	 * Adapter position of child 0, so a position's child index is the position minus this value.
	 */
	int mFirstPosition = 0;
	boolean mDataChanged;
	boolean mNeedSync = false;
	int mItemCount;
	int mOldItemCount;
	int mSelectedPosition = -1;
	/**
	 * Long.MIN_VALUE marks that there is no row id.
	 */
	long mSelectedRowId = Long.MIN_VALUE;
	int mNextSelectedPosition = -1;
	long mNextSelectedRowId = Long.MIN_VALUE;
	private int mReportedPosition = -1;
	private AdapterChangeHandler mSelectionNotifier;
	OnGifSelectionListener mOnItemSelectedListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract Adapter getAdapter();

	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	/**
	 * Keeps the selected position so the next layout can restore it, clamped to the new count.
	 */
	void rememberSyncState() {
		// With no selection, nothing is kept and mNeedSync is left as it was.
		if (mSelectedPosition >= 0) {
			mNeedSync = true;
			mNextSelectedPosition = mSelectedPosition;
			mNextSelectedRowId = mSelectedRowId;
		}
	}

	void checkFocus() {
		setFocusable(mItemCount > 0);
	}

	void checkSelectionChanged() {
		if (mSelectedPosition != mReportedPosition) {
			mReportedPosition = mSelectedPosition;
			selectionChanged();
		}
	}

	void selectionChanged() {
		if (mOnItemSelectedListener == null) {
			return;
		}
		// While the data changes the report waits, so the listener sees the settled items.
		if (mDataChanged) {
			if (mSelectionNotifier == null) {
				mSelectionNotifier = new AdapterChangeHandler(this);
			}
			// Posting runs the report after the current pass on the UI thread.
			post(mSelectionNotifier);
		} else {
			fireOnSelected();
		}
	}

	void fireOnSelected() {
		if (mOnItemSelectedListener == null) {
			return;
		}
		if (mSelectedPosition >= 0 && mSelectedPosition < mItemCount) {
			// getChildAt gives null when the selected item has no laid-out child.
			mOnItemSelectedListener.onItemSelected(this, getChildAt(mSelectedPosition - mFirstPosition),
					mSelectedPosition, getAdapter().getItemId(mSelectedPosition));
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Selection is not saved; only the base view state is.
		return super.onSaveInstanceState();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}
}
