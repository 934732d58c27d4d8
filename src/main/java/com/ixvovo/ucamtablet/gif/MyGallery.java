/*
 * Adds frame reordering to HGallery. Every down touch creates a fresh GalleryLongPressListener
 * holding where the touch landed. Once startDragging supplies a bitmap, onTouchEvent stops passing
 * events to HGallery and tracks the finger itself, moving the placeholder through the adapter as
 * the finger crosses items. A release ends the drag, calls moveFrame once more with true, notifies
 * the handler and posts a GalleryRefreshTask. setHandler must be called before any drag can end.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The editor's frame strip. A tap reports the frame to the gallery listener; a long press lifts
 * the frame, which then follows the finger while a placeholder marks its slot, and the drop moves
 * the frame there (message 25 enables saving, message 0 refreshes the editor).
 */
public class MyGallery extends HGallery {
	Context mContext;
	int galleryWidth;
	int dragPosition;
	int dragStartPosition;
	int dragPointX;
	int dragPointY;
	int dragOffsetX;
	int dragOffsetY;
	int dragItemWidth;
	int dragItemHeight;
	Bitmap placeholderBitmap;
	private Bitmap dragBitmap;
	private int dragX;
	private int dragY;
	private Handler handler;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setGalleryListener(OnItemClickCallback listener) {
		itemClickListener = listener;
	}

	void startDragging(Bitmap bitmap, int x, int y) {
		dragBitmap = bitmap;
		dragX = x;
		dragY = y;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		// Without a drag in progress, each down touch records its local and raw coordinates in a
		// new long-press listener; all other handling is left to HGallery.
		if (dragBitmap == null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				itemLongClickListener = new GalleryLongPressListener(this, x, (int) event.getY(), event.getRawX(), event.getRawY());
			}
			return super.onTouchEvent(event);
		}
		GifFrameAdapter adapter = (GifFrameAdapter) getAdapter();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragX = x;
			// Near either end the strip scrolls, so a frame can be carried past the visible ones.
			if (x < dragItemWidth / 2) {
				// The scroll step is a quarter of an item width per move event, so the scroll
				// speed depends on how often the finger reports.
				trackMotionScroll(dragItemWidth / 4);
			} else if (x > galleryWidth - dragItemWidth / 2) {
				trackMotionScroll(-dragItemWidth / 4);
			}
			// Only the horizontal position matters because the lookup uses the vertical middle.
			// Gaps between items and the space outside them return -1 and are ignored.
			int position = pointToPosition(x, getHeight() / 2);
			if (position != -1 && position != dragPosition) {
				adapter.moveFrame(dragPosition, position, false, placeholderBitmap);
				dragPosition = position;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragBitmap = null;
			adapter.moveFrame(dragPosition, dragPosition, true, placeholderBitmap);
			// Message 25 is sent only when the frame ended in a different slot from where it
			// started, while message 0 is sent on every drop.
			if (dragPosition != dragStartPosition) {
				handler.sendEmptyMessage(25);
			}
			handler.sendEmptyMessage(0);
			post(new GalleryRefreshTask(this));
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			// dragPointX and dragPointY keep the grip point of the lifted frame under the finger.
			// dragY is set only by startDragging, so the drawn frame moves sideways only.
			int left = dragX - dragPointX;
			int top = dragY - dragPointY;
			canvas.drawBitmap(dragBitmap, null, new Rect(left, top, left + dragItemWidth, top + dragItemHeight), null);
		}
	}
}
