/*
 * Undoes the last step in the image edit activity, branching on actionCode and on whether the
 * container holds more than one page. In modes 2 and 7 it first restores a bitmap taken from the
 * activity into the edit image and preview, then goes on to the shared history undo. Mode 3 undoes
 * one brush stroke while any remain, and otherwise steps the image history back and rebuilds both
 * pages, returning early either way. The shared tail undoes the edit image history, then resets
 * the selection state and refreshes the preview.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.util.Log;
import com.ixvovo.ucamtablet.R;

class UndoRunnable implements Runnable {
    final ImageEditControlActivity activity;

    UndoRunnable(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "unDoRunnable(): ENTRY.");
        this.activity.setBusy(true);
        if (this.activity.container.getChildCount() > 1
                && this.activity.actionCode == 2) {
            // getOriginalBitmap is called again while it returns null; the loop gives up with a
            // low-memory toast once the history holds fewer than two entries.
            Bitmap enLocalPool = this.activity.getOriginalBitmap();

            while (enLocalPool == null) {
                if (this.activity.editImage.getHistorySize() < 2) {
                    AsyncTaskHelper.showToast(this.activity, R.string.edit_operation_memory_low_warn, 0);
                    return;
                }

                enLocalPool = this.activity.getOriginalBitmap();
            }

            // The restored bitmap becomes the edit image's bitmap and is shown in the first page's
            // preview before the history undo below.
            if (enLocalPool != null) {
                this.activity.editImage.setBitmap(enLocalPool);
                EditPageLayout v = (EditPageLayout) this.activity.container
                        .getChildAt(0);
                ImageEditViewPreview paint = (ImageEditViewPreview) v
                        .getChildAt(0);
                Bitmap bmp = this.activity.editImage.getBitmap();
                paint.setImageBitmap(bmp);
            }
        } else if (this.activity.actionCode == 3
                && this.activity.container.getChildCount() > 1) {
            Log.d("ImageEditControlActivity",
                    "ImageEditControlActivity.unDoRunnable.run(): strokeCount = "
                            + (this.activity.brushEngine != null ? this.activity.brushEngine.getStrokeCount() : 0) + ", bitmapIndex = "
                            + this.activity.editImage.getCurrentIndex() + ", stackCount = "
                            + (this.activity.brushEngine != null ? this.activity.brushEngine.getRedoCount() : 0));
            // Strokes are undone one at a time before the image history is touched, and redo
            // becomes possible at once.
            if (this.activity.brushEngine != null && this.activity.brushEngine.getStrokeCount() > 0) {
                this.activity.brushEngine.undo();
                this.activity.redoButton.setEnabled(true);
                this.activity.redoButtonAlt.setEnabled(true);
                // Undo is disabled only when no strokes are left and the history index is below 1,
                // for example after undoing the last stroke at index 0.
                if (this.activity.brushEngine.getStrokeCount() == 0
                        && this.activity.editImage.getCurrentIndex() < 1) {
                    this.activity.undoButton.setEnabled(false);
                    this.activity.undoButtonAlt.setEnabled(false);
                }

                return;
            }

            // With no strokes left, the image history steps back: the first page's preview shows
            // the earlier bitmap and the second page's drawing view is reset to the container size
            // with the brush engine.
            EditPageLayout ly = (EditPageLayout) this.activity.container
                    .getChildAt(1);
            DrawingView paint = (DrawingView) ly.getChildAt(0);
            ImageEditViewPreview v = (ImageEditViewPreview) ((EditPageLayout) this.activity.container
                    .getChildAt(0)).getChildAt(0);
            this.activity.editImage.undo();
            Bitmap bmp = this.activity.editImage.getBitmap();
            v.setImageBitmap(bmp);
            // The brush engine is created on first need, before the drawing view is reinitialised.
            if (this.activity.brushEngine == null) {
                this.activity.initBrushEngine();
            }

            int width = this.activity.container.getWidth();
            int height = this.activity.container.getHeight();
            paint.initialize(width, height, true, this.activity.brushEngine);
            // Both matrices are reset together, so the preview and the drawing view keep the same
            // view transform.
            if (this.activity.shouldResetMatrix()) {
                v.suppMatrix.reset();
                paint.viewMatrix.reset();
            }

            // Returns early, so this branch never runs the shared history undo below or the LEAVE
            // log.
            return;
        } else if (this.activity.container.getChildCount() > 1
                && this.activity.actionCode == 7) {
            // Mode 7 follows the same retry loop as mode 2, using getEditedBitmap.
            Bitmap img = this.activity.getEditedBitmap();

            while (img == null) {
                if (this.activity.editImage.getHistorySize() < 2) {
                    AsyncTaskHelper.showToast(this.activity, R.string.edit_operation_memory_low_warn, 0);
                    return;
                }

                img = this.activity.getEditedBitmap();
            }

            if (img != null) {
                this.activity.editImage.setBitmap(img);
                EditPageLayout ly = (EditPageLayout) this.activity.container
                        .getChildAt(0);
                ImageEditViewPreview paint = (ImageEditViewPreview) ly
                        .getChildAt(0);
                Bitmap bitmap = this.activity.editImage.getBitmap();
                paint.setImageBitmap(bitmap);
            }
        }

        // Reached by every call except mode 3 with more than one page and the toast returns; if
        // undo reports false, nothing below changes.
        if (this.activity.editImage.undo()) {
            this.activity.lastAppliedIndex = -1;
            // Mode 1 rebuilds its effect task from the restored bitmap; modes 5 and 6 clear the
            // selected resource and refresh the item list.
            if (this.activity.actionCode == 1) {
                this.activity.selectedPosition = -1;
                Bitmap bitmap = this.activity.editImage.getBitmap();
                Runnable task = AsyncTaskHelper.createTask(bitmap);
                this.activity.effectTask = task;
            } else if (this.activity.actionCode == 5
                    || this.activity.actionCode == 6) {
                this.activity.selectedResourceIndex = -1;
                this.activity.refreshItems();
            }

            this.activity.refreshPreview();
        }

        this.activity.log("ImageEditControlActivity", "unDoRunnable(): LEAVE.");
    }
}
