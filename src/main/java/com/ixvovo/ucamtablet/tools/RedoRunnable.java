package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;

/**
 * Redoes a bitmap history step; in mode 3, when there is no bitmap step, redoes a stroke instead.
 */
class RedoRunnable implements Runnable {
    final ImageEditControlActivity activity;

    RedoRunnable(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "reDoRunnable(): ENTRY.");
        this.activity.setBusy(true);
        if (this.activity.bitmapHistory.redo()) {
            if (this.activity.editMode == 1) {
                this.activity.currentEffectIndex = -1;
                Bitmap bitmap = this.activity.bitmapHistory.getBitmap();
                Runnable task = AsyncTaskHelper.createTask(bitmap);
                this.activity.effectTask = task;
            }

            if (this.activity.editMode == 5
                    || this.activity.editMode == 6) {
                this.activity.selectedItemIndex = -1;
                this.activity.refreshItems();
            }

            // Mode 3 refreshes the preview image and replays the strokes onto the drawing layer,
            // then returns before the log line.
            if (this.activity.editMode == 3) {
                EditPageLayout v = (EditPageLayout) this.activity.editContainer
                        .getChildAt(0);
                ImageEditViewPreview paint = (ImageEditViewPreview) v
                        .getChildAt(0);
                if (this.activity.shouldResetMatrix()) {
                    paint.viewMatrix.reset();
                }

                Bitmap bmp = this.activity.bitmapHistory.getBitmap();
                paint.setImageBitmap(bmp);
                EditPageLayout ly = (EditPageLayout) this.activity.editContainer
                        .getChildAt(1);
                DrawingView paint2 = (DrawingView) ly.getChildAt(0);
                if (this.activity.strokeHistory == null) {
                    this.activity.initStrokeHistory();
                }

                int width = this.activity.editContainer.getWidth();
                int height = this.activity.editContainer.getHeight();
                paint2.resetCanvas(width, height, this.activity.strokeHistory);
                if (this.activity.shouldResetMatrix()) {
                    paint2.viewMatrix.reset();
                }
                return;
            } else {
                this.activity.lastAppliedIndex = -1;
                this.activity.refreshPreview();
            }
        } else if (this.activity.editMode == 3
                && this.activity.strokeHistory.canRedoStroke()) {
            this.activity.strokeHistory.redoStroke();
            this.activity.undoButton.setEnabled(true);
            this.activity.undoMenuItem.setEnabled(true);
            if (!this.activity.strokeHistory.canRedoStroke()) {
                this.activity.redoButton.setEnabled(false);
                this.activity.redoMenuItem.setEnabled(false);
            }

            return;
        }

        this.activity.log("ImageEditControlActivity", "reDoRunnable(): LEAVE.");
    }
}
