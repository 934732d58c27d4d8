/*
 * Horizontal pager that shows review images as full-width pages, each an EditPageLayout holding
 * one ImageEditViewPreview. addPage styles a preview by the current view mode and records its
 * bitmap in pageBitmaps, whose order matches the child order so removals can recycle the matching
 * bitmap. Touch input goes to a gesture detector, and while the current page is zoomed above scale
 * 1 it goes to that preview instead of paging. Page changes are computed from the scroll offset,
 * animated with a Scroller driven by computeScroll, and reported to the PageChangeListener before
 * currentPage is updated.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ixvovo.ucamtablet.tools.EditPageLayout;
import com.ixvovo.ucamtablet.tools.ImageEditViewPreview;

import java.util.ArrayList;

public class ReviewViewGroup extends ViewGroup {

    /**
     * Read by addPage when it styles each new preview and by onTouchEvent on release; calling
     * setViewMode after pages exist does not restyle them.
     */
    int viewMode = Camera.normalMode;

    private Scroller mScroller;
    PageChangeListener pageListener;
    int currentPage;
    boolean snapToPage = true;
    private GestureDetector gestureDetector;
    private boolean touchEnabled = true;
    /**
     * Holds one bitmap per addPage call, in the same order as the child pages.
     */
    private ArrayList pageBitmaps = new ArrayList();
    ImageEditViewPreview currentPreview = null;
    boolean zoomLocked = false;
    /**
     * When false, removals drop bitmaps from the list without recycling them, so the caller
     * decides when they are freed.
     */
    private boolean recycleBitmaps = true;

    public ReviewViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private void initScroller(Context context) {
        mScroller = new Scroller(context);
        gestureDetector = new GestureDetector(new ReviewGestureListener(this));
    }

    public ReviewViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ReviewViewGroup(Context context) {
        super(context);
        initScroller(context);
    }

    final boolean isCurrentZoomed() {
        // Refreshes currentPreview first, so an out-of-range currentPage gives a null preview and
        // the method returns false.
        return updateCurrentPreview() && currentPreview.getScale() > 1.0f;
    }

    private void snapToCurrentPage() {
        // Rounds to the nearest page: with width 480 and scroll 700, (700 + 240) / 480 gives page
        // 1.
        int page = (getScrollX() + getWidth() / 2) / getWidth();
        scrollToPage(page);
    }

    public void addPage(Bitmap bitmap, Context context) {
        ImageEditViewPreview preview = new ImageEditViewPreview(context);
        preview.setTouchable(false);
        preview.setScaleToFit(true, 1.0F);
        // Fun mode draws on black with 2-pixel side padding, magic lens mode on black without
        // centering the image, and all other modes on a transparent background with the image
        // centered.
        if (viewMode == Camera.funMode) {
            preview.setBackgroundColor(Color.BLACK);
            preview.setPadding(2, 0, 2, 0);
            preview.setCenterImage(true);
        } else if (viewMode == Camera.magicLensMode) {
            preview.setBackgroundColor(Color.BLACK);
            preview.setPadding(0, 0, 0, 0);
        } else {
            preview.setBackgroundColor(Color.TRANSPARENT);
            preview.setPadding(0, 0, 0, 0);
            preview.setCenterImage(true);
        }
        preview.setImageBitmap(bitmap);
        pageBitmaps.add(bitmap);
        EditPageLayout page = new EditPageLayout(context);
        page.addView(preview);
        addView(page);
    }

    public void setRecycleBitmaps(boolean recycle) {
        recycleBitmaps = recycle;
    }

    public boolean hasPendingImages() {
        return !pageBitmaps.isEmpty();
    }

    public void setPageListener(PageChangeListener list) {
        pageListener = list;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the animation and posts another invalidate, so drawing keeps calling
        // this until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public ImageEditViewPreview getPreview(int index) {
        // Each page is an EditPageLayout whose first child is the preview added in addPage.
        if (index < 0 || index >= getChildCount())
            return null;
        EditPageLayout contentView = (EditPageLayout) getChildAt(index);
        ImageEditViewPreview preview = (ImageEditViewPreview) contentView.getChildAt(0);
        return preview;
    }

    public void scrollToPage(int which) {
        
        which = Math.min(which, getChildCount());

        if (getFocusedChild() != null && which != currentPage && getFocusedChild() == getPreview(currentPage))
            getFocusedChild().clearFocus();
        // Pixel distance to the target page's left edge; the duration is twice that, so a
        // 960-pixel move lasts 1920 ms.
        final int localWhich = which * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, localWhich, 0, Math.abs(localWhich) * 2);
        invalidate();

        // The listener gets the new page and whether it differs while currentPage still holds the
        // old page.
        if (pageListener != null)
            pageListener.onItemChecked(which, currentPage != which);

        currentPage = which;
        updateCurrentPreview();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            EditPageLayout contentView = (EditPageLayout) getChildAt(i);
            ImageEditViewPreview preview = (ImageEditViewPreview) contentView.getChildAt(0);
            contentView.setVisibility(View.VISIBLE);
            contentView.measure(right - left, bottom - top);
            // Page i spans x from i times the width to (i + 1) times the width, so scrolling by
            // one width shows the next page.
            contentView.layout(0 + getWidth() * i, 0, getWidth() + getWidth() * i, getHeight());
            preview.layout(0, 0, right - left, bottom - top);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled)
            return false;
        gestureDetector.onTouchEvent(event);
        // A zoomed page keeps the events for panning, and the pager neither snaps nor changes
        // page.
        if (isCurrentZoomed()) {
            currentPreview.onTouchEvent(event);
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (viewMode == Camera.sceneryMode
                        || viewMode == Camera.multiPicMode)
                    setVisibility(View.VISIBLE);
                snapToCurrentPage();
                break;
            case MotionEvent.ACTION_MOVE:
                final int ix = getScrollX();
                final int w = getWidth();
                // The same nearest-page rounding as snapToCurrentPage, applied on each move so the
                // listener follows the drag.
                int newCurrentPage = (ix + w / 2) / w;
                newCurrentPage = Math.min(newCurrentPage, getChildCount());
                if (pageListener != null)
                    pageListener.onItemChecked(newCurrentPage, currentPage != newCurrentPage);

                currentPage = newCurrentPage;
                updateCurrentPreview();
                break;
        }
        return true;
    }

    @Override
    public void removeAllViews() {
        int childCount = getChildCount();
        // With no children the bitmap list is left as it is.
        if (childCount == 0)
            return;

        removeViews(0, childCount);
        currentPage = 0;
        scrollTo(0, 0);

        int len = pageBitmaps.size();
        if (len == 0)
            return;
        // Recycles from the end when recycleBitmaps allows it, then empties the list so
        // hasPendingImages returns false.
        for (int i = len - 1; i >= 0; i--) {
            Bitmap bitmap = (Bitmap) pageBitmaps.get(i);
            if (bitmap != null && recycleBitmaps)
                bitmap.recycle();
        }
        pageBitmaps.clear();
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        int size = pageBitmaps.size();
        // Relies on the bitmap list sharing the child order; an index past the end of the list
        // removes only the view.
        if (size == 0 || index < 0 || index >= size)
            return;
        Bitmap bitmap = (Bitmap) pageBitmaps.get(index);
        if (bitmap != null && recycleBitmaps)
            bitmap.recycle();
        pageBitmaps.remove(index);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public boolean updateCurrentPreview() {
        currentPreview = getPreview(currentPage);
        return currentPreview != null;
    }

}
