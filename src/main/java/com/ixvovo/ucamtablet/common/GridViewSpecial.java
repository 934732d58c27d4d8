/*
 * Draws a vertically scrolling grid of gallery thumbnails and handles touch, D-pad and scroll
 * input over it. Callers set the renderer, scroll listener, data source and selection set while
 * the view is stopped, then call start(), which requests a layout. onLayout works out columns,
 * margins, row height and scroll bounds from the chosen ScaledSpacing, builds the highlight
 * bitmaps and a fresh ThumbnailGrid, and only then marks the view laid out. Each draw paints row
 * backgrounds, visible items and the selection, then reports the visible rows to the
 * ThumbnailGrid.
 */
package com.ixvovo.ucamtablet.common;

import android.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;
import com.ixvovo.ucamtablet.gallery.SelectionSet;

/**
 * A view that shows image thumbnails in a vertically scrolling grid.
 */
class GridViewSpecial extends View {
    private static final String TAG = "GridViewSpecial";
    private final Handler mHandler = new Handler();

    /**
     * Gets onModeChanged after each running layout and onScaleChanged with the scroll fraction on
     * each scrollTo once a size is set; start() requires it.
     */
    LoaderListener scrollListener = null;
    private ThumbnailState itemRenderer = null;

    /**
     * Starts as the empty list from ImageManager; setAdapter replaces it and copies its count into
     * mCount.
     */
    private GalleryDataSource adapter = ImageManager.emptyImageList();
    private SelectionSet imageSource;

    private GestureDetector gestureDetector;
    private ScaledSpacing sizeSpecs[];

    private ScaledSpacing currentSize;
    /**
     * Index into sizeSpecs; the default 1 picks the second preset. It is read only in onLayout, so
     * a change applies at the next running layout.
     */
    private int sizeChoice = 1;

    private boolean laidOut = false;

    // layout variables
    private int columns;
    private int rows;
    private int rowHeight;

    /**
     * Index of the highlighted item, or -1 for none; stop() resets it to -1.
     */
    private int selected = -1;
    public static int noSelection = -1;

    private ThumbnailGrid drawer;
    /**
     * Index 0 holds the plain frame handed to ThumbnailGrid, 1 the pressed look and 2 the focused
     * look used by drawSelection; all are rebuilt at the current cell size on each running layout.
     */
    public Bitmap highlightBitmaps[] = new Bitmap[3];

    /**
     * Bit flags: 1 while a finger is down, 2 while the center key is held before the long-press
     * timeout, 4 after that timeout.
     */
    int pressState = 0;

    private boolean mRunning = false;

    Scroller mScroller = null;

    int mCount;
    /**
     * Largest scroll offset, set in onLayout. It can be negative when every row fits on screen,
     * and scrollTo then clamps every offset to 0.
     */
    int mMaxScrollY;

    private final Runnable updateRunnable = new Runnable() {
        public void run() {
            invalidate();
        }
    };

    /**
     * Runs after the long-press timeout while the center key is down, swapping the pending bit 2
     * for the long-press bit 4.
     */
    private final Runnable longPressRunnable = new Runnable() {
        public void run() {
            pressState &= ~2;
            pressState |= 4;
            invalidate();
        }
    };

