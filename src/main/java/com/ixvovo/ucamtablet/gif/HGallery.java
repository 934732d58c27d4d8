/*
 * Lays every adapter item out in one row and scrolls the row by shifting its children, with
 * scrollOffset as the one record of how far the row has moved. onLayout rebuilds all children from
 * the adapter at that offset. Within this class, trackMotionScroll is the only place the offset
 * changes, and it always clamps the offset between minScrollOffset and 0. Touches go to a
 * GestureDetector first: a drag scrolls directly, a fling hands its velocity to FlingRunnable, and
 * a release snaps the row with scrollIntoSlots. Selection reports are muted from the first drag or
 * fling until scrollIntoSlots finds nothing left to move and posts GalleryResetTask.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal strip of all adapter items, side by side from the left edge. It scrolls with a
 * drag or a fling, settles with an item at the left edge, and reports taps and long presses.
 */
public class HGallery extends AbsSpinner implements GestureDetector.OnGestureListener {
	/**
	 * Set true whenever trackMotionScroll could not move the full amount asked. Nothing in this
	 * class sets it back to false.
	 */
	boolean shouldStopFling;
	/**
	 * The adapter position under the last down touch, taken from pointToPosition; it is -1 when
	 * the touch missed every item. Taps and long presses both read it.
	 */
	int downTouchPosition = -1;
	int animationDuration = 400;
	/**
	 * Set by onScroll and onFling. While it is true, selectionChanged drops every report.
	 */
	boolean suppressSelectionChanged;
	/**
	 * Padding is cached on each layout, and minScrollOffset and scrollIntoSlots read these copies
	 * instead of calling the getters.
	 */
	int mPaddingLeft;
	int mPaddingRight;
	/** Horizontal shift of the items, 0 or negative */
	private int scrollOffset = 0;
	private final FlingRunnable flingRunnable = new FlingRunnable(this);
	private final GestureDetector gestureDetector;
	OnItemClickCallback itemClickListener;
	ItemLongClickListener itemLongClickListener;

	public HGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
	}

	/**
	 * The padding is cached before layoutItems runs because the layout and the clamp both read the
	 * cached values.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		layoutItems();
	}

	/**
	 * Rebuilds every child on each layout. Existing children are first parked in the recycler,
	 * keyed by their adapter position, so getView can reuse them. Each item is then placed to the
	 * right of the previous one, starting at the left padding plus scrollOffset. Example: padding
	 * 10, offset -50 and items 100 px wide give lefts of -40, 60 and 160.
	 */
	private void layoutItems() {
		for (int i = 0; i < getChildCount(); i++) {
			mRecycler.put(mFirstPosition + i, getChildAt(i));
		}
		detachAllViewsFromParent();
		mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
		mFirstPosition = 0;
		int top = getPaddingTop();
		int height = getHeight() - top - getPaddingBottom();
		int x = mPaddingLeft + scrollOffset;
		for (int position = 0; position < mItemCount; position++) {
			View child = mAdapter.getView(position, mRecycler.get(position), this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			addViewInLayout(child, -1, lp, true);
			// The width is measured UNSPECIFIED, so each item keeps its own or lp width, while the
			// height is forced to the content height.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height));
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Recycled views that getView did not take back are dropped here, so the next layout
		// starts from the current children only.
		mRecycler.clear();
		if (mNeedSync) {
			mNeedSync = false;
			// The restored selection is capped at the last item. With no items at all this yields
			// -1.
			mSelectedPosition = Math.min(mNextSelectedPosition, mItemCount - 1);
		}
		mDataChanged = false;
		checkSelectionChanged();
		// Scrolling by 0 re-applies the clamp, so a strip that has become shorter does not stay
		// scrolled past its new end.
		trackMotionScroll(0);
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Moves the items by dx pixels, but not past either end of the strip; a fling that reaches an
	 * end stops there.
	 */
	void trackMotionScroll(int dx) {
		// Example: width 300, no padding, 500 px of content gives a minimum of -200. With an
		// offset of -150 and dx of -100, the offset becomes -200, so moved is -50, which differs
		// from dx, and shouldStopFling is set.
		int offset = Math.max(minScrollOffset(), Math.min(0, scrollOffset + dx));
		int moved = offset - scrollOffset;
		if (moved != dx) {
			shouldStopFling = true;
		}
		scrollOffset = offset;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(moved);
		}
		invalidate();
	}

	/**
	 * Content width is measured from the first child's left edge to the last child's right edge.
	 * When the content is narrower than the space inside the padding, the result is 0 and the
	 * strip cannot scroll.
	 */
	private int minScrollOffset() {
		int count = getChildCount();
		int contentWidth = count == 0 ? 0 : getChildAt(count - 1).getRight() - getChildAt(0).getLeft();
		return Math.min(0, getWidth() - mPaddingLeft - mPaddingRight - contentWidth);
	}

	/**
	 * Scrolls so the first partly hidden item lines up with the left edge (the nearer of it and
	 * the next one); once settled, selection reports resume.
	 */
	void scrollIntoSlots() {
		int distance = 0;
		// Finds the first child that reaches past the left padding. Example with width 100: if 70
		// px is hidden, 140 > 100, so the distance is -30 and the next child lands at the edge. If
		// 30 px is hidden, the distance is +30 and this child slides back into view.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getRight() > mPaddingLeft) {
				int hidden = mPaddingLeft - child.getLeft();
				distance = hidden * 2 > child.getWidth() ? hidden - child.getWidth() : hidden;
				break;
			}
		}
		// The snap distance is clamped like any scroll, so settling never moves past either end.
		distance = Math.max(minScrollOffset(), Math.min(0, scrollOffset + distance)) - scrollOffset;
		if (distance != 0) {
			flingRunnable.startUsingDistance(distance);
		} else if (suppressSelectionChanged) {
			post(new GalleryResetTask(this));
		}
	}

	/**
	 * Marking the data as changed and requesting a layout makes layoutItems rebuild every child
	 * from the adapter.
	 */
	void refresh() {
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	void selectionChanged() {
		if (!suppressSelectionChanged) {
			super.selectionChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees the event first. The snap then runs only on release and only when no
		// fling is still running.
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& flingRunnable.mScroller.isFinished()) {
			scrollIntoSlots();
		}
		return handled;
	}

	public boolean onDown(MotionEvent e) {
		// A new touch halts any fling in progress before the position under the finger is
		// recorded.
		flingRunnable.stop(false);
		downTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A tap that started on no item is not handled. layoutItems always sets mFirstPosition to 0,
	 * so the child index here equals the adapter position.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if (downTouchPosition < 0) {
			return false;
		}
		mSelectedPosition = downTouchPosition;
		mSelectedRowId = mAdapter.getItemId(downTouchPosition);
		checkSelectionChanged();
		if (itemClickListener != null) {
			itemClickListener.onItemClick(this, getChildAt(downTouchPosition - mFirstPosition), downTouchPosition,
					mAdapter.getItemId(downTouchPosition));
		}
		return true;
	}

	/**
	 * distanceX is positive when the finger moves left, so it is negated to make the row follow
	 * the finger.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		suppressSelectionChanged = true;
		trackMotionScroll((int) -distanceX);
		return true;
	}

	public void onLongPress(MotionEvent e) {
		if (downTouchPosition >= 0 && itemLongClickListener != null) {
			itemLongClickListener.onItemLongClick(this, getChildAt(downTouchPosition - mFirstPosition),
					downTouchPosition, mAdapter.getItemId(downTouchPosition));
		}
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		suppressSelectionChanged = true;
		flingRunnable.startUsingVelocity((int) -velocityX);
		return true;
	}
}
