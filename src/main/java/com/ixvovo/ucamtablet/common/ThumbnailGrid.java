/*
 * Lays out gallery items in rows of itemsPerRow cells and keeps ImageBlock rows in rowCache, keyed
 * by row index. setVisibleRange records the rows on screen and starts a load pass. Selected items
 * are marked in their rows, visible rows load first, then neighbouring rows outward until
 * loadCounter reaches its budget. drawRows paints cached rows and placeholder cells for the rest.
 */
package com.ixvovo.ucamtablet.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import com.ixvovo.ucamtablet.BitmapRecycler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class ThumbnailGrid {
    final com.ixvovo.ucamtablet.gallery.GalleryDataSource imageList;
    final com.ixvovo.ucamtablet.gallery.SelectionSet selection;
    final ThumbnailState cacheState;
    final ScaledSpacing layout;
    final Bitmap placeholderSource;
    final int itemsPerRow;
    final int cellStride;
    final int cellWidth;
    private final HashMap rowCache;
    private final int rowCount;
    /**
     * Visible rows, with visibleStart inclusive and visibleEnd exclusive, as the loops in
     * prefetchRows and obtainRow treat them.
     */
    int visibleStart = 0;
    int visibleEnd = 0;
    boolean prefetchDone = false;
    boolean recycled = false;
    /**
     * Running total of loadVisible results. prefetchRows does nothing once it reaches 3 and stops
     * loading when it reaches 6.
     */
    int loadCounter;
    private final int mCount;

    Bitmap placeholderBitmap;
    Paint blankPaint;
    final Handler mHandler;
    final Runnable changeCallback;

    ThumbnailGrid(Handler handler, Runnable runnable, com.ixvovo.ucamtablet.gallery.GalleryDataSource galleryDataSource, com.ixvovo.ucamtablet.gallery.SelectionSet selectionSet, ThumbnailState thumbnailState, ScaledSpacing scaledSpacing, int n, int n2, Bitmap bitmap) {
        this.mHandler = handler;
        this.changeCallback = runnable;
        this.imageList = galleryDataSource;
        this.selection = selectionSet;
        this.cacheState = thumbnailState;
        this.layout = scaledSpacing;
        this.itemsPerRow = n;
        this.cellWidth = n2;
        this.placeholderSource = bitmap;
        // Distance between row tops. rowCount rounds up, so 25 items at 4 per row give (25 + 3) /
        // 4 = 7 rows.
        this.cellStride = this.layout.spacing + this.layout.cellHeight;
        this.mCount = this.imageList.getCount();
        this.rowCount = (this.mCount + this.itemsPerRow - 1) / this.itemsPerRow;
        this.rowCache = new HashMap();
        this.loadCounter = 0;
        this.createPlaceholder();
    }

    private void markSelectedItems() {
        // Every selected position's row must already be in rowCache. Position 9 with 4 per row is
        // row 2, column 1.
        for (int n : this.selection.getPositions()) {
            int n2 = n / this.itemsPerRow;
            int n3 = n - n2 * this.itemsPerRow;
            ImageBlock imageBlock = (ImageBlock) this.rowCache.get(n2);
            BitmapRecycler.assertTrue(imageBlock != null);
            imageBlock.unmarkLoaded(n3);
        }
    }

    final void prefetchRows() {
        if (this.loadCounter >= 3) {
            return;
        }
        for (int i = this.visibleStart; i < this.visibleEnd; ++i) {
            if (!this.loadRowWithinBudget(i)) continue;
            return;
        }
        this.prefetchDone = true;
        // then load rows alternately below and above the visible range
        int n = (30 - (this.visibleEnd - this.visibleStart)) / 2;
        for (int i = 1; i <= n; ++i) {
            int n2 = this.visibleEnd - 1 + i;
            int n3 = this.visibleStart - i;
            // Stops when both sides run off the grid or a load reaches the budget; the row below
            // is tried before the one above.
            if ((n2 >= this.rowCount && n3 < 0) || (n2 < this.rowCount && this.loadRowWithinBudget(n2)) || (n3 >= 0 && this.loadRowWithinBudget(n3))) {
                return;
            }
        }
    }

    private ImageBlock obtainRow() {
        if (this.rowCache.size() < 30) {
            return new ImageBlock(this);
        }
        // reuse the idle row that lies farthest outside the visible range
        int n = -1;
        int n2 = -1;
        // Only rows whose hasLoaded() is false and that lie outside the visible range are
        // candidates. The one at the greatest distance is removed from the cache for reuse.
        for (int i : (Set<Integer>) this.rowCache.keySet()) {
            int n3;
            if (((ImageBlock) this.rowCache.get(i)).hasLoaded()) continue;
            if (i >= this.visibleEnd) {
                n3 = i - (this.visibleEnd - 1);
            } else {
                if (i >= this.visibleStart) continue;
                n3 = this.visibleStart - i;
            }
            if (n3 <= n2) continue;
            n2 = n3;
            n = i;
        }
        return (ImageBlock) this.rowCache.remove(n);
    }

    private void createPlaceholder() {
        this.blankPaint = new Paint();
        this.blankPaint.setStyle(Paint.Style.FILL);
        this.blankPaint.setColor(0xFFFFFF);
        // The placeholder is one cell of gray 221 with the source bitmap drawn at its top-left;
        // RGB_565 stores no alpha.
        this.placeholderBitmap = Bitmap.createBitmap(this.layout.cellWidth, this.layout.cellHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(this.placeholderBitmap);
        canvas.drawRGB(221,221,221);
        canvas.drawBitmap(this.placeholderSource, 0.0f, 0.0f, null);
    }

    private void drawPlaceholderRow(Canvas canvas, int n, int n2, int n3) {
        canvas.drawRect(n, n2, n + this.cellWidth, n2 + this.cellStride, this.blankPaint);
        int n4 = n + this.layout.margin;
        n2 += this.layout.spacing;
        // Cells start at the margin and step by cellWidth plus spacing. Rows past the end have no
        // items, so only the blank area is drawn.
        for (int i = this.getRowItemCount(n3); i-- > 0; n4 += this.layout.cellWidth + this.layout.spacing) {
            canvas.drawBitmap(this.placeholderBitmap, n4, n2, null);
        }
    }

    private void startLoading() {
        this.prefetchDone = false;
        this.markSelectedItems();
        this.prefetchRows();
    }

    private boolean loadRowWithinBudget(int n) {
        this.loadCounter += this.loadRow(n);
        return this.loadCounter >= 6;
    }

    private int loadRow(int n) {
        BitmapRecycler.assertTrue(n >= 0 && n < this.rowCount);
        ImageBlock imageBlock = (ImageBlock) this.rowCache.get(n);
        if (imageBlock == null) {
            try {
                imageBlock = this.obtainRow();
            }
            catch (OutOfMemoryError outOfMemoryError) {
                return 0;
            }
            imageBlock.setBlockIndex(n);
            imageBlock.invalidate();
            this.rowCache.put(n, imageBlock);
        }
        return imageBlock.loadVisible();
    }

    final int getRowItemCount(int n) {
        // The last row may be short: 25 items at 4 per row give min(4, 25 - 24) = 1 for row 6.
        return Math.min(this.itemsPerRow, this.mCount - n * this.itemsPerRow);
    }

    public void drawRows(Canvas canvas, int n, int n2, int n3) {
        int n4;
        int n5 = this.cellStride;
        if (n3 < 0) {
            // Rounds toward negative infinity, because Java division truncates. Stride 100 and
            // offset -50 give (-50 - 99) / 100 = -1, not 0.
            n4 = (n3 - n5 + 1) / n5;
        } else {
            n4 = n3 / n5;
        }
        // Draws every row whose top lies above offset plus height, each at y = row * stride;
        // uncached rows get placeholders.
        while (n4 * n5 < n2 + n3) {
            ImageBlock imageBlock = (ImageBlock) this.rowCache.get(n4);
            if (imageBlock != null) {
                imageBlock.draw(canvas, 0, n4 * n5);
            } else {
                this.drawPlaceholderRow(canvas, 0, n4 * n5, n4);
            }
            ++n4;
        }
    }

    public void setVisibleRange(int n, int n2) {
        if (n == this.visibleStart && n2 == this.visibleEnd) {
            return;
        }
        this.visibleStart = n;
        this.visibleEnd = n2;
        this.startLoading();
    }

    public void recycle() {
        Iterator iterator = this.rowCache.values().iterator();
        while (iterator.hasNext()) {
            ((ImageBlock) iterator.next()).recycle();
        }
        this.rowCache.clear();
        this.placeholderBitmap.recycle();
    }

    public void clearItemSelected(int n) {
        int n2 = n / this.itemsPerRow;
        int n3 = n - n2 * this.itemsPerRow;
        ImageBlock imageBlock = (ImageBlock) this.rowCache.get(n2);
        if (imageBlock != null) {
            // Clears the column's bit in the row's drawnMask, then starts loading again; rows not
            // in the cache are left alone.
            if ((imageBlock.drawnMask & 1 << n3) != 0) {
                imageBlock.drawnMask &= ~(1 << n3);
            }
            this.startLoading();
        }
    }
}