    public GridViewSpecial(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Animated form of scrollToItem over 200 ms; it does nothing when the item already lies within
     * the visible band.
     */
    private void smoothScrollToItem(int n) {
        Rect r = getItemRect(n);
        int viewTop = getScrollY();
        int viewBottom = getScrollY() + getHeight();
        if (r.bottom > viewBottom) {
            mScroller = new Scroller(getContext());
            mScroller.startScroll(mScrollX, mScrollY, 0, r.bottom
                    - getHeight() - mScrollY,
                    200);

            // Applies the first scroller step at once; computeScroll keeps invalidating until the
            // scroller finishes and then drops it.
            computeScroll();
        } else if (r.top < viewTop) {
            mScroller = new Scroller(getContext());
            mScroller.startScroll(mScrollX, mScrollY, 0, r.top - mScrollY,
                    200);

            computeScroll();
        }
    }

    private void drawSelection(Canvas canvas) {
        if (selected != -1) {
            // Row and column from the index: with 6 columns, item 14 is row 2, column 2.
            int row = selected / columns;
            int col = selected - columns * row;
            int hSpacing = currentSize.spacing;
            int vSpacing = hSpacing;
            int x0 = col * (currentSize.cellWidth + hSpacing)
                    + currentSize.margin;
            int y0 = vSpacing + row * rowHeight;
            // Uses the pressed bitmap while any press bit is set, otherwise the focused one.
            int idx = pressState != 0 ? 1 : 2;
            canvas.drawBitmap(highlightBitmaps[idx], x0, y0, null);
        }
    }

    private void drawItems(Canvas canvas) {

        if (!itemRenderer.canDraw())
            return;
        int topMargin = currentSize.spacing;
        // First and past-the-end visible rows. With spacing 8, rowHeight 100, scroll 250 and
        // height 300, top = 242/100 = 2 and bottom = 541/100 + 1 = 6; both are then clamped to the
        // row count.
        int top = (mScrollY - topMargin) / rowHeight;
        int bottom = (mScrollY + getHeight() - topMargin - 1) / rowHeight + 1;

        top = Math.max(Math.min(top, rows - 1), 0);
        bottom = Math.max(Math.min(bottom, rows), 0);

        int i = columns * top;
        // Stops at mCount, so a partly filled last row draws only its real items.
        int end = Math.min(bottom * columns, mCount);

        int x, y;
        x = currentSize.margin;
        y = topMargin + top * rowHeight;

        int colCount = 0;
        // Walks left to right, resetting x to the margin and moving y down one row after each full
        // row.
        for (; i < end; i++) {
            GalleryImage image = adapter.getImageAt(i);
            itemRenderer.drawImage(canvas, image, x, y, currentSize.cellWidth,
                    currentSize.cellHeight);
            colCount++;
            if (colCount == columns) {
                x = currentSize.margin;
                y += rowHeight;
                colCount = 0;
            } else {
                x += currentSize.cellWidth + currentSize.spacing;
            }
        }
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(true);
        initializeScrollbars(context.obtainStyledAttributes(R.styleable.View));
        gestureDetector = new GestureDetector(context, new GridGestureListener(this));
        setFocusableInTouchMode(true);
        // Requires the context to be an Activity, because initSizes casts it to read the display
        // metrics.
        initSizes();
    }

    final boolean isReady() {
        return mRunning && laidOut;
    }

    private void initSizes() {
        Activity activity = (Activity) getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Indexed by sizeChoice in onLayout; each preset receives the display metrics.
        sizeSpecs = new ScaledSpacing[] {
                new ScaledSpacing(67, 67, 8, 0, metrics),
                new ScaledSpacing(92, 92, 8, 0, metrics) };

    }

    /**
     * Renders the framework gallery_thumb drawable in three states into cell-sized bitmaps, so
     * each frame only copies bitmaps.
     */
    private void createHighlights() {
        int width = currentSize.cellWidth;
        int height = currentSize.cellHeight;

        for (int i = 0; i < highlightBitmaps.length; i++) {
            highlightBitmaps[i] = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        }

        Drawable d = getResources().getDrawable(
                android.R.drawable.gallery_thumb);
        d.setBounds(0, 0, width, height);

        Canvas canvas = new Canvas();
        canvas.setBitmap(highlightBitmaps[0]);
        d.setState(EMPTY_STATE_SET);
        d.draw(canvas);

        canvas.setBitmap(highlightBitmaps[1]);
        d.setState(PRESSED_ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET);
        d.draw(canvas);

        canvas.setBitmap(highlightBitmaps[2]);
        d.setState(ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET);
        d.draw(canvas);
    }

    /**
     * Uses the same visible-row math as drawItems and hands the resulting range to ThumbnailGrid.
     */
    private void notifyVisibleRange() {
        int topMargin = currentSize.spacing;
        int top = (mScrollY - topMargin) / rowHeight;
        int bottom = (mScrollY + getHeight() - topMargin - 1) / rowHeight + 1;

        top = Math.max(Math.min(top, rows - 1), 0);
        bottom = Math.max(Math.min(bottom, rows), 0);
        drawer.setVisibleRange(top, bottom);
    }

    public void setItemRenderer(ThumbnailState renderer) {
        // The setters assert that the view is stopped, so configuration must happen before start()
        // or after stop().
        BitmapRecycler.assertTrue(!mRunning);
        itemRenderer = renderer;
    }

    public void setScrollListener(LoaderListener listener) {
        BitmapRecycler.assertTrue(!mRunning);
        scrollListener = listener;
    }

    public void setAdapter(GalleryDataSource adapter) {
        BitmapRecycler.assertTrue(!mRunning);
        this.adapter = adapter;
        mCount = adapter.getCount();
    }

    public void setImageSource(SelectionSet imageSource) {
        BitmapRecycler.assertTrue(!mRunning);
        this.imageSource = imageSource;
    }

    public void setSizeChoice2(int sizeChoice) {
        // Ignored while running; a new choice takes effect at the next running layout after
        // start().
        if (mRunning) {
            Log.w(TAG, "setSizeChoice(): mRunning is true, return;");
            return;
        }

        if (this.sizeChoice == sizeChoice)
            return;

        this.sizeChoice = sizeChoice;
    }

    public void setSelectedItem(int n) {
        if (selected != n) {
            // Clamps to the last item. In an empty grid mCount - 1 is -1, so the selection stays
            // none and no scroll starts.
            selected = Math.min(n, mCount - 1);
            if (selected != -1)
                smoothScrollToItem(selected);
            invalidate();
        }
    }

    public void jumpToItem(int n) {
        Rect r = getItemRect(n);
        scrollTo(0, r.top);
    }

    public void scrollToItem(int n) {
        Rect r = getItemRect(n);
        int viewTop = getScrollY();
        int viewBottom = getScrollY() + getHeight();
        // Scrolls the least distance: it aligns the item's bottom with the view bottom or its top
        // with the view top, and leaves the scroll alone when the item is already in view.
        if (r.bottom > viewBottom) {
            scrollTo(0, r.bottom - getHeight());
        } else if (r.top < viewTop) {
            scrollTo(0, r.top);
        }
    }

    /**
     * Gives the item's bounds in content coordinates, including one spacing to the right and
     * below. With 6 columns, margin 4, cell 92, spacing 8 and rowHeight 100, item 8 (row 1, column
     * 2) gives (204, 100, 304, 200).
     */
    Rect getItemRect(int n) {
        int row = n / columns;
        int col = n - columns * row;
        int hSpacing = currentSize.spacing;
        int vSpacing = hSpacing;
        int x0 = col * (currentSize.cellWidth + hSpacing) + currentSize.margin;
        int y0 = row * rowHeight;
        return new Rect(x0, y0,
                x0 + currentSize.cellWidth + hSpacing, y0
                        + currentSize.cellHeight + vSpacing);
    }

    @Override
    public void computeScroll() {
        if (mScroller != null) {
            // Advances the animation by elapsed time and jumps to its current offset; a finished
            // scroller is dropped so the default handling resumes.
            boolean more = mScroller.computeScrollOffset();
            scrollTo(0, mScroller.getCurrY());
            if (more)
                invalidate(); // So we draw again
            else
                mScroller = null;
        } else {
            super.computeScroll();
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        // mMaxScrollY is (total content length - view length). So the range
        // should be (total content length) = mMaxScrollY + view length
        return mMaxScrollY + getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws nothing before start() and the first running layout, when the sizes and the
        // ThumbnailGrid do not exist yet.
        if (!isReady())
            return;

        drawer.drawRows(canvas, getWidth(), getHeight(), mScrollY);

        drawItems(canvas);
        drawSelection(canvas);
        notifyVisibleRange();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isReady())
            return false;

        // newN starts equal to n, so keys that leave it unchanged, such as the center key, still
        // reach setSelectedItem, which then does nothing.
        int n = selected, newN = n;
        if (n != -1) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Moves right only within the same row and never past the last item: with 6
                // columns, item 5 stays put.
                if ((n != mCount - 1) && (n % columns < columns - 1))
                    newN = n = n + 1;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if ((n > 0) && (n % columns != 0))
                    newN = n = n - 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (n >= columns)
                    newN = n - columns;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // At the last item the key is passed on rather than consumed.
                if (n == mCount - 1)
                    return super.onKeyDown(keyCode, event);
                // Moves one row down, or to the last item when the row below is short.
                newN = Math.min(mCount - 1, n + columns);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Only the first key-down arms the long-press timer; auto-repeats are ignored.
                if (event.getRepeatCount() == 0) {
                    pressState |= 2;
                    mHandler.postDelayed(longPressRunnable,
                            ViewConfiguration.getLongPressTimeout());
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
            }
        } else {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // With nothing selected, any arrow picks the first item of the first row whose top
                // is at or below the scroll offset, capped at the last item.
                int firstVisibleRow = (mScrollY - currentSize.spacing)
                        / rowHeight;
                newN = firstVisibleRow * columns;
                if (getItemRect(newN).top < getScrollY()) {
                    newN += columns;
                }
                newN = Math.min(mCount - 1, newN);
                break;
            default:
                return super.onKeyDown(keyCode, event);
            }
        }
        setSelectedItem(newN);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isReady())
            return false;

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Clears both the pending and long-press bits and cancels the timer, so a released key
            // cannot later turn into a long press.
            pressState &= ~(2 | 4);
            invalidate();
            mHandler.removeCallbacks(longPressRunnable);
        } else {
            return super.onKeyUp(keyCode, event);
        }

        return true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout passes before start() are skipped; start() requests a new one.
        if (!mRunning)
            return;

        currentSize = sizeSpecs[sizeChoice];

        final int w = right - left;

        // Fits as many cells as possible with one spacing between each pair. For width 600, cell
        // 92 and spacing 8, columns = (600 - 92) / 100 + 1 = 6, and the margin is (600 - 40 - 552)
        // / 2 = 4 on each side.
        columns = (w - currentSize.cellWidth)
                / (currentSize.cellWidth + currentSize.spacing) + 1;
        currentSize.margin = (w - (columns - 1) * currentSize.spacing - columns
                * currentSize.cellWidth) / 2;

        // Ceiling division: 13 items in 6 columns need 3 rows.
        rows = (mCount + columns - 1) / columns;
        rowHeight = currentSize.spacing + currentSize.cellHeight;
        // The content is a top spacing plus all rows; minus the view height, that gives the
        // furthest offset. The current offset is clamped into it because the grid may have shrunk.
        mMaxScrollY = currentSize.spacing + (rowHeight * rows) - (bottom - top);
        mScrollY = Math.max(0, Math.min(mMaxScrollY, mScrollY));

        createHighlights();
        // Recycles the previous ThumbnailGrid before replacing it on each running layout.
        if (drawer != null) {
            drawer.recycle();
        }

        drawer = new ThumbnailGrid(mHandler, updateRunnable, adapter,
                imageSource, itemRenderer, currentSize, columns, w,
                highlightBitmaps[0]);
        scrollListener.onModeChanged(changed);
        notifyVisibleRange();
        // Set last, so isReady stays false until every layout field and the drawer exist.
        laidOut = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isReady())
            return false;

        // Tracks only the finger-down bit for the highlight; taps, flings and scrolls are left to
        // the GestureDetector.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            pressState |= 1;
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            pressState &= ~1;
            invalidate();
            break;
        }
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(mScrollX + x, mScrollY + y);
    }

    public void scrollTo(float yPercentage) {
        // Maps a fraction from 0 to 1 onto an offset: 0.5 with mMaxScrollY 400 scrolls to 200.
        scrollTo(0, Math.round(mMaxScrollY * yPercentage));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path, including scrollBy and the scroller, passes through this clamp.
        y = Math.max(0, Math.min(mMaxScrollY, y));
        if (currentSize != null) {
            // Skipped before the first running layout, while currentSize is still null.
            scrollListener.onScaleChanged((float) y / mMaxScrollY);
        }
        super.scrollTo(x, y);
    }

    int getItemAt(float x, float y) {
        int topMargin = currentSize.spacing;
        int hSpacing = currentSize.spacing;
        int vSpacing = hSpacing;
        // Maps a view point to an item index, clamping the column to the last one. With margin 4,
        // cell 92 and spacing 8, x 250 gives column 2; y 150 at scroll 0 gives row 1, which is
        // item 8 with 6 columns.
        int col = ((int) x - currentSize.margin)
                / (currentSize.cellWidth + hSpacing);
        col = Math.min(columns - 1, col);

        int row = ((int) y + mScrollY - topMargin)
                / (currentSize.cellHeight + vSpacing);
        return row * columns + col;
    }

    public int getSelectedItem() {
        return selected;
    }

    public void start() {
        // Refuses to start until the selection set, scroll listener and renderer are set; the
        // adapter keeps its empty default if it was never set.
        BitmapRecycler.assertTrue(imageSource != null);
        BitmapRecycler.assertTrue(scrollListener != null);
        BitmapRecycler.assertTrue(itemRenderer != null);

        mRunning = true;
        requestLayout();
    }

    public void stop() {
        // Cancels the long-press timer and any scroll animation and releases the ThumbnailGrid; a
        // later start() rebuilds them through layout.
        mHandler.removeCallbacks(longPressRunnable);
        mScroller = null;
        if (drawer != null) {
            drawer.recycle();
            drawer = null;
        }
        mRunning = false;
        selected = -1;
    }

    public void setHighlight(int n) {
        if (n != -1)
            drawer.clearItemSelected(n);
    }
}
