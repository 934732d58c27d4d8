package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Undoes the last edit; how it is done depends on editMode.
 */
class UndoRunnable implements Runnable {
    final ImageEditControlActivity activity;

    UndoRunnable(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "unDoRunnable(): ENTRY.");
        this.activity.setBusy(true);
        // Mode 2 with an edit page open rebuilds the undo bitmap, retrying while creation returns
        // null.
        if (this.activity.editContainer.getChildCount() > 1
                && this.activity.editMode == 2) {
            Bitmap enLocalPool = this.activity.createUndoBitmap();

            while (enLocalPool == null) {
                // Gives up with a toast once fewer than two history entries remain; setBusy(true)
                // is not reset on this path.
                if (this.activity.bitmapHistory.getHistorySize() < 2) {
                    AsyncTaskHelper.showToast(this.activity, 2131427625, 0);
                    return;
                }

                enLocalPool = this.activity.createUndoBitmap();
            }

            if (enLocalPool != null) {
                this.activity.bitmapHistory.setCurrentBitmap(enLocalPool);
                EditPageLayout v = (EditPageLayout) this.activity.editContainer
                        .getChildAt(0);
                ImageEditViewPreview paint = (ImageEditViewPreview) v
                        .getChildAt(0);
                Bitmap bmp = this.activity.bitmapHistory.getBitmap();
                paint.setImageBitmap(bmp);
            }
        } else if (this.activity.editMode == 3
                && this.activity.editContainer.getChildCount() > 1) {
            Log.d("ImageEditControlActivity",
                    "ImageEditControlActivity.unDoRunnable.run(): strokeCount = "
                            + this.activity.strokeHistory.getStrokeCount() + ", bitmapIndex = "
                            + this.activity.bitmapHistory.getCurrentIndex() + ", stackCount = "
                            + this.activity.strokeHistory.getStackCount());
            if (this.activity.strokeHistory.getStrokeCount() > 0) {
                this.activity.strokeHistory.undoStroke();
                this.activity.redoButton.setEnabled(true);
                this.activity.redoMenuItem.setEnabled(true);
                // Undo is turned off once no strokes are left and the bitmap index is at 0.
                if (this.activity.strokeHistory.getStrokeCount() == 0
                        && this.activity.bitmapHistory.getCurrentIndex() < 1) {
                    this.activity.undoButton.setEnabled(false);
                    this.activity.undoMenuItem.setEnabled(false);
                }

                // Returns early, so the shared bitmap undo below is skipped for a stroke undo.
                return;
            }

            EditPageLayout ly = (EditPageLayout) this.activity.editContainer
                    .getChildAt(1);
            DrawingView paint = (DrawingView) ly.getChildAt(0);
            ImageEditViewPreview v = (ImageEditViewPreview) ((EditPageLayout) this.activity.editContainer
                    .getChildAt(0)).getChildAt(0);
            this.activity.bitmapHistory.undo();
            Bitmap bmp = this.activity.bitmapHistory.getBitmap();
            v.setImageBitmap(bmp);
            if (this.activity.strokeHistory == null) {
                this.activity.initStrokeHistory();
            }

            int width = this.activity.editContainer.getWidth();
            int height = this.activity.editContainer.getHeight();
            // Replays the stroke history onto a cleared canvas at the container's size; the
            // history must exist first.
            paint.resetCanvas(width, height, this.activity.strokeHistory);
            if (this.activity.shouldResetMatrix()) {
                v.viewMatrix.reset();
                paint.viewMatrix.reset();
            }

            // Leaves after its own undo, so the history is not stepped back a second time below.
            return;
        } else if (this.activity.editContainer.getChildCount() > 1
                && this.activity.editMode == 7) {
            Bitmap img = this.activity.createOverlayUndoBitmap();

            while (img == null) {
                if (this.activity.bitmapHistory.getHistorySize() < 2) {
                    AsyncTaskHelper.showToast(this.activity, 2131427625, 0);
                    return;
                }

                img = this.activity.createOverlayUndoBitmap();
            }

            if (img != null) {
                this.activity.bitmapHistory.setCurrentBitmap(img);
                EditPageLayout ly = (EditPageLayout) this.activity.editContainer
                        .getChildAt(0);
                ImageEditViewPreview paint = (ImageEditViewPreview) ly
                        .getChildAt(0);
                Bitmap bitmap = this.activity.bitmapHistory.getBitmap();
                paint.setImageBitmap(bitmap);
            }
        }

        // Modes 2 and 7 reach this line after setting the current bitmap, so the history also
        // steps back here.
        if (this.activity.bitmapHistory.undo()) {
            this.activity.lastAppliedIndex = -1;
            if (this.activity.editMode == 1) {
                this.activity.currentEffectIndex = -1;
                Bitmap bitmap = this.activity.bitmapHistory.getBitmap();
                // In mode 1, the effect task is rebuilt from the restored bitmap, and no effect is
                // selected.
                Runnable task = AsyncTaskHelper.createTask(bitmap);
                this.activity.effectTask = task;
            } else if (this.activity.editMode == 5
                    || this.activity.editMode == 6) {
                this.activity.selectedItemIndex = -1;
                this.activity.refreshItems();
            }

            this.activity.refreshPreview();
        }

        this.activity.log("ImageEditControlActivity", "unDoRunnable(): LEAVE.");
    }
}
