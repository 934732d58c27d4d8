/*
 * Renders one row of the thumbnail grid into a private bitmap and tracks each cell with two
 * bitmasks. loadVisible asks the manager's selection for cells that are missing. Each result comes
 * back through access$400 to onImageLoaded, which draws the cell, moves its bit from loadedMask to
 * drawnMask, decrements the manager's loadCounter, refreshes a visible row and calls prefetchRows.
 * draw copies the row bitmap onto a canvas, cut short for a partial last row, and puts
 * placeholders over cells not yet drawn. recycle cancels pending requests before it frees the
 * bitmap.
 */
package com.ixvovo.ucamtablet.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.gallery.GalleryImage;

class ImageBlock {
    private Bitmap mBitmap;
    private final Canvas mCanvas;
    // One bit per cell of the row: set once the cell's thumbnail has been drawn.
    int drawnMask;
    // One bit per cell of the row: set while the cell's thumbnail request is pending.
    private int loadedMask;
    /**
     * Grid row number. It is -1 until setBlockIndex runs, and loadVisible asserts that it has been
     * set.
     */
    private int blockIndex;
    final ThumbnailGrid manager;

    public ImageBlock(ThumbnailGrid manager) {
        this.manager = manager;
        // The bitmap covers the manager's cellWidth by cellStride, the same full-row area that
        // draw fills.
        mBitmap = Bitmap.createBitmap(manager.cellWidth, manager.cellStride, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        blockIndex = -1;
    }

    /**
     * A static entry point that lets code outside this class reach the private onImageLoaded.
     */
    static void access$400(ImageBlock block, GalleryImage frameworkImage, Bitmap bitmap, int i) {
        block.onImageLoaded(frameworkImage, bitmap, i);
    }

    private void onImageLoaded(GalleryImage frameworkImage, Bitmap bitmap, int index) {
        boolean z = true;
        // After recycle has nulled the bitmap, a late result is ignored and neither the masks nor
        // loadCounter change.
        if (mBitmap != null) {
            int spacing = manager.layout.spacing;
            // Cell x is (cellWidth + spacing) * index + margin. For example, margin 10, cellWidth
            // 100, spacing 5 and index 2 give x = 220; y is always spacing.
            drawImageAt(frameworkImage, bitmap,
                    (manager.layout.cellWidth + spacing) * index + manager.layout.margin,
                    spacing);
            if (bitmap != null) {
                bitmap.recycle();
            }
            int i = 1 << index;
            // The cell must not be drawn yet and must have a pending request, otherwise the
            // assertions fail.
            BitmapRecycler.assertTrue((drawnMask & i) == 0);
            if ((loadedMask & i) == 0) {
                z = false;
            }
            BitmapRecycler.assertTrue(z);
            // i ^ -1 equals ~i, so only this cell's bit is cleared. For index 2, a loadedMask of
            // 0b0110 becomes 0b0010.
            loadedMask &= i ^ -1;
            drawnMask = i | drawnMask;
            manager.loadCounter--;
            // Visible means blockIndex lies in the half-open range from visibleStart to
            // visibleEnd. prefetchRows below runs whether or not the row is visible.
            if (isVisible()) {
                manager.changeCallback.run();
                if (manager.prefetchDone && manager.recycled) {
                    Log.d("ImageBlockManager",
                            "One of the last few visible images is redrawn");
                }
            }
            manager.prefetchRows();
        }
    }

    private void drawImageAt(GalleryImage frameworkImage, Bitmap bitmap, int left, int top) {
        manager.cacheState.drawImage(mCanvas, frameworkImage, bitmap, left, top,
                manager.layout.cellWidth, manager.layout.cellHeight);
        // The placeholderSource overlay is left off only for the image at
        // GridViewSpecial.noSelection while a drag is in progress.
        if (frameworkImage != manager.imageList.getImageAt(GridViewSpecial.noSelection)
                || !BaseImagePicker.sDragging) {
            mCanvas.drawBitmap(manager.placeholderSource, left, top, null);
        }
    }

    private void recycleInvisible() {
        // Only a cancel that succeeds clears a cell's pending bit and decrements loadCounter; a
        // request that cannot be cancelled keeps its bit. The image index is blockIndex *
        // itemsPerRow + i.
        for (int i = 0; i < manager.itemsPerRow; i++) {
            int bit = 1 << i;
            if ((loadedMask & bit) != 0) {
                int imageIndex = (blockIndex * manager.itemsPerRow) + i;
                if (manager.selection.cancel(manager.imageList.getImageAt(imageIndex))) {
                    loadedMask ^= bit;
                    manager.loadCounter--;
                }
            }
        }
    }

    private boolean isVisible() {
        return blockIndex >= manager.visibleStart
                && blockIndex < manager.visibleEnd;
    }

    public void draw(Canvas canvas, int x, int y) {
        int rowItemCount = manager.getRowItemCount(blockIndex);
        // A full row is copied whole. A short row first blanks the full width and then copies only
        // the filled part: margin 10 with 3 cells of width 100 and spacing 5 gives 325 pixels.
        if (rowItemCount == manager.itemsPerRow) {
            canvas.drawBitmap(mBitmap, x, y, null);
        } else {
            canvas.drawRect(x, y, manager.cellWidth + x,
                    manager.cellStride + y, manager.blankPaint);
            int backgroundWidth = manager.layout.margin
                    + (rowItemCount * (manager.layout.cellWidth + manager.layout.spacing));
            Rect bounds = new Rect(0, 0, backgroundWidth, manager.cellStride);
            Rect rect = new Rect(bounds);
            rect.offset(x, y);
            canvas.drawBitmap(mBitmap, bounds, rect, null);
        }
        // Cells that exist but are not drawn get a placeholder. For 3 cells with drawnMask 0b101,
        // the result is 0b010, so only the middle cell gets one.
        int undrawnMask = ((1 << rowItemCount) - 1) & ~drawnMask;
        if (undrawnMask != 0) {
            x += manager.layout.margin;
            int cellTop = y + manager.layout.spacing;
            for (int i = 0; i < rowItemCount; i++) {
                if ((undrawnMask & (1 << i)) != 0) {
                    canvas.drawBitmap(manager.placeholderBitmap, x, cellTop,
                            null);
                }
                // x moves forward for every cell, drawn or not, so each placeholder lands on its
                // own cell.
                x += manager.layout.cellWidth + manager.layout.spacing;
            }
        }
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    /**
     * Clears a pending bit without drawing, and decrements loadCounter just as a completion does;
     * the bit must have been set.
     */
    public void unmarkLoaded(int index) {
        int bit = 1 << index;
        BitmapRecycler.assertTrue((loadedMask & bit) != 0);
        loadedMask &= bit ^ -1;
        manager.loadCounter--;
    }

    public int loadVisible() {
        int count = 0;
        BitmapRecycler.assertTrue(blockIndex != -1);
        int rowItemCount = manager.getRowItemCount(blockIndex);
        // A cell is wanted when it is neither drawn nor pending, counting only the cells this row
        // actually holds.
        int wantedMask = ~(drawnMask | loadedMask);
        wantedMask &= (1 << rowItemCount) - 1;
        if (wantedMask != 0) {
            int requested = 0;
            int firstImage = blockIndex * manager.itemsPerRow;
            for (int cell = 0; cell < rowItemCount; cell++) {
                if (((1 << cell) & wantedMask) != 0) {
                    int imageIndex = cell + firstImage;
                    GalleryImage frameworkImage = manager.imageList.getImageAt(imageIndex);
                    // A null image is skipped and its bit stays clear, so a later loadVisible
                    // tries it again.
                    if (frameworkImage != null) {
                        RowLoadCallback rowLoadCallback = new RowLoadCallback(this, frameworkImage, cell);
                        manager.selection.requestBitmap(frameworkImage, rowLoadCallback, imageIndex);
                        loadedMask |= 1 << cell;
                        requested++;
                    }
                }
            }
            // Returns the number of requests issued, 0 when nothing is wanted. This method leaves
            // loadCounter unchanged, although every completion, cancel and unmarkLoaded decrements
            // it.
            count = requested;
        }
        return count;
    }

    public boolean hasLoaded() {
        return loadedMask != 0;
    }

    /**
     * Only drawnMask is cleared, so pending requests stay, and the next loadVisible asks again for
     * every cell that is not pending.
     */
    public void invalidate() {
        drawnMask = 0;
    }

    /**
     * Pending requests are cancelled while blockIndex and the masks are still valid. The nulled
     * bitmap then turns any late onImageLoaded into a no-op.
     */
    public void recycle() {
        recycleInvisible();
        mBitmap.recycle();
        mBitmap = null;
    }
}
